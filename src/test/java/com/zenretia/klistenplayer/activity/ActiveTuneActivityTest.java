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

import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.host.ShadowMicrophone;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class ActiveTuneActivityTest {

    private Application app;
    private ServiceController<PlayerService> service;
    private final PlayerManager pm = PlayerManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        KPlayerPreferences.setMemNo(app, "1"); // a member, as MyPageActivity stores it after login
        KPlayerUtil.makeDefaultFolder(); // as the launch does
        service = Host.runPlayerService();
        // The microphone hears the speaker through a room that damps the low notes (a high pass at 200 Hz).
        System.setProperty("kplayer.host.pace", "20");
        ShadowMicrophone.room = (a, off, n) -> {
            double[] x = new double[2], y = new double[2];
            for (int i = off; i < off + n; i++) {
                y[i & 1] = 0.972 * (y[i & 1] + a[i] - x[i & 1]);
                x[i & 1] = a[i];
                a[i] = (short) y[i & 1];
            }
        };
    }

    @After
    public void tearDown() {
        ShadowMicrophone.room = null;
        System.clearProperty("kplayer.host.pace");
        pm.mAudioRecord.stopRecording();
        service.destroy();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void activeTuneSwitchesThenCalibratesMeasuresAndOpensDspInTestMode() throws Exception {
        DspMenuActivity menu = Robolectric.buildActivity(DspMenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_activetune).performClick();
        ActiveTuneActivity tune = next(menu, ActiveTuneActivity.class);

        tune.findViewById(R.id.switch_onoff).performClick();
        pressOk(); // the danger warning
        assertTrue(KPlayerPreferences.isActiveTuneActivated(app));
        assertEquals(app.getString(R.string.str_activetune_on), ((TextView) tune.findViewById(R.id.tv_onoff)).getText());
        tune.findViewById(R.id.switch_onoff).performClick();
        assertFalse(KPlayerPreferences.isActiveTuneActivated(app));

        tune.findViewById(R.id.btn_test).performClick();
        CalibrationActivity cal = next(tune, CalibrationActivity.class);
        cal.findViewById(R.id.btn_start).performClick();
        ((CommonSeekBar) cal.findViewById(R.id.seekbar_volume)).getSeekBar().setProgress(9);
        AudioManager am = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        cal.findViewById(R.id.btn_deep_04).performClick();
        cal.findViewById(R.id.btn_calibration_start).performClick();
        assertTrue(pm.mAudioRecord.isRecording());
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(app.getString(R.string.str_calibration_success_next), message(dialog()));
        pressOk();

        MeasurementActivity meas = next(cal, MeasurementActivity.class);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        meas.findViewById(R.id.btn_measurement_start).performClick();
        await(() -> dialog() != null && dialog().isShowing()
                && message(dialog()).equals(app.getString(R.string.str_activetune_measurement_success)));
        assertFalse(pm.mAudioRecord.isRecording());

        float[] left = pm.mWAActiveTune.GetGains(0);
        float[] right = pm.mWAActiveTune.GetGains(1);
        assertTrue("the damped low notes are lifted", left[0] > 6 && right[0] > 6);
        ArrayList<ActiveTuneEq> saved = KPlayerPreferences.getSavedActiveTune(app);
        WAEqualizerParams eq = new WAEqualizerParams();
        pm.mWADSP.GetEqualizer(eq);
        for (int b = 0; b < 10; b++) {
            assertEquals(left[b], saved.get(b).eqLeft, 0f);
            assertEquals(right[b], saved.get(b).eqRight, 0f);
            assertEquals((short) left[b], eq.getLEFT()[b]);
            assertEquals((short) right[b], eq.getRIGHT()[b]);
        }
        assertArrayEquals(left, pm.m_resultActiveTuneEQ[0], 0f);
        assertTrue(KPlayerPreferences.isActiveTuneActivated(app));

        pressOk();
        DspActivity dsp = next(meas, DspActivity.class);
        assertTrue(dsp.getIntent().getBooleanExtra("KEY_IS_DOING_ACTIVETUNE_TEST", false));
        assertEquals("the volume before the test is back", 9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void silentMicrophoneFailsCalibrationAndStopOrBackCancelWithoutCallback() throws Exception {
        ShadowMicrophone.room = (a, off, n) -> java.util.Arrays.fill(a, off, off + n, (short) 0);
        CalibrationActivity cal = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        cal.findViewById(R.id.btn_start).performClick();
        cal.findViewById(R.id.btn_calibration_start).performClick();
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals("a silent microphone: choose a lower depth", app.getString(R.string.str_calibration_deep_lower), message(dialog()));
        dialog().dismiss();
        await(() -> !pm.mAudioRecord.isRecording());
        assertNull(shadowOf(cal).getNextStartedActivity());

        // stopped before the engine reports: no callback, nothing started
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the delayed playback stop
        cal.findViewById(R.id.btn_calibration_start).performClick();
        assertTrue(pm.mAudioRecord.isRecording());
        cal.findViewById(R.id.btn_calibration_stop).performClick();
        assertFalse(pm.mAudioRecord.isRecording());
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        MeasurementActivity meas = Robolectric.buildActivity(MeasurementActivity.class).setup().get();
        meas.findViewById(R.id.btn_measurement_start).performClick();
        assertTrue(pm.mAudioRecord.isRecording());
        meas.onBackPressed();
        assertFalse(pm.mAudioRecord.isRecording());
        Thread.sleep(600);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(KPlayerPreferences.getSavedActiveTune(app));
        assertEquals(ActiveTuneActivity.class.getName(),
                shadowOf(meas).getNextStartedActivity().getComponent().getClassName());
    }
}
