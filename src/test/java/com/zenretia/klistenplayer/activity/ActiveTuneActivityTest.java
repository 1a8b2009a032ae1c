/*
 * Runs the ActiveTune flow against the test host and the player service: switching it on and off,
 * calibrating the volume while the played tone is recorded, measuring, and opening the DSP screen
 * with the result. The tests drive the screens by clicks, then watch the player manager's recorder
 * and the dialogs the activities show. Engine reports arrive later than the clicks, so checks
 * either wait with await or sleep and then idle the main looper. The last two tests call the
 * engine's report methods directly to check restarts and repeated starts.
 */
package com.zenretia.klistenplayer.activity;

import static com.zenretia.klistenplayer.Steps.await;
import static com.zenretia.klistenplayer.Steps.idle;
import static com.zenretia.klistenplayer.Steps.next;
import static com.zenretia.klistenplayer.Steps.pressOk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.service.PlayerService;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.CommonSeekBar;
import com.zenretia.klistenplayer.vo.ActiveTuneEq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActiveTuneActivityTest {

    private Application app;
    private ServiceController<PlayerService> service;
    /**
     * The activities' recorder and engine results are read through this instance, so a recording
     * left running would carry into the next test; tearDown stops it.
     */
    private final PlayerManager pm = PlayerManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        KPlayerPreferences.setMemNo(app, "1"); // a member, as MyPageActivity stores it after login
        KPlayerUtil.makeDefaultFolder(); // as the launch does
        service = Host.runPlayerService();
        // Every test runs at pace 20 unless it sets its own value, as the last two tests do with
        // 1.
        System.setProperty("kplayer.host.pace", "20");
    }

    @After
    public void tearDown() {
        // Cleared so no later test class inherits this pace.
        System.clearProperty("kplayer.host.pace");
        pm.mAudioRecord.stopRecording();
        service.destroy();
    }

    private static AlertDialog dialog() {
        // May be null before any dialog has shown; the waits below check for null before reading
        // it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void activeTuneSwitchesThenCalibratesMeasuresAndOpensDspInTestMode() throws Exception {
        DspMenuActivity menu = Robolectric.buildActivity(DspMenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_activetune).performClick();
        // next fails unless the click started exactly ActiveTuneActivity, then builds that screen
        // from the started intent.
        ActiveTuneActivity tune = next(menu, ActiveTuneActivity.class);

        tune.findViewById(R.id.switch_onoff).performClick();
        pressOk(); // the danger warning
        // OK on the warning is what turns it on; the second click below turns it off with no
        // warning.
        assertTrue(KPlayerPreferences.isActiveTuneActivated(app));
        assertEquals(app.getString(R.string.str_activetune_on), ((TextView) tune.findViewById(R.id.tv_onoff)).getText());
        tune.findViewById(R.id.switch_onoff).performClick();
        assertFalse(KPlayerPreferences.isActiveTuneActivated(app));

        tune.findViewById(R.id.btn_test).performClick();
        CalibrationActivity cal = next(tune, CalibrationActivity.class);
        cal.findViewById(R.id.btn_start).performClick();
        ((CommonSeekBar) cal.findViewById(R.id.seekbar_volume)).getSeekBar().setProgress(4);
        AudioManager am = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // The seek bar sets the music stream volume directly: progress 4 gives volume 4, the level
        // the end of this test expects back.
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        cal.findViewById(R.id.btn_deep_01).performClick();
        cal.findViewById(R.id.btn_calibration_start).performClick();
        assertTrue(pm.mAudioRecord.isRecording());
        // The calibration result comes later than the click, so the wait idles the looper until a
        // showing dialog appears.
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(app.getString(R.string.str_calibration_success_next), message(dialog()));
        assertTrue("stepped up to a volume that records -30 dB", am.getStreamVolume(AudioManager.STREAM_MUSIC) > 4);
        pressOk();

        MeasurementActivity meas = next(cal, MeasurementActivity.class);
        meas.findViewById(R.id.btn_measurement_start).performClick();
        // The wait ends only on the success message, so a different dialog showing meanwhile does
        // not end it.
        await(() -> dialog() != null && dialog().isShowing()
                && message(dialog()).equals(app.getString(R.string.str_activetune_measurement_success)));
        assertFalse(pm.mAudioRecord.isRecording());

        // Index 0 gives the left channel's gains and 1 the right's, as the DSP checks below pair
        // them with the left and right bars.
        float[] left = pm.mWAActiveTune.GetGains(0);
        float[] right = pm.mWAActiveTune.GetGains(1);
        assertTrue("the room's damped low notes are lifted", left[0] > 6 && right[0] > 6);
        ArrayList<ActiveTuneEq> saved = KPlayerPreferences.getSavedActiveTune(app);
        for (int b = 0; b < 10; b++) {
            // Delta 0: the stored tune must hold the engine's gains exactly, over all 10 bands.
            assertEquals(left[b], saved.get(b).eqLeft, 0f);
            assertEquals(right[b], saved.get(b).eqRight, 0f);
        }
        assertArrayEquals(left, pm.m_resultActiveTuneEQ[0], 0f);
        assertTrue(KPlayerPreferences.isActiveTuneActivated(app));

        pressOk();
        DspActivity dsp = next(meas, DspActivity.class);
        assertTrue(dsp.getIntent().getBooleanExtra("KEY_IS_DOING_ACTIVETUNE_TEST", false));
        // The bar shows the gain cast to short, which drops the fraction: a gain of 7.8 shows as
        // 7.
        assertEquals("the DSP's left 63 Hz band", (short) left[0], ((CommonSeekBar) dsp.findViewById(R.id.seeker_eq_left_01)).getValue(), 0f);
        assertEquals("the DSP's right 63 Hz band", (short) right[0], ((CommonSeekBar) dsp.findViewById(R.id.seeker_eq_right_01)).getValue(), 0f);
        assertEquals("the volume before the test is back", 4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unreachableDepthFailsCalibrationAndStopOrBackCancelWithoutCallback() throws Exception {
        CalibrationActivity cal = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        cal.findViewById(R.id.btn_start).performClick();
        cal.findViewById(R.id.btn_deep_05).performClick(); // -70 dB: the tone is heard louder even at the lowest volume
        cal.findViewById(R.id.btn_calibration_start).performClick();
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(app.getString(R.string.str_calibration_deep_higher), message(dialog()));
        AudioManager am = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        assertEquals("stepped down as far as it goes", 0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog().dismiss();
        // Recording may stop later than the dismissal, so this waits rather than asserting at
        // once.
        await(() -> !pm.mAudioRecord.isRecording());
        // A failed calibration must not move on to the measurement screen.
        assertNull(shadowOf(cal).getNextStartedActivity());

        // stopped before the engine reports: no callback, nothing started
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the delayed playback stop
        cal.findViewById(R.id.btn_calibration_start).performClick();
        assertTrue(pm.mAudioRecord.isRecording());
        cal.findViewById(R.id.btn_calibration_stop).performClick();
        assertFalse(pm.mAudioRecord.isRecording());
        // Gives any late engine report 300 ms to reach the looper; idle then runs it, and a report
        // still acted on would show a dialog.
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        MeasurementActivity meas = Robolectric.buildActivity(MeasurementActivity.class).setup().get();
        meas.findViewById(R.id.btn_measurement_start).performClick();
        assertTrue(pm.mAudioRecord.isRecording());
        // Back must stop the recording as the stop button does.
        meas.onBackPressed();
        assertFalse(pm.mAudioRecord.isRecording());
        Thread.sleep(600);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The cancelled measurement saves no tune, and back returns to the ActiveTune screen.
        assertNull(KPlayerPreferences.getSavedActiveTune(app));
        assertEquals(ActiveTuneActivity.class.getName(),
                shadowOf(meas).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRestartedCalibrationCountsItsOwnRightLevelReports() throws Exception {
        System.setProperty("kplayer.host.pace", "1"); // no window of the engine ends before the reports below
        CalibrationActivity cal = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        cal.findViewById(R.id.btn_start).performClick();
        cal.findViewById(R.id.btn_calibration_start).performClick();
        // Reported straight to the engine's callback on the test thread; idle then runs any
        // main-looper work the report queues.
        pm.mWAActiveTune.onCalibrationComplete(true, false, 0); // the right level, once
        idle();
        // Stopping and starting again must reset the count of right-level reports, so the single
        // report that follows falls short of a success.
        cal.findViewById(R.id.btn_calibration_stop).performClick();
        cal.findViewById(R.id.btn_calibration_start).performClick();
        pm.mWAActiveTune.onCalibrationComplete(true, false, 0);
        idle();
        assertNull("one report of the new run is no success", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecondStartKeepsTheMeasurementAndAFailedOneStopsRecording() throws Exception {
        System.setProperty("kplayer.host.pace", "1"); // the engine ends nothing before the report below
        MeasurementActivity meas = Robolectric.buildActivity(MeasurementActivity.class).setup().get();
        meas.findViewById(R.id.btn_measurement_start).performClick();
        // A second start while measuring only shows a toast and leaves the first measurement
        // running.
        meas.findViewById(R.id.btn_measurement_start).performClick();
        assertEquals(app.getString(R.string.str_calibration_doing_test), ShadowToast.getTextOfLatestToast());
        assertTrue("still measuring", pm.mAudioRecord.isRecording());
        // A failed report must stop the recording on its own.
        pm.mWAActiveTune.onMeasurementComplete(false);
        idle();
        assertFalse(pm.mAudioRecord.isRecording());
    }
}
