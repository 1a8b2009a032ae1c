/*
 * Robolectric tests drive PlayerService through MusicUtils. setUp starts the service through Host,
 * binds to it, and waits until MusicUtils.sService is this test's binder and the PlayerManager is
 * initialized; tearDown then unbinds and destroys the service. The playback tests build a queue
 * from the two tracks that nightSongs finds under a Night folder. They poll the service state and
 * the broadcasts that Robolectric's shadow application records, to follow the queue to its end,
 * through repeat and shuffle, and past a file that cannot be opened. The last two tests use
 * OvenMediaPlayer and OvenAudio directly, without a queue.
 */
package com.zenretia.klistenplayer.service;

import static com.zenretia.klistenplayer.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.os.IBinder;
import android.provider.MediaStore;

import com.pelbedex.android.ovenmediaplayer.OvenAudio;
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer;
import com.zenretia.klistenplayer.activity.PlaybackActivity;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private Application app;
    private ServiceController<PlayerService> controller;
    /**
     * The token from bindToService in setUp; tearDown needs it to undo that binding.
     */
    private MusicUtils.ServiceToken token;

    @Before
    public void setUp() throws Exception {
        // The property is set before Host.setUp, so it is already in place when the host is set
        // up.
        System.setProperty("kplayer.host.pace", "5");
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        controller = Host.runPlayerService();
        // The service's own binder is taken before bindToService, so the wait below can tell this
        // test's binding apart by identity.
        IBinder binder = controller.get().onBind(null);
        token = MusicUtils.bindToService(app, null);
        // MusicUtils.sService is static: an earlier test's screens leave their service bound, so wait for this one
        await(() -> MusicUtils.sService == binder && PlayerManager.getInstance().isInitialized(), 5000, 0);
    }

    @After
    public void tearDown() {
        MusicUtils.unbindFromService(token);
        // The binding is released before the controller destroys the service.
        controller.destroy();
    }

    /**
     * Projection order fixes the columns the tests read: 0 is _ID and 2 is DATA, the file path.
     * Sorting by DATA fixes the queue order, so "Highway" is row 0 and "Neon" is row 1.
     */
    private Cursor nightSongs() {
        return MusicUtils.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%/Night/%"}, MediaStore.Audio.Media.DATA);
    }

    @Test
    public void queueOfTwoSongsPlaysThroughToTheSecond() throws Exception {
        IPlayerService service = MusicUtils.sService;
        Cursor songs = nightSongs();
        // Every test assumes exactly these two tracks, so a changed media set fails here first.
        assertEquals(2, songs.getCount());
        MusicUtils.playAll(app, songs, 0);

        await(() -> MusicUtils.isPlaying() && PlayerManager.getInstance().getPlayer().isPlaying(), 5000, 0);
        assertEquals("Highway", service.getTrackName());
        assertTrue(service.duration() > 0);
        // Starting playback through playAll also opens PlaybackActivity, and it is the next
        // activity the shadow recorded.
        assertEquals(PlaybackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        int first = service.position();
        // A growing position shows that audio is really advancing, not only flagged as playing.
        await(() -> service.position() > first, 5000, 0);

        await(() -> service.getQueuePosition() == 1);
        assertEquals("Neon", service.getTrackName());
        songs.moveToPosition(1);
        // The service's audio id must equal the _ID of cursor row 1, not only have a matching
        // title.
        assertEquals(songs.getLong(0), service.getAudioId());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Each track change sends META_CHANGED, so two tracks give at least two broadcasts.
        assertTrue(sent.stream().filter(i -> PlayerService.META_CHANGED.equals(i.getAction())).count() >= 2);

        // the queue is over after the second song: repeat is off, so playback stops
        await(() -> !PlayerManager.getInstance().isSupposedToBePlaying());
        assertFalse(MusicUtils.isPlaying());
        // The queue position stays on the last track after the stop; it does not reset to 0.
        assertEquals(1, service.getQueuePosition());
    }

    @Test
    public void repeatAllGoesBackToTheFirstSong() throws Exception {
        IPlayerService service = MusicUtils.sService;
        // Repeat is set before playAll, so it is already on when the queue starts.
        service.setRepeatMode(PlayerService.REPEAT_ALL);
        // The queue starts at index 1, the last track, so reaching index 0 can only come from
        // wrapping around.
        MusicUtils.playAll(app, nightSongs(), 1);
        await(MusicUtils::isPlaying, 5000, 0);
        assertEquals("Neon", service.getTrackName());
        await(() -> service.getQueuePosition() == 0);
        assertEquals("Highway", service.getTrackName());
        // Playback is still running after the wrap, so repeat continued rather than stopped.
        await(MusicUtils::isPlaying, 5000, 0);
    }

    @Test
    public void shufflePlaysEverySongOnceThenStops() throws Exception {
        Cursor songs = nightSongs();
        MusicUtils.shuffleAll(app, songs);
        await(MusicUtils::isPlaying, 5000, 0);
        // The queue must run to its end before the broadcasts are counted.
        await(() -> !PlayerManager.getInstance().isSupposedToBePlaying());
        List<Long> played = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (PlayerService.META_CHANGED.equals(i.getAction())) {
                // The "id" extra of each META_CHANGED holds the track's audio id; -1 marks a
                // broadcast without one.
                played.add(i.getLongExtra("id", -1));
            }
        }
        assertEquals(2, played.size());
        // Two broadcasts with two distinct ids mean each track played once and neither was
        // repeated.
        assertEquals(2, new HashSet<>(played).size());
        assertEquals(1, MusicUtils.sService.getShuffleMode());
    }

    @Test
    public void missingFileFailsToOpen() throws Exception {
        IPlayerService service = MusicUtils.sService;
        Cursor songs = nightSongs();
        songs.moveToFirst();
        // The delete must succeed; otherwise the file would still open and the test would prove
        // nothing.
        assertTrue(new File(songs.getString(2)).delete());
        MusicUtils.playAll(app, songs, 0);

        await(() -> PlayerManager.getInstance().getPlayer().getStatus() == -2, 5000, 0); // reset after the failed prepare
        assertFalse(MusicUtils.isPlaying());
        // After the failed open the queue stays on index 0 and keeps a path.
        assertEquals(0, service.getQueuePosition());
        assertNotNull(service.getPath());
    }

    @Test
    public void anotherPlayerLeavesThisOneInitialized() {
        // A second player is created next to the service's own one.
        OvenMediaPlayer other = new OvenMediaPlayer(app);
        assertTrue(PlayerManager.getInstance().getPlayer().isInitalized());
        assertFalse(other.isInitalized());
        // Released here, so it does not outlive the test.
        other.release();
    }

    @Test
    public void trackFailingToInitializeIsDroppedAndReleaseWaitsForAWrite() {
        OvenMediaPlayer core = new OvenMediaPlayer(app);
        OvenAudio audio = new OvenAudio(core);
        // An AC3 track gives 0 and is dropped, while the PCM 16-bit track that follows gives a
        // positive result and is used.
        assertEquals(0, audio.InitAudio(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_AC3, 2));
        assertTrue(audio.InitAudio(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 2) > 0);
        // A first write with no callback set returns the full length.
        assertEquals(3840, audio.fillBuffer(3840));
        // released from another thread while the playback thread is between its check and the write
        core.setAudioPcmCallbackListener((mp, pcm, size, channels, rate, format) -> {
            Thread release = new Thread(audio::Release);
            release.start();
            try {
                // The join is capped at 300 ms, so a Release blocked by the write cannot hang the
                // test; an interrupt fails it.
                release.join(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The write still reports the full length while Release runs in the middle of it.
        assertEquals(3840, audio.fillBuffer(3840));
        core.release();
    }
}
