/*
 * Exercises the preset screens with the player service running. setUp creates the default folder,
 * copies the built-in presets into it, records the all-preset folder path and starts the service.
 * engineLeftEq reads the left equalizer bands from PlayerManager's DSP, and fileLeftEq reads the
 * same ten bands from a preset file loaded as Properties, so tests can compare what was applied
 * with what the file holds. upload posts a preset to KLSTAPI0004 synchronously before a search,
 * and search picks a brand and model on one tab and opens the result screen it starts. open,
 * select and type are static helpers taken from DspActivityTest.
 */
package com.zenretia.klistenplayer.activity.preset;

import static com.zenretia.klistenplayer.Steps.await;
import static com.zenretia.klistenplayer.Steps.pressOk;
import static com.zenretia.klistenplayer.activity.DspActivityTest.open;
import static com.zenretia.klistenplayer.activity.DspActivityTest.select;
import static com.zenretia.klistenplayer.activity.DspActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.adapter.PresetAdapter;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.zenretia.klistenplayer.network.vo.PresetReplyVo;
import com.zenretia.klistenplayer.network.vo.PresetVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.vo.PresetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class PresetActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String folder;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        KPlayerUtil.makeDefaultFolder();
        KPlayerUtil.copyPresetToLocal(app);
        folder = KPlayerApplication.getInstance().getAllPresetFolderPath();
        Host.runPlayerService();
    }

    private static void tap(ListView list, int position) {
        // The position is passed as both the row position and its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static short[] engineLeftEq() {
        WAEqualizerParams eq = new WAEqualizerParams();
        // GetEqualizer fills the params object passed to it, and only its left channel is
        // returned.
        PlayerManager.getInstance().mWADSP.GetEqualizer(eq);
        return eq.getLEFT();
    }

    private short[] fileLeftEq(String name) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(folder + name)) {
            p.load(in);
        }
        short[] eq = new short[10];
        // The keys run from eq.left.0 to eq.left.9, and a missing key makes Short.parseShort throw
        // on null.
        for (int i = 0; i < 10; i++) eq[i] = Short.parseShort(p.getProperty("eq.left." + i));
        return eq;
    }

    /** Uploads a preset file for a device as a member, as the save screens do. */
    private static void upload(String mbNo, String deviceSeq, String title, File file) throws Exception {
        RequestParams p = new RequestParams();
        p.put("mb_no", mbNo);
        p.put("device_seq", deviceSeq);
        p.put("preset_tit", title);
        p.put("preset_keyword", "night,soft");
        p.put("preset_content", "for late hours");
        p.put("preset_ty", "W");
        p.put("uploadFile", file);
        // SyncHttpClient posts on the calling thread, so the preset is on the server before upload
        // returns. onFailure throws AssertionError to fail the test at that point.
        new SyncHttpClient().post(KPlayerConst.BASE_URL + KPlayerConst.BASE_PATH + "KLSTAPI0004.json", p,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status, Header[] headers, String body) {
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, String body, Throwable error) {
                        throw new AssertionError(body, error);
                    }
                });
    }

    /** Picks a device on a tab of the preset screen and returns the result screen that the search opens. */
    private static PresetResultListActivity search(PresetActivity screen, int tab, int sp1, String brand, int sp2,
                                                   String model, int button) throws Exception {
        screen.findViewById(tab).performClick();
        select(screen.findViewById(sp1), brand);
        select(screen.findViewById(sp2), model);
        screen.findViewById(button).performClick();
        // The activity started by the search button is built into a live PresetResultListActivity.
        return open(PresetResultListActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void localPresetsAreActivatedAfterTheDailyWarningAndSwitchedOff() throws Exception {
        ListView list = open(PresetActivity.class, null).findViewById(R.id.lv_my);
        String[] names = new String[list.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((PresetData) list.getItemAtPosition(i)).fileName;
        // The local list shows the built-in presets in this order, which gives row 1 as Car.wa and
        // row 0 as Earphone.wa.
        assertArrayEquals(new String[] {"Earphone.wa", "Car.wa", "Speaker.wa", "DK BEST NEW Vocal.wa"}, names);

        short[] car = fileLeftEq("Car.wa"), earphone = fileLeftEq("Earphone.wa");
        // The first activation raises the warning, and pressOk accepts it before the engine's
        // equalizer is polled to match Car.wa.
        tap(list, 1);
        pressOk();
        await(() -> Arrays.equals(car, engineLeftEq()));
        assertEquals("Car.wa", KPlayerPreferences.getActivatedPresetFileNm(app));
        // Tapping the active row again switches it off, which clears the saved file name and
        // leaves all ten engine bands at zero.
        tap(list, 1);
        await(() -> "".equals(KPlayerPreferences.getActivatedPresetFileNm(app)));
        assertArrayEquals(new short[10], engineLeftEq());

        // The latest dialog is kept so that, after Earphone.wa is activated, assertSame can show
        // that no new warning was raised.
        Object warning = ShadowAlertDialog.getLatestAlertDialog();
        tap(list, 0);
        await(() -> Arrays.equals(earphone, engineLeftEq()));
        assertEquals("Earphone.wa", KPlayerPreferences.getActivatedPresetFileNm(app));
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void searchedPresetIsShownDownloadedAndRated() throws Exception {
        String mbNo = Steps.logIn();
        KPlayerPreferences.setMemNo(app, mbNo);
        File shared = new File(app.getCacheDir(), "Night Sony.wa");
        // StoreDSPtoFile writes the DSP's current settings to the cache file, which is then
        // uploaded as the shared preset.
        PlayerManager.getInstance().mWADSP.StoreDSPtoFile(shared.getPath());
        upload(mbNo, "11", "Night Sony", shared);

        PresetResultListActivity results = search(open(PresetActivity.class, null), R.id.btn_tab_earphone,
                R.id.sp_ear_div_01, "Sony", R.id.sp_ear_div_02, "WH-1000XM4", R.id.btn_ear_srh);
        ListView lv = results.findViewById(R.id.lv);
        await(() -> lv.getCount() == 1);
        // One matching upload gives one row and the count label "Total 1".
        assertEquals("Total 1", text(results, R.id.tv_cnt));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_row).performClick();
        ActivityController<PresetDetailActivity> controller = Robolectric.buildActivity(PresetDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).setup();
        PresetDetailActivity detail = controller.get();
        await(() -> "Night Sony".equals(text(detail, R.id.tv_title)));
        // The writer field shows the member number that uploaded the preset.
        assertEquals(mbNo, text(detail, R.id.tv_writer));
        assertEquals("night,soft", text(detail, R.id.tv_keyword));
        assertEquals("for late hours", text(detail, R.id.tv_comment));

        detail.findViewById(R.id.btn_save).performClick();
        pressOk();
        String downloaded = detail.getString(R.string.str_downloaded);
        await(() -> downloaded.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(folder + "Night Sony.wa").isFile());
        // preset_seq comes from the result row behind the detail screen, so the test can poll that
        // preset's download score.
        String seq = ((PresetVo) lv.getItemAtPosition(0)).preset_seq;
        await(() -> "1".equals(Steps.call("KLSTAPI0006.json", "preset_seq", seq).getString("preset_down_score")));

        detail.findViewById(R.id.btn_assesss).performClick();
        PresetAssessActivity assess = open(PresetAssessActivity.class, shadowOf(detail).getNextStartedActivity());
        assess.findViewById(R.id.btn_save).performClick();
        // Saving without a star rating shows the invalid-rate toast and does not submit.
        assertEquals(assess.getString(R.string.str_preset_rating_invalid_rate), ShadowToast.getTextOfLatestToast());
        // Tapping the fourth star gives the score "4" that the saved reply is later checked for.
        assess.findViewById(R.id.iv_rate04).performClick();
        type(assess, R.id.et_comment, "Warm and clear");
        assess.findViewById(R.id.btn_save).performClick();
        pressOk();
        await(assess::isFinishing);
        // Pausing and resuming the detail screen reloads its replies so that the new one is
        // listed.
        controller.pause().resume();
        ListView replies = detail.findViewById(R.id.lv_reply);
        await(() -> replies.getCount() == 1);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals("Warm and clear", ((PresetReplyVo) replies.getItemAtPosition(0)).reply_content);
        assertEquals("4", ((PresetReplyVo) replies.getItemAtPosition(0)).reply_score);
    }

    @Test
    public void carModelWithoutYearsIsSearchedAtDepthTwo() throws Exception {
        String mbNo = Steps.logIn(), model = "Niro" + System.nanoTime();
        KPlayerPreferences.setMemNo(app, mbNo);
        // KLSTAPI0018 adds a uniquely named model at depth 2 with no year level below it, so the
        // search cannot go down to a year.
        Steps.call("KLSTAPI0018.json", "mb_no", mbNo, "deviceDepth", "2", "deviceParent", "7", "deviceInf", model);
        PresetActivity screen = open(PresetActivity.class, null);
        Intent asked = search(screen, R.id.btn_tab_car, R.id.sp_car_div_01, "Kia", R.id.sp_car_div_02, model,
                R.id.btn_car_srh).getIntent();
        // With no year selected, the search uses column "2" and sends the selected model's
        // device_seq as the search word.
        assertEquals("2", asked.getStringExtra("searchColum"));
        Spinner models = screen.findViewById(R.id.sp_car_div_02);
        assertEquals(((PresetDepthVo) models.getSelectedItem()).device_seq, asked.getStringExtra("searchWord"));
    }

    @Test
    public void resultsArePagedAndFallBackToTheBuiltInPresets() throws Exception {
        String mbNo = Steps.logIn();
        KPlayerPreferences.setMemNo(app, mbNo);
        // Eleven uploads for one device fill a first page of 10 and a second page of 1. That is
        // why prev is disabled on the first page and next is disabled on the second.
        for (int i = 0; i < 11; i++) upload(mbNo, "21", "Flip " + i, new File(folder + "Speaker.wa"));
        PresetActivity screen = open(PresetActivity.class, null);
        PresetResultListActivity results = search(screen, R.id.btn_tab_speaker, R.id.sp_spk_div_01, "JBL",
                R.id.sp_spk_div_02, "Flip 5", R.id.btn_spk_srh);
        ListView lv = results.findViewById(R.id.lv);
        await(() -> lv.getCount() == 10);
        assertFalse(results.findViewById(R.id.btn_prev).isEnabled());
        results.findViewById(R.id.btn_next).performClick();
        await(() -> lv.getCount() == 1);
        assertFalse(results.findViewById(R.id.btn_next).isEnabled());

        // No presets were uploaded for this model, so the result list falls back to one built-in
        // preset, DK BEST NEW Vocal.
        PresetResultListActivity none = search(screen, R.id.btn_tab_speaker, R.id.sp_spk_div_01, "Bose",
                R.id.sp_spk_div_02, "SoundLink Mini", R.id.btn_spk_srh);
        ListView dk = none.findViewById(R.id.lv);
        await(() -> dk.getCount() == 1);
        dk.getAdapter().getView(0, null, dk).findViewById(R.id.ll_row).performClick();
        PresetDetailActivity detail = open(PresetDetailActivity.class, shadowOf(none).getNextStartedActivity());
        assertEquals("DK BEST NEW Vocal", text(detail, R.id.tv_title));
        // Applying and confirming activates the built-in file, and the engine bands then equal
        // those stored in it.
        detail.findViewById(R.id.btn_apply).performClick();
        pressOk();
        assertEquals("DK BEST NEW Vocal.wa", KPlayerPreferences.getActivatedPresetFileNm(app));
        assertArrayEquals(fileLeftEq("DK BEST NEW Vocal.wa"), engineLeftEq());
    }

    @Test
    public void deleteOnARecycledRowOfANamelessPresetDeletesThatPreset() {
        ListView list = open(PresetActivity.class, null).findViewById(R.id.lv_my);
        PresetAdapter adapter = (PresetAdapter) list.getAdapter();
        // The preset has a null name and is added at the end of the adapter, with no matching file
        // on disk.
        PresetData nameless = new PresetData();
        nameless.fileName = "Nameless.wa";
        nameless.name = null;
        adapter.add(nameless);
        // The row built for position 0 is reused as convertView for the last position, so the
        // delete button sits on a recycled row.
        View row = adapter.getView(0, null, list);
        adapter.getView(adapter.getCount() - 1, row, list).findViewById(R.id.btn_del).performClick();
        pressOk();
        // Earphone.wa, the first row's preset, still exists, so the delete acted on the nameless
        // preset and not on the row's earlier one.
        assertTrue(new File(folder, "Earphone.wa").isFile());
    }
}
