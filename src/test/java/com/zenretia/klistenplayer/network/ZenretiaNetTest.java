/*
 * Exercises ZenretiaNet's get and post calls against a local AppServer, waiting on a listener that
 * records each callback. The tests cover member join and join check, preset upload followed by
 * listing, search, detail and download, failure codes and messages, the progress dialogs of
 * overlapping posts, and the sort order of PresetVo titles. The call helpers block until the
 * listener has fired and check that it reports the api name it was given.
 */
package com.zenretia.klistenplayer.network;

import static com.zenretia.klistenplayer.Steps.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.host.AppServer;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetVo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ZenretiaNetTest {

    /** What the listener got: the parsed result and the raw body on success. */
    private static class Result implements ZenretiaNetListener {
        String url;
        CommonResVo vo;
        JSONObject json;
        boolean failed;
        /**
         * done is volatile and is written last in both callbacks, so once the polling await sees
         * it true, the fields written before it are visible as well.
         */
        volatile boolean done;

        @Override
        public void NetResponseSuccess(String url, int statusCode, Header[] headers, CommonResVo aResvo, JSONObject jsonObject) {
            this.url = url;
            vo = aResvo;
            json = jsonObject;
            done = true;
        }

        @Override
        public void NetResponseFailure(String url, int statusCode, Header[] headers, Throwable throwable, CommonResVo aResvo) {
            this.url = url;
            vo = aResvo;
            failed = true;
            done = true;
        }
    }

    @Before
    public void setUp() {
        // Before each test, points the kplayer.server system property at the URL of a freshly
        // started AppServer.
        System.setProperty("kplayer.server", AppServer.start().url());
    }

    private static Result call(boolean get, String api, String... kv) throws Exception {
        RequestParams params = new RequestParams();
        // Reads kv as key-value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        return call(get, api, params);
    }

    private static Result call(boolean get, String api, RequestParams params) throws Exception {
        Result r = new Result();
        // true sends a GET and false a POST; in both cases the result arrives through the listener
        // r.
        if (get) {
            ZenretiaNet.getInstance().get(RuntimeEnvironment.getApplication(), r, api, params);
        } else {
            ZenretiaNet.getInstance().post(RuntimeEnvironment.getApplication(), r, api, params);
        }
        await(() -> r.done);
        // The listener must report, as its url, the api name it was called with.
        assertEquals(api, r.url);
        return r;
    }

    private static String join(String snsId) throws Exception {
        // Joins a member with the given sns id and fixed profile fields, expects message code
        // 0000, and returns the new mb_no from the raw body.
        Result r = call(false, "KLSTAPI0002.json", "mb_sns_id", snsId, "mb_sns_kind", "1", "mb_nm", "Kim",
                "mb_ncknm", "kim", "mb_hp_key", "Pixel");
        assertEquals("0000", r.vo.msgCd);
        return r.json.getString("mb_no");
    }

    @Test
    public void joinThenCheckJoin() throws Exception {
        // nanoTime makes the id unique, so a member from an earlier run against the same server is
        // not matched.
        String snsId = "fb" + System.nanoTime();
        String mbNo = join(snsId);
        assertFalse(mbNo.isEmpty());

        assertEquals("Y", call(false, "KLSTAPI0001.json", "mb_sns_id", snsId, "mb_sns_kind", "1")
                .json.getString("joinYn"));
        // An id with an extra x was never joined, so the check answers N.
        assertEquals("N", call(false, "KLSTAPI0001.json", "mb_sns_id", snsId + "x", "mb_sns_kind", "1")
                .json.getString("joinYn"));
    }

    @Test
    public void uploadedPresetIsListedFoundAndDownloaded() throws Exception {
        String mbNo = join("kakao" + System.nanoTime());
        String title = "Drive" + System.nanoTime();
        byte[] bytes = new byte[3000];
        // The fixed seed 7 yields the same 3000 bytes on every run, and these bytes are compared
        // after the download.
        new Random(7).nextBytes(bytes);
        File wa = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".wa");
        Files.write(wa.toPath(), bytes);

        RequestParams params = new RequestParams();
        params.put("device_seq", "3");  // Hyundai > Sonata > 2019 in server-data.json
        params.put("preset_tit", title);
        params.put("preset_content", "for the highway");
        params.put("preset_keyword", "bass,road");
        params.put("mb_no", mbNo);
        params.put("preset_ty", "A");
        params.put("preset_hp_key", "Pixel");
        params.put("uploadFile", wa);
        assertEquals("0000", call(false, "KLSTAPI0004.json", params).vo.msgCd);

        JSONObject mine = call(false, "KLSTAPI0010.json", "currPageNum", "1", "mb_no", mbNo, "preset_ty", "A").json;
        // totalCnt comes back as a string, and the new member has exactly this one preset of type
        // A.
        assertEquals("1", mine.getString("totalCnt"));
        JSONObject listed = mine.getJSONArray("myList").getJSONObject(0);
        assertEquals(title, listed.getString("preset_tit"));
        assertEquals(title + ".wa", listed.getString("file_original_nm"));

        // Searches by device key and keeps the seq of the entry with the unique title, since other
        // presets may match the same search.
        JSONArray found = call(false, "KLSTAPI0027.json", "currPageNum", "1", "device_dv_c", "1",
                "searchSort", "1", "searchDeviceKey", "Hyundai,Sonata").json.getJSONArray("myPresetList");
        String seq = null;
        for (int i = 0; i < found.length(); i++) {
            if (title.equals(found.getJSONObject(i).getString("preset_tit"))) seq = found.getJSONObject(i).getString("preset_seq");
        }
        assertEquals(listed.getString("preset_seq"), seq);

        JSONObject detail = call(false, "KLSTAPI0006.json", "preset_seq", seq).json;
        // The download URL joins BASE_URL, the detail's file_path, the platform file separator and
        // file_nm, and the downloaded bytes must equal the uploaded ones.
        URL url = new URL(KPlayerConst.BASE_URL + detail.getString("file_path") + File.separator + detail.getString("file_nm"));
        try (InputStream in = url.openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void failuresCarryServerCodeAndMessage() throws Exception {
        // Both a POST and a GET failure reach NetResponseFailure with the server's code and
        // message filled into vo.
        Result post = call(false, "KLSTAPI0003.json", "mb_no", "nobody");
        assertTrue(post.failed);
        assertEquals("9001", post.vo.msgCd);
        assertEquals("No such member.", post.vo.msg);

        Result get = call(true, "KLSTAPI0006.json", "preset_seq", "none");
        assertTrue(get.failed);
        assertEquals("9003", get.vo.msgCd);
        assertEquals("No such preset.", get.vo.msg);
    }

    @Test
    public void eachPostDismissesItsOwnDialog() throws Exception {
        Result[] r = {new Result(), new Result(), new Result()};
        RequestParams params = new RequestParams("mb_sns_id", "none", "mb_sns_kind", "1");
        ZenretiaNet net = ZenretiaNet.getInstance();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Drains the main looper so the wait below reacts only to tasks from the first post.
        looper.idle();
        net.post(RuntimeEnvironment.getApplication(), r[0], "KLSTAPI0001.json", params);
        while (looper.isIdle()) Thread.sleep(5);
        looper.runOneTask(); // the first post's onStart shows its dialog
        // two more posts, with and without a dialog, while the first is in flight
        net.post(RuntimeEnvironment.getApplication(), r[1], "KLSTAPI0001.json", params);
        net.post(RuntimeEnvironment.getApplication(), r[2], "KLSTAPI0001.json", params, false);
        await(() -> r[0].done && r[1].done && r[2].done);
        // Exactly two dialogs were shown across the three posts.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Every dialog that was shown must have been dismissed within the wait.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 2000, 0);
    }

    @Test
    public void presetsSortWithAndWithoutTitles() {
        List<PresetVo> presets = new ArrayList<>();
        // Five presets titled B, null, A, the empty string and null, in that order.
        for (String t : new String[] {"B", null, "A", "", null}) {
            presets.add(new PresetVo());
            presets.get(presets.size() - 1).preset_tit = t;
        }
        Collections.sort(presets);
        List<String> titles = new ArrayList<>();
        for (PresetVo p : presets) titles.add(p.preset_tit);
        // The three blank titles come first in their input order, then A and B.
        assertEquals(Arrays.asList(null, "", null, "A", "B"), titles);
    }
}
