/*
 * Drives the hearing-test flow end to end under Robolectric, using the shared PlayerManager, a
 * player service started through the test host, and a logged-in member. The long test walks from
 * the DSP menu through the preset list, the step screens, the tone test, the result graphs, the
 * listen screen and the save screen. After each stage it checks what the DSP engine holds through
 * engineEq. The tone test is answered by reading each prompt file the app writes and pressing OK
 * according to its per-channel peaks. The shorter tests cover equal answers for both ears,
 * earphone gating, a call breaking off the test, and drawing an empty graph.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import static com.zenretia.klistenplayer.Steps.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.activity.DspMenuActivity;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.service.PlayerService;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.graph.WiseResultEqualizerView;
import com.zenretia.klistenplayer.view.graph.WiseResultGraphView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiseAudioTest {

    private Application app;
    private ServiceController<PlayerService> service;
    /**
     * The instance returned by getInstance; the assertions read its mWADSP engine directly.
     */
    private final PlayerManager pm = PlayerManager.getInstance();
    private String folder;
    private String mbNo;

    @Before
    public void setUp() throws Exception {
        System.setProperty("kplayer.host.pace", "0.1"); // the 2 s songs of the test music last 20 s
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        KPlayerUtil.makeDefaultFolder(); // as the launch does
        folder = KPlayerApplication.getInstance().getDefaultFolderPath();
        // Member number from the test login, used again at the end to ask the server for this
        // member's saved presets.
        mbNo = Steps.logIn();
        KPlayerPreferences.setMemNo(app, mbNo); // as My page stores it
        service = Host.runPlayerService();
        MusicUtils.bindToService(app, null);
        // Blocks until the binding has set sService and the manager reports itself initialized,
        // since every test below relies on both.
        Steps.await(() -> MusicUtils.sService != null && pm.isInitialized());
    }

    @After
    public void tearDown() {
        // Stops any hearing-test player first, then clears the pace property so it does not carry
        // into later tests, and destroys the service started in setUp.
        pm.stopWiseTestPlayer();
        System.clearProperty("kplayer.host.pace");
        service.destroy();
    }

    /**
     * Reads the engine's current equalizer into a fresh params object; channel 0 returns the left
     * gains and any other value returns the right gains.
     */
    private short[] engineEq(int channel) {
        WAEqualizerParams eq = new WAEqualizerParams();
        pm.mWADSP.GetEqualizer(eq);
        return channel == 0 ? eq.getLEFT() : eq.getRIGHT();
    }

    /**
     * Sets the wired-headset flag and broadcasts a headset-plug intent carrying the same state,
     * then idles so the receivers run before the caller asserts; 1 means plugged and any other
     * value means unplugged.
     */
    private void plug(int state) {
        ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setWiredHeadsetOn(state == 1);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        Steps.idle();
    }

    /** The loudest sample of each ear in the prompt the test last wrote. */
    private int[] promptPeaks() throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(folder, "wiseaudio.mp3").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        int[] peak = new int[2];
        // Skips the first 44 bytes and reads 16-bit samples; (i / 2) & 1 alternates the target,
        // e.g. i = 44 gives 22 & 1 = 0 for peak[0] and i = 46 gives 23 & 1 = 1 for peak[1], and a
        // trailing odd byte is never read.
        for (int i = 44; i + 1 < b.limit(); i += 2) {
            peak[(i / 2) & 1] = Math.max(peak[(i / 2) & 1], Math.abs(b.getShort(i)));
        }
        return peak;
    }

    @Test
    public void hearingTestFromListToUploadedResult() throws Exception {
        // a saved result, and a song playing
        WAEqualizerParams old = new WAEqualizerParams();
        // Left gains are all 1 and right gains all 2, so the two ears can be told apart when the
        // preset is loaded back.
        old.setLEFT(new short[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1});
        old.setRIGHT(new short[] {2, 2, 2, 2, 2, 2, 2, 2, 2, 2});
        pm.mWADSP.SetEqualizer(old);
        pm.mWADSP.StoreDSPtoFile(folder + "/WiseAudio/Old.wa");
        // Clears the engine after storing, so the later match with old's right gains can only come
        // from loading Old.wa.
        pm.mWADSP.SetEqualizer(new WAEqualizerParams());
        try (Cursor songs = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media._ID}, null, null, null)) {
            // Plays every song in the media library, starting from the first; the cursor closes
            // when the try block ends.
            MusicUtils.playAll(app, songs, 0);
        }
        Steps.await(MusicUtils::isPlaying);
        shadowOf(app).clearNextStartedActivities(); // the now-playing screen

        DspMenuActivity menu = Robolectric.buildActivity(DspMenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_wiseaudio).performClick();
        WiseAudioActivity list = next(menu, WiseAudioActivity.class);
        // Opening the list has copied the bundled test.mp3 into the default folder byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/test.mp3").toPath()),
                Files.readAllBytes(new File(folder, "test.mp3").toPath()));
        ListView lv = list.findViewById(R.id.lv_eq);
        // The list holds a single entry, the Old.wa stored above.
        assertEquals(1, lv.getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Steps.pressOk(); // the danger warning
        // Choosing the entry and confirming the warning makes it the activated preset and loads
        // its gains into the engine.
        assertEquals("Old.wa", KPlayerPreferences.getActivatedPresetFileNm(app));
        assertArrayEquals(old.getRIGHT(), engineEq(1));

        list.findViewById(R.id.btn_create_wiseaudio).performClick();
        WiseAudioTestStepActivity step = next(list, WiseAudioTestStepActivity.class);
        assertFalse("the music stops for the test", MusicUtils.isPlaying());
        step.findViewById(R.id.btn_next).performClick();
        step.findViewById(R.id.btn_next).performClick();
        // The third press is possible only because the earphones count as plugged on the last
        // step; the unplugged case is exercised in the earphone test further down.
        assertTrue("the host's earphones are plugged", step.findViewById(R.id.btn_next).isEnabled());
        step.findViewById(R.id.btn_next).performClick();

        // a listener who hears the right ear from 0 dB HL and the left only from 30 dB HL
        WiseAudioTestActivity test = next(step, WiseAudioTestActivity.class);
        // Each tick inspects the prompt just written, answers it, then advances the main looper by
        // 2.5 s; the loop ends when the test screen finishes or after 100 ticks.
        for (int tick = 0; tick < 100 && !test.isFinishing(); tick++) {
            int[] peak = promptPeaks();
            // OK is pressed when channel 0 peaks at 300 or more, or when channel 0 is silent and
            // channel 1 reaches 5, so channel 0 answers only much louder prompts than channel 1.
            if (peak[0] >= 300 || (peak[0] == 0 && peak[1] >= 5)) {
                test.findViewById(R.id.btn_ok).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
        WiseAudioTestResultActivity graphs = next(test, WiseAudioTestResultActivity.class);
        short[] left = KPlayerApplication.getInstance().getLeftWiseTestEQs();
        short[] right = KPlayerApplication.getInstance().getRightWiseTestEQs();
        // The ten stored bands must equal the manager's float results exactly, and for bands 3 to
        // 7 the left gain must exceed the right; bands 0 to 2, 8 and 9 are not compared between
        // ears.
        for (int b = 0; b < 10; b++) {
            assertEquals(left[b], pm.m_resultWiseAudioTesterEQ[0][b], 0f);
            assertEquals(right[b], pm.m_resultWiseAudioTesterEQ[1][b], 0f);
            assertTrue("the weaker ear is lifted", b < 3 || b > 7 || left[b] > right[b]);
        }

        graphs.findViewById(R.id.btn_graph_2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WiseResultEqualizerView eqView = graphs.findViewById(R.id.graphView2);
        assertTrue(eqView.isShown());
        // Reads the vertical offsets of both marks in the view's child at index 4; a smaller
        // translationY sits higher on screen.
        float iconLeft = eqView.getChildAt(4).findViewById(R.id.icon_l).getTranslationY();
        float iconRight = eqView.getChildAt(4).findViewById(R.id.icon_r).getTranslationY();
        assertTrue("the left mark stands higher", iconLeft < iconRight);
        graphs.findViewById(R.id.ll_next).performClick();

        WiseAudioTestPlayActivity listen = next(graphs, WiseAudioTestPlayActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The listen screen starts playback by itself after a short wait, and the checks below
        // need the player running.
        Steps.await(() -> pm.getPlayer().isPlaying());
        assertTrue(pm.mWADSP.IsEqualizerEnabled());
        // With the result applied, the engine's left channel holds the stored left result.
        assertArrayEquals(left, engineEq(0));
        listen.findViewById(R.id.ll_btn_switch).performClick();
        // Switching off disables the equalizer and zeroes all ten engine gains.
        assertFalse(pm.mWADSP.IsEqualizerEnabled());
        assertArrayEquals(new short[10], engineEq(0));
        assertEquals(app.getString(R.string.str_wiseaudio_eq_off), ((TextView) listen.findViewById(R.id.tv_info)).getText());
        listen.findViewById(R.id.ll_btn_switch).performClick();
        // Switching back on restores the result, checked this time on the right channel.
        assertArrayEquals(right, engineEq(1));
        listen.findViewById(R.id.ll_btn_play).performClick();
        // The play button toggles the running playback off.
        assertFalse(pm.getPlayer().isPlaying());
        listen.findViewById(R.id.ll_next).performClick();

        WiseAudioSaveActivity save = next(listen, WiseAudioSaveActivity.class);
        Spinner brand = save.findViewById(R.id.sp_ear_div_01), model = save.findViewById(R.id.sp_ear_div_02);
        // The brand spinner fills asynchronously, so the test waits for more than two entries
        // before choosing index 1; the model spinner is awaited only after a brand has been
        // chosen.
        Steps.await(() -> brand.getCount() > 2);
        brand.setSelection(1);
        Steps.await(() -> model.getCount() > 2);
        model.setSelection(1);
        ((EditText) save.findViewById(R.id.et_filename)).setText("My ears");
        ((EditText) save.findViewById(R.id.et_keyword1)).setText("left");
        ((EditText) save.findViewById(R.id.et_comment)).setText("weak left ear");
        save.findViewById(R.id.ll_save).performClick();
        // Confirms the save dialog, after which the save screen finishes.
        Steps.pressOk();
        Steps.await(save::isFinishing);

        // Saving activates the new preset, writes a file of that name into both the WiseAudio and
        // Preset folders, and keeps the left result in the engine.
        assertEquals("My ears.wa", KPlayerPreferences.getActivatedPresetFileNm(app));
        assertTrue(new File(folder, "WiseAudio/My ears.wa").isFile());
        assertTrue(new File(folder, "Preset/My ears.wa").isFile());
        assertArrayEquals(left, engineEq(0));
        // The server lists exactly one preset of type W for this member, titled without the .wa
        // suffix and carrying the text typed into the first keyword field.
        JSONArray mine = Steps.call("KLSTAPI0010.json", "mb_no", mbNo, "preset_ty", "W").getJSONArray("myList");
        assertEquals(1, mine.length());
        assertEquals("My ears", mine.getJSONObject(0).getString("preset_tit"));
        assertEquals("left", mine.getJSONObject(0).getString("preset_keyword"));
    }

    @Test
    public void theSameAnswersGiveBothEarsTheSameResult() {
        List<ShadowMediaPlayer> prompts = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on, so the first prompt's
        // state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> prompts.add(shadow));
        WiseAudioTestActivity test = Robolectric.buildActivity(WiseAudioTestActivity.class).setup().get();
        assertEquals("the first tone plays", ShadowMediaPlayer.State.STARTED, prompts.get(0).getState());
        // a listener who hears each ear's first tone of every band
        for (int tick = 0; tick < 20 && !test.isFinishing(); tick++) {
            test.findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
        // The screen must have finished by itself, not because the loop ran out.
        assertTrue(test.isFinishing());
        assertArrayEquals(KPlayerApplication.getInstance().getLeftWiseTestEQs(),
                KPlayerApplication.getInstance().getRightWiseTestEQs());
        // The same answers give identical left and right results, both in the application's copy
        // and in the manager's float arrays.
        assertArrayEquals(pm.m_resultWiseAudioTesterEQ[0], pm.m_resultWiseAudioTesterEQ[1], 0f);
    }

    @Test
    public void unpluggedEarphonesBlockTheStartAndACallBreaksTheTestOff() throws Exception {
        WiseAudioTestStepActivity step = Robolectric.buildActivity(WiseAudioTestStepActivity.class).setup().get();
        step.findViewById(R.id.btn_next).performClick();
        plug(0); // unplugged before the last step: no effect there
        assertTrue(step.findViewById(R.id.btn_next).isEnabled());
        // The second press reaches the last step, where Start follows the headset state.
        step.findViewById(R.id.btn_next).performClick();
        assertFalse("Start stays disabled without earphones", step.findViewById(R.id.btn_next).isEnabled());
        plug(1);
        assertTrue(step.findViewById(R.id.btn_next).isEnabled());
        plug(0);
        assertFalse(step.findViewById(R.id.btn_next).isEnabled());

        // Zeroes the stored left result as a marker; it must still be all zeros after the
        // broken-off test.
        KPlayerApplication.getInstance().setLeftWiseTestEQs(new short[10]);
        WiseAudioTestActivity test = Robolectric.buildActivity(WiseAudioTestActivity.class).setup().get();
        test.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.str_wiseaudio_test_touched), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // A ringing call, set on the shadow telephony manager, finishes the test screen once the
        // looper idles.
        shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        Steps.idle();
        assertTrue(test.isFinishing());
        // Ten more seconds let any pending step run, and no result screen starts and no new left
        // gains appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("no result after a broken-off test", shadowOf(test).getNextStartedActivity());
        assertArrayEquals(new short[10], KPlayerApplication.getInstance().getLeftWiseTestEQs());
    }

    @Test
    public void hearingGraphDrawsBeforeItHasPoints() {
        // Passes when drawing a view that has no points onto a 100 by 100 bitmap throws nothing.
        new WiseResultGraphView(app, null).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
