/*
 * Tests the DSP menu, the DSP settings screen and the preset save screen against the test host.
 * Screens are opened with their intents, driven by clicks and typed text, and checked through the
 * toasts and dialogs they show, the DSP engine held by the player manager, the stored preferences,
 * the preset folder and, for uploads, a query to the server. The save screen's lists fill from
 * server answers that land later, so select waits for them before picking a row.
 */
package com.zenretia.klistenplayer.activity;

import static com.zenretia.klistenplayer.Steps.await;
import static com.zenretia.klistenplayer.Steps.idle;
import static com.zenretia.klistenplayer.Steps.pressOk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelbedex.android.wiseaudio.dsp.WACompressorParams;
import com.pelbedex.android.wiseaudio.dsp.WACrossoverParams;
import com.pelbedex.android.wiseaudio.dsp.WADSP;
import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.pelbedex.android.wiseaudio.dsp.WAExpanderParams;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.activity.preset.PresetActivity;
import com.zenretia.klistenplayer.activity.wiseaudio.WiseAudioActivity;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.CommonSeekBar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DspActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        KPlayerUtil.makeDefaultFolder();
        Host.runPlayerService();
    }

    /**
     * Runs Robolectric's full setup of the screen so its views are shown and clickable, using the
     * given intent; the tests pass null when the screen needs none.
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks a view and returns the class name of the screen that the click started, or null. */
    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Takes the oldest start not yet read from this screen's queue, so each call sees the
        // start its own click made as long as earlier ones were read.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static WADSP engine() {
        return PlayerManager.getInstance().mWADSP;
    }

    private static float bar(Activity a, int id) {
        return ((CommonSeekBar) a.findViewById(id)).getValue();
    }

    /**
     * Presses the plus button inside the bar's layout; the tests expect one press to move an
     * equalizer or crossover value by 1 and a compressor or expander value by 0.1.
     */
    private static void up(Activity a, int id) {
        a.findViewById(id).findViewById(R.id.button_increase).performClick();
    }

    @Test
    public void menuOpensEveryScreenAndAsksAGuestToLogIn() throws Exception {
        DspMenuActivity menu = open(DspMenuActivity.class, null);
        // No member is logged in yet, so ActiveTune starts nothing and shows an alert instead.
        assertNull(click(menu, R.id.ll_activetune));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // WiseAudio likewise starts nothing for a guest.
        assertNull(click(menu, R.id.ll_wiseaudio));
        assertEquals(PresetActivity.class.getName(), click(menu, R.id.ll_preset));
        // Opening presets finishes the menu, so a new menu is built for each later click.
        assertTrue(menu.isFinishing());
        assertEquals(DspActivity.class.getName(), click(open(DspMenuActivity.class, null), R.id.ll_dsp));

        // logIn makes a new server member and stores its login; storing its number as well is what
        // lets the two screens below open.
        KPlayerPreferences.setMemNo(app, Steps.logIn());
        assertEquals(ActiveTuneActivity.class.getName(), click(open(DspMenuActivity.class, null), R.id.ll_activetune));
        assertEquals(WiseAudioActivity.class.getName(), click(open(DspMenuActivity.class, null), R.id.ll_wiseaudio));
    }

    @Test
    public void dspScreenShowsAndSetsTheEngineValues() {
        DspActivity dsp = open(DspActivity.class, null);
        WAEqualizerParams eq = new WAEqualizerParams();
        engine().GetEqualizer(eq);
        // Bar 03 shows element 2 of the engine's array: the view ids count from 1, the arrays from
        // 0.
        assertEquals(eq.getRIGHT()[2], bar(dsp, R.id.seeker_eq_right_03), 0f);
        float low = bar(dsp, R.id.seeker_eq_left_01), right3 = eq.getRIGHT()[2];

        up(dsp, R.id.seeker_eq_left_01);
        up(dsp, R.id.seeker_eq_right_03);
        // Picks the mid band, so the compressor bars show and change that band's values, read back
        // below with freq type 1.
        dsp.findViewById(R.id.btn_comp_mid).performClick();
        float threshold = bar(dsp, R.id.seeker_comp_02);
        up(dsp, R.id.seeker_comp_02);
        // Likewise the high expander band, read back with freq type 3.
        dsp.findViewById(R.id.btn_expd_high).performClick();
        float release = bar(dsp, R.id.seeker_expd_04);
        up(dsp, R.id.seeker_expd_04);
        float midFreq = bar(dsp, R.id.seeker_crsov_04);
        up(dsp, R.id.seeker_crsov_04);
        boolean compOn = KPlayerPreferences.isDSPCompressorActivated(app);
        dsp.findViewById(R.id.btn_compressor_onoff).performClick();

        engine().GetEqualizer(eq);
        assertEquals(low + 1, eq.getLEFT()[0], 0f);
        assertEquals(right3 + 1, eq.getRIGHT()[2], 0f);
        WACompressorParams comp = new WACompressorParams();
        comp.setFreqType(1);
        engine().GetCompressor(comp);
        // A 0.01 delta absorbs float error from the 0.1 step.
        assertEquals(threshold + 0.1f, comp.getThreshold(), 0.01f);
        WAExpanderParams exp = new WAExpanderParams();
        exp.setFreqType(3);
        engine().GetExpander(exp);
        assertEquals(release + 0.1f, exp.getReleaseTime(), 0.01f);
        WACrossoverParams cros = new WACrossoverParams();
        engine().GetCrossover(cros);
        assertEquals(midFreq + 1, cros.getMidFrequency(), 0.01f);
        // The toggle flips both the engine's switch and the stored preference from whatever state
        // the test found.
        assertEquals(!compOn, engine().IsCompressorEnabled());
        assertEquals(!compOn, KPlayerPreferences.isDSPCompressorActivated(app));

        // A second screen must show the changed values rather than defaults.
        DspActivity again = open(DspActivity.class, null);
        assertEquals(low + 1, bar(again, R.id.seeker_eq_left_01), 0f);
        assertEquals(midFreq + 1, bar(again, R.id.seeker_crsov_04), 0.01f);
        // The mid band is picked again before its threshold is read, as on the first screen.
        again.findViewById(R.id.btn_comp_mid).performClick();
        assertEquals(threshold + 0.1f, bar(again, R.id.seeker_comp_02), 0.01f);
        assertEquals(!compOn, again.findViewById(R.id.btn_compressor_onoff).isSelected());
    }

    /**
     * Looks rows up by device_inf; -1 when no row has the label.
     */
    private static int position(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) {
            if (label.equals(((PresetDepthVo) s.getAdapter().getItem(i)).device_inf)) return i;
        }
        return -1;
    }

    /** Picks the row once the spinner shows it and the answers still on their way (a tab's or a level's list) have landed. */
    public static void select(Spinner s, String label) throws Exception {
        // A label at index 0 is never taken as shown, so the wait needs the row past the first.
        await(() -> position(s, label) > 0);
        // Five rounds of a 60 ms sleep and an idle, about 300 ms, let answers still in flight
        // replace the list before the pick.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            idle();
        }
        // The position is looked up again since those answers may have rebuilt the list.
        s.setSelection(position(s, label));
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void saveStoresActivatesAndUploadsThePreset() throws Exception {
        KPlayerPreferences.setMemNo(app, Steps.logIn());
        DspActivity dsp = open(DspActivity.class, null);
        dsp.findViewById(R.id.btn_save).performClick();
        // Opens the save screen with the intent the DSP screen started, so it gets whatever extras
        // that screen passed.
        DSPSaveActivity save = open(DSPSaveActivity.class, shadowOf(dsp).getNextStartedActivity());
        Spinner brands = save.findViewById(R.id.sp_div_01);
        select(brands, "Hyundai");
        select(save.findViewById(R.id.sp_div_02), "Sonata");
        select(save.findViewById(R.id.sp_div_03), "2020");
        type(save, R.id.et_filename, "My Sonata");
        type(save, R.id.et_keyword1, "bass");
        type(save, R.id.et_comment, "deep");
        save.findViewById(R.id.ll_save).performClick();
        // Two alerts follow the save; each must be confirmed before the screen finishes.
        pressOk();
        pressOk();
        await(save::isFinishing);

        File file = new File(KPlayerApplication.getInstance().getAllPresetFolderPath() + "My Sonata.wa");
        assertTrue(file.isFile());
        assertEquals("My Sonata.wa", KPlayerPreferences.getActivatedPresetFileNm(app));
        WAEqualizerParams before = new WAEqualizerParams(), after = new WAEqualizerParams();
        engine().GetEqualizer(before);
        // Zeroes the equalizer, then reloads the selected preset: the left bands coming back as
        // before shows the saved file holds these settings and is the one activated.
        engine().SetEqualizer(new WAEqualizerParams());
        PlayerManager.getInstance().setSelectedWiseAudioData();
        engine().GetEqualizer(after);
        assertArrayEquals(before.getLEFT(), after.getLEFT());
        // Asks the server, as the app does, for presets of that brand, model and year; the new
        // preset must be the first one found.
        JSONArray found = Steps.call("KLSTAPI0027.json", "device_dv_c", "1", "searchSort", "1",
                "searchDeviceKey", "Hyundai,Sonata,2020").getJSONArray("myPresetList");
        assertEquals("My Sonata", found.getJSONObject(0).getString("preset_tit"));
        assertEquals("bass", found.getJSONObject(0).getString("preset_keyword"));
    }

    @Test
    public void saveChecksItsFieldsAndAddsOnlyNewDeviceNames() throws Exception {
        KPlayerPreferences.setMemNo(app, Steps.logIn());
        DSPSaveActivity save = open(DSPSaveActivity.class, null);
        // After the speaker tab is picked, the brand list must hold etc and JBL, else select times
        // out.
        save.findViewById(R.id.ll_speaker).performClick();
        Spinner brands = save.findViewById(R.id.sp_div_01);
        select(brands, "etc");
        assertEquals(View.VISIBLE, save.findViewById(R.id.ll_device_01).getVisibility());
        // nanoTime keeps the brand new on each run, so the first check adds it rather than finding
        // it.
        String brand = "Marshall" + System.nanoTime();
        type(save, R.id.et_device_01, brand);
        save.findViewById(R.id.btn_check_01).performClick();
        pressOk();
        // The added brand shows up in the list only after the server answers, which select waits
        // for.
        select(brands, brand);
        assertEquals(save.getString(R.string.str_dsp_save_add_success_brand), ShadowToast.getTextOfLatestToast());

        select(brands, "etc");
        type(save, R.id.et_device_01, brand);
        save.findViewById(R.id.btn_check_01).performClick();
        pressOk();
        String exists = save.getString(R.string.str_dsp_save_exist_brand);
        // The exists toast comes after the server answers, so it is awaited rather than asserted
        // at once.
        await(() -> exists.equals(ShadowToast.getTextOfLatestToast()));

        select(brands, "JBL");
        type(save, R.id.et_filename, "x");
        save.findViewById(R.id.ll_save).performClick();
        // The device check comes before the keyword check: no keyword is typed, yet the missing
        // model is what is reported.
        assertEquals(save.getString(R.string.str_mypage_dvc_sel_none), ShadowToast.getTextOfLatestToast());
        select(save.findViewById(R.id.sp_div_02), "Flip 5");
        type(save, R.id.et_filename, " ");
        save.findViewById(R.id.ll_save).performClick();
        // A title of a lone space counts as empty.
        assertEquals(save.getString(R.string.str_wiseaudio_save_empty_title), ShadowToast.getTextOfLatestToast());
        type(save, R.id.et_filename, "x");
        save.findViewById(R.id.ll_save).performClick();
        assertEquals(save.getString(R.string.str_wiseaudio_save_empty_keyword), ShadowToast.getTextOfLatestToast());
        // None of the refused saves wrote a preset file.
        assertFalse(new File(KPlayerApplication.getInstance().getAllPresetFolderPath() + "x.wa").exists());
    }

    @Test
    public void valueDialogTakesANumberAndCancelsOnALoneMinusSign() {
        DspActivity dsp = open(DspActivity.class, null);
        View value = dsp.findViewById(R.id.seeker_crsov_06).findViewById(R.id.txt_value);
        // Typing 5000 sets the value; a lone minus sign then closes the dialog without changing
        // it, so 5000 remains at the end.
        for (String typed : new String[] {"5000", "-"}) {
            value.performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_value)).setText(typed);
            input.findViewById(R.id.ll_ok).performClick();
            assertFalse(input.isShowing());
        }
        assertEquals(5000f, bar(dsp, R.id.seeker_crsov_06), 0f);
    }

    @Test
    public void aClosedDspScreenLeavesTheApplicationNoBarOfIts() {
        ActivityController<DspActivity> c = Robolectric.buildActivity(DspActivity.class).setup();
        View bar = c.get().findViewById(R.id.seeker_eq_left_01);
        // Takes the screen through pause, stop and destroy, after which the application's left
        // equalizer list must be gone or no longer hold this screen's bar.
        c.pause().stop().destroy();
        List<CommonSeekBar> kept = KPlayerApplication.getInstance().mEqualbars_left;
        assertTrue(kept == null || !kept.contains(bar));
    }

    @Test
    public void theEtcBrandDropsTheModelPickedBefore() throws Exception {
        KPlayerPreferences.setMemNo(app, Steps.logIn());
        DSPSaveActivity save = open(DSPSaveActivity.class, null);
        Spinner brands = save.findViewById(R.id.sp_div_01);
        select(brands, "Hyundai");
        select(save.findViewById(R.id.sp_div_02), "Sonata");
        // Switching the brand to etc must drop the Sonata picked earlier, so the save is refused
        // as having no model.
        select(brands, "etc");
        type(save, R.id.et_filename, "x");
        type(save, R.id.et_keyword1, "k");
        save.findViewById(R.id.ll_save).performClick();
        assertEquals(save.getString(R.string.str_mypage_dvc_sel_none), ShadowToast.getTextOfLatestToast());
    }
}
