/*
 * Tests the now-playing screen against a running player service reached through MusicUtils.
 * openPlayer queues the Night folder from its first song, pauses it, and opens the player through
 * the track list's now-playing button. The tests then check the title, art, progress bar, play,
 * next, previous, repeat and shuffle buttons, the DSP switch, the preset pager, and the add and
 * my-page buttons. Another test checks that the screen hands over to the list when nothing is
 * queued. The PlayerManager singleton and MusicUtils.sService outlive each test, so each test
 * resets what it depends on.
 */
package com.zenretia.klistenplayer.activity;

import static com.zenretia.klistenplayer.Steps.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.activity.list.PlayListMenuActivity;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.activity.member.LoginActivity;
import com.zenretia.klistenplayer.activity.member.MyPageActivity;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.service.IPlayerService;
import com.zenretia.klistenplayer.service.PlayerService;
import com.zenretia.klistenplayer.util.KPlayerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    private Application app;
    private IBinder binder;

    @Before
    public void setUp() throws Exception {
        // The property is set ahead of Host.setUp() and the service start below, so anything they
        // read from it sees this value.
        System.setProperty("kplayer.host.pace", "1"); // the test songs last 2 s
        Host.setUp();
        KPlayerUtil.makeDefaultFolder(); // as the launch screen does
        app = RuntimeEnvironment.getApplication();
        // onBind is called straight on the service instance, and the binder is kept so openPlayer
        // can tell when MusicUtils is bound to this same service.
        binder = Host.runPlayerService().get().onBind(null);
    }

    /** Runs the main looper, its clock at the pace of the wall clock (the player's progress posts), until done holds. */
    private static void idleUntil(Steps.Condition done) throws Exception {
        // The 8 s cap leaves room for a whole 2 s song to play through, which the repeat checks
        // below wait for.
        Steps.await(done, 8000, 10);
    }

    /** Plays the Night folder from its first song, then opens the player from a list screen's now-playing button. */
    private PlaybackActivity openPlayer() throws Exception {
        MusicUtils.bindToService(app, null);
        // Binding completes later, so this waits until MusicUtils holds this test's binder before
        // using it.
        idleUntil(() -> MusicUtils.sService == binder);
        // The songs are ordered by file path, so position 0 is the folder's first file. That file
        // is the song titled Highway, which is checked after the player opens.
        Cursor songs = MusicUtils.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " LIKE ?",
                new String[]{"%/Night/%"}, MediaStore.Audio.Media.DATA);
        MusicUtils.playAll(app, songs, 0);
        idleUntil(() -> PlayerManager.getInstance().getPlayer().isPlaying());
        MusicUtils.sService.pause(); // the user paused it: the now-playing button resumes it
        // This drains the started-activity queue so the intent read after the click is the one the
        // now-playing button sent.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        TrackMainActivity list = Robolectric.buildActivity(TrackMainActivity.class).setup().get(); // it copies the presets
        // The button only becomes visible some time after the list is built, so the test waits
        // before clicking it.
        idleUntil(() -> list.findViewById(R.id.btn_player).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_player).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), started.getComponent().getClassName());
        PlaybackActivity player = Robolectric.buildActivity(PlaybackActivity.class, started).setup().get();
        assertEquals("Highway", text(player, R.id.tv_title).toString());
        idleUntil(() -> MusicUtils.isPlaying());
        return player;
    }

    private static CharSequence text(PlaybackActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    private static int icon(PlaybackActivity a, int id) {
        // Icons are identified by the resource id their drawable was created from, not by
        // comparing bitmaps.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nowPlayingShowsTheSongAndItsControlsDriveThePlayer() throws Exception {
        PlaybackActivity player = openPlayer();
        IPlayerService service = MusicUtils.sService;
        SeekBar bar = player.findViewById(R.id.progress);
        assertTrue(text(player, R.id.tv_album_artist).toString().endsWith(" - " + service.getArtistName()));
        ImageView art = player.findViewById(R.id.iv_album); // the song's own 8x8 picture, not the default art
        idleUntil(() -> art.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth() == 8);
        // A ProgressBar's default max is 100, so a larger max shows the song's duration has been
        // applied to the bar.
        idleUntil(() -> bar.getMax() > 100);
        assertEquals(service.duration(), bar.getMax());
        // The time is shown in whole seconds, so about 1.9 s truncates to 1 s and reads "0:01".
        assertEquals("0:01", text(player, R.id.tv_total_time).toString()); // the song lasts just under 2 s
        int at = bar.getProgress();
        // The progress must keep advancing while the song plays.
        idleUntil(() -> bar.getProgress() > at);

        player.findViewById(R.id.btn_play).performClick();
        assertFalse(MusicUtils.isPlaying());
        // The listener is called directly with fromUser true, as a drag would. It must seek to
        // 1500 ms even though playback is paused.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1500, true);
        assertEquals(1500, service.position());
        player.findViewById(R.id.btn_play).performClick();
        assertTrue(MusicUtils.isPlaying());

        // Next moves to Neon, the second Night song by path, and previous returns to Highway. Both
        // title changes arrive later, so the test waits for them.
        player.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> "Neon".contentEquals(text(player, R.id.tv_title)));
        player.findViewById(R.id.btn_prev).performClick();
        idleUntil(() -> "Highway".contentEquals(text(player, R.id.tv_title)));

        // repeat: none -> all -> one; at the end of a song "one" plays it again, "all" goes on from the last song to the first
        player.findViewById(R.id.btn_repeat).performClick();
        assertEquals(R.drawable.play_bt_mode_01, icon(player, R.id.btn_repeat));
        player.findViewById(R.id.btn_repeat).performClick();
        assertEquals(R.drawable.play_bt_mode_02, icon(player, R.id.btn_repeat));
        // The test counts META_CHANGED broadcasts so far. Playback resumed near 1500 ms of an
        // about 2 s song, so a new broadcast means the song ended. Queue position 0 then shows
        // that repeat one started Highway again.
        long metas = metaChanges();
        idleUntil(() -> metaChanges() > metas);
        assertEquals(0, service.getQueuePosition());
        player.findViewById(R.id.btn_shuffle).performClick();
        assertEquals(R.drawable.play_bt_shuffle_on, icon(player, R.id.btn_shuffle));
        // Turning shuffle on must change repeat one into repeat all.
        assertEquals(PlayerService.REPEAT_ALL, service.getRepeatMode());
        player.findViewById(R.id.btn_shuffle).performClick();
        assertEquals(R.drawable.play_bt_shuffle_off, icon(player, R.id.btn_shuffle));
        player.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> "Neon".contentEquals(text(player, R.id.tv_title)));
        // The two waits in a row catch the wrap from Neon, the last song, back to Highway at the
        // start of the queue.
        idleUntil(() -> "Highway".contentEquals(text(player, R.id.tv_title)));
        player.findViewById(R.id.btn_repeat).performClick();
        player.findViewById(R.id.btn_repeat).performClick();
        assertEquals(R.drawable.play_bt_mode_03, icon(player, R.id.btn_repeat));
    }

    /**
     * Copies the DSP's current equalizer settings into a fresh params object and returns its
     * left-channel values. Comparing them before and after a swipe shows whether a preset was
     * applied.
     */
    private static short[] leftEq() {
        WAEqualizerParams eq = new WAEqualizerParams();
        PlayerManager.getInstance().mWADSP.GetEqualizer(eq);
        return eq.getLEFT();
    }

    private long metaChanges() {
        // Every META_CHANGED intent the application has broadcast is counted, so callers compare
        // two counts rather than reading one alone.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> PlayerService.META_CHANGED.equals(i.getAction())).count();
    }

    @Test
    public void withNothingQueuedThePlayerOpensTheList() throws Exception {
        // A play position of -1 means nothing is queued.
        PlayerManager.getInstance().mPlayPos = -1; // an earlier test's queue stays in the singleton
        PlaybackActivity player = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        // The screen finishes itself some time later, so the test waits for it.
        idleUntil(() -> player.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackMainActivity.class.getName(), started.getComponent().getClassName());
        // Exactly one screen may start: the list, and nothing after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void playerSwitchesTheDspPagesPresetsAndOpensPlaylistsAndMyPage() throws Exception {
        PlaybackActivity player = openPlayer();
        PlayerManager pm = PlayerManager.getInstance();
        View dsp = player.findViewById(R.id.btn_dsp_onoff);
        // The DSP switch state persists in the preferences, so it is turned off first and every
        // test starts from off.
        if (dsp.isSelected()) {
            dsp.performClick();
        }
        assertFalse(pm.mWADSP.IsEqualizerEnabled() || pm.mWADSP.IsCompressorEnabled());
        dsp.performClick();
        pressOk(); // the once-a-day warning
        assertTrue(dsp.isSelected() && KPlayerPreferences.isDSPActivated(player));
        // A single switch must turn on all four processing stages at once.
        assertTrue(pm.mWADSP.IsEqualizerEnabled() && pm.mWADSP.IsCompressorEnabled()
                && pm.mWADSP.IsExpanderEnabled() && pm.mWADSP.IsCrossoverEnabled());
        dsp.performClick();
        assertFalse(pm.mWADSP.IsEqualizerEnabled() || KPlayerPreferences.isDSPActivated(player));

        // the pager shows the local presets; a swipe to the left shows and activates the next one
        ViewPager pager = player.findViewById(R.id.vp_preset);
        // At least one page must follow the current one for the swipe to have somewhere to go.
        assertTrue(pager.getAdapter().getCount() >= 4);
        int page = pager.getCurrentItem() + 1;
        // The expected preset is taken from the saved preset list at the page index, so the pager
        // must keep that list's order.
        String preset = KPlayerUtil.getSavedAllPresetList().get(page).fileName;
        short[] eq = leftEq();
        pm.isModifiedEqValue = true; // the settings screen changed a value: the user's drag clears it
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) { // down, moves, up: a drag from the right to the left
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Over 11 events, x moves from 300 down to 100 in 20 px steps, 10 ms apart. That fast
            // leftward drag makes the pager move one page forward.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 300 - 20 * i, 20, 0));
        }
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page title is the file name with ".wa" removed. Any laid-out child page may hold
            // it, so every child is checked.
            shown |= (preset.replace(".wa", "")).contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.tv_preset_title)).getText());
        }
        assertTrue(shown);
        // Applying the preset is finished only when the preference names it and the left equalizer
        // values have changed.
        idleUntil(() -> preset.equals(KPlayerPreferences.getActivatedPresetFileNm(app)) && !Arrays.equals(eq, leftEq()));

        player.findViewById(R.id.btn_add).performClick();
        pressOk();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayListMenuActivity.class.getName(), add.getComponent().getClassName());
        // The playlist menu gets the current song's id under the "id" extra.
        assertEquals(MusicUtils.getCurrentAudioId(), add.getLongExtra("id", -1));

        // An empty login id counts as logged out, so the my-page button leads through a dialog to
        // the login screen.
        KPlayerPreferences.setLoginedId(app, "");
        player.findViewById(R.id.btn_my).performClick();
        pressOk();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        KPlayerPreferences.setLoginedId(app, "listener@example.com");
        // With an id stored, the button opens my page directly, with no dialog.
        player.findViewById(R.id.btn_my).performClick();
        assertEquals(MyPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
