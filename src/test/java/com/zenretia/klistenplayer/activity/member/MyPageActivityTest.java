/*
 * Checks MyPageActivity and the screens it opens, for a member whose number Steps.logIn returns in
 * setUp. appVersion writes the app's versionName into Robolectric's package info, and each test
 * that uses it does so before building the page, so the page reads that version when it decides
 * whether to show btn_update. choose selects a spinner row by the device_inf of its PresetDepthVo,
 * then waits for the next spinner level to fill. The tests cover phone sync and logout, a failed
 * member lookup, version comparison, a car chosen through DvcSelActivity, and a preset uploaded
 * with ZenretiaNet that is then listed and downloaded in MyViewActivity.
 */
package com.zenretia.klistenplayer.activity.member;

import static com.zenretia.klistenplayer.Steps.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private String mbNo;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // mbNo is the member number that the tests compare with preferences and send to the server
        // lookups.
        mbNo = Steps.logIn();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void appVersion(String version) {
        // This changes the package info that the package manager returns for this app, so it has
        // to run before the activity reads the version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** Picks the row that shows the label, then waits for the level below to fill. */
    private static void choose(Spinner spinner, String label, Spinner next) throws Exception {
        // Waiting for more than one row means the loop below sees the loaded entries.
        await(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The loop has no break, so if labels repeat the last match stays selected, and if no
            // label matches the selection does not change.
            if (label.equals(((PresetDepthVo) spinner.getItemAtPosition(i)).device_inf)) spinner.setSelection(i);
        }
        // next is null for the last level, which has nothing below it to wait for.
        if (next != null) await(() -> next.getCount() > 1);
    }

    @Test
    public void myPageFindsTheMemberSyncsThePhoneAndLogsOut() throws Exception {
        appVersion("0.9.0");
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        View screen = page.getWindow().getDecorView();
        assertEquals(Build.MODEL, text(screen, R.id.tv_phone));
        assertEquals("0.9.0", text(screen, R.id.tv_ver));
        // The page saves the member number to preferences asynchronously, so the test polls for
        // it.
        await(() -> mbNo.equals(KPlayerPreferences.getMemNo(app)));
        // "select" is what tv_car shows for a member with no car chosen yet.
        assertEquals("select", text(screen, R.id.tv_car));
        // The page sends the phone model to the server, and the test polls KLSTAPI0003 until
        // mb_hp_key equals Build.MODEL.
        await(() -> Build.MODEL.equals(
                Steps.call("KLSTAPI0003.json", "mb_no", mbNo).getJSONObject("mbVO").getString("mb_hp_key")));
        // The version "0.9.0" is older than the server's, so the update button becomes visible
        // once the version answer arrives.
        await(() -> page.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_logout).performClick();
        Steps.pressOk();
        assertTrue(page.isFinishing());
        // The four values concatenate to "" only if each one is empty, so the logout has cleared
        // the member number, id, token and sns type.
        assertEquals("", KPlayerPreferences.getMemNo(app) + KPlayerPreferences.getLoginedId(app)
                + KPlayerPreferences.getLoginedToken(app) + KPlayerPreferences.getLoginedSnsType(app));
    }

    @Test
    public void updateRowOnlyForNewerVersionAndFailedLookupShowsServerMessage() throws Exception {
        appVersion("1.0.1");
        // "nobody" is not a member number, so the lookup fails and the page shows the server's
        // message as a toast.
        KPlayerPreferences.setMemNo(app, "nobody");
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        await(() -> "No such member.".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300); // the version answer too
        Steps.idle();
        // "1.0.1" is newer than the server's "1.0.0", so the button stays GONE even after the
        // version answer is handled.
        assertEquals(View.GONE, page.findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void updateRowComparesVersionsPartByPart() throws Exception {
        appVersion("0.10.0"); // older than the server's 1.0.0
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        // Compared part by part, the first parts 0 and 1 already decide that the app is older,
        // before the second parts 10 and 0 are reached.
        await(() -> page.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chosenCarIsSavedAndShownOnMyPage() throws Exception {
        KPlayerPreferences.setMemNo(app, mbNo);
        ActivityController<MyPageActivity> controller = Robolectric.buildActivity(MyPageActivity.class).setup();
        MyPageActivity page = controller.get();
        page.findViewById(R.id.tv_car).performClick();
        // Clicking tv_car starts DvcSelActivity, which the test builds with the same intent.
        Intent asked = shadowOf(page).getNextStartedActivity();
        DvcSelActivity sel = Robolectric.buildActivity(DvcSelActivity.class, asked).setup().get();
        Spinner brand = sel.findViewById(R.id.sp_div_01), model = sel.findViewById(R.id.sp_div_02), year = sel.findViewById(R.id.sp_div_03);
        choose(brand, "Hyundai", model);
        choose(model, "Sonata", year);
        sel.findViewById(R.id.btn_save).performClick();
        // Saving with a brand and model but no year shows the none-selected toast and leaves the
        // screen open.
        assertEquals(sel.getString(R.string.str_mypage_dvc_sel_none), ShadowToast.getTextOfLatestToast());

        choose(year, "2019", null);
        sel.findViewById(R.id.btn_save).performClick();
        // The save completes asynchronously, so the test polls for the screen to finish and then
        // reads the saved toast.
        await(sel::isFinishing);
        assertEquals(sel.getString(R.string.str_saved), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the page show the saved car again, and tv_car reads brand,
        // model and year joined by spaces.
        controller.pause().resume();
        await(() -> "Hyundai Sonata 2019".equals(text(page.getWindow().getDecorView(), R.id.tv_car)));
    }

    @Test
    public void uploadedPresetIsListedAndDownloadedIntoBothFolders() throws Exception {
        KPlayerPreferences.setMemNo(app, mbNo);
        byte[] bytes = "preset bytes".getBytes();
        File wa = new File(app.getCacheDir(), "Drive.wa");
        Files.write(wa.toPath(), bytes);
        RequestParams params = new RequestParams();
        params.put("device_seq", "3");
        params.put("preset_tit", "Drive");
        params.put("mb_no", mbNo);
        params.put("preset_ty", "A");
        // The cache file is sent as the multipart upload body, with preset type "A".
        params.put("uploadFile", wa);
        boolean[] sent = new boolean[1];
        // The listener sets the flag only on success; a failure leaves it false, so the await
        // below does not pass.
        ZenretiaNet.getInstance().post(app, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String url, int code, Header[] headers, CommonResVo vo, JSONObject json) {
                sent[0] = true;
            }

            @Override
            public void NetResponseFailure(String url, int code, Header[] headers, Throwable t, CommonResVo vo) {
            }
        }, "KLSTAPI0004.json", params, false);
        await(() -> sent[0]);

        // A list for type "W" shows the empty view, because the only uploaded preset is type "A".
        MyViewActivity empty = Robolectric.buildActivity(MyViewActivity.class,
                new Intent(app, MyViewActivity.class).putExtra("KEY_WA_DIV", "W")).setup().get();
        await(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        MyViewActivity view = Robolectric.buildActivity(MyViewActivity.class,
                new Intent(app, MyViewActivity.class).putExtra("KEY_WA_DIV", "A")).setup().get();
        ListView lv = view.findViewById(R.id.lv);
        await(() -> lv.getCount() == 1);
        assertEquals("Drive", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_preset_title)).getText().toString());
        // Clicking the row asks for confirmation, which pressOk gives, and the download then runs
        // and ends with the downloaded toast.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Steps.pressOk();
        await(() -> view.getString(R.string.str_downloaded).equals(ShadowToast.getTextOfLatestToast()));

        String root = KPlayerApplication.getInstance().getDefaultFolderPath();
        // The ActiveTune copy has to match the uploaded bytes exactly. The Preset copy is polled
        // by length because it can appear after the toast.
        assertArrayEquals(bytes, Files.readAllBytes(new File(root, "ActiveTune/Drive.wa").toPath()));
        await(() -> new File(root, "Preset/Drive.wa").length() == bytes.length);
        // KLSTAPI0010 gives the preset_seq of the member's first type "A" preset, and KLSTAPI0006
        // for that seq is polled until the download score reaches "1" after the single download.
        String seq = Steps.call("KLSTAPI0010.json", "mb_no", mbNo, "preset_ty", "A").getJSONArray("myList").getJSONObject(0).getString("preset_seq");
        await(() -> "1".equals(Steps.call("KLSTAPI0006.json", "preset_seq", seq).getString("preset_down_score")));
    }
}
