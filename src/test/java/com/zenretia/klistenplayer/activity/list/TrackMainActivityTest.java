/*
 * Tests the main list screen, which hosts song, folder, artist and album pages as fragments
 * switched by bottom buttons. Each test gets a fresh host library, a running player service and a
 * set-up screen. The helpers find a page fragment by type and wait for its list to fill. They also
 * build expected id lists from MediaStore in the same order the page uses, so assertPlays can
 * compare them with PlayerManager's queue and position. Further tests cover playlists, a push
 * message routed through the launch screen, and the reload after a media scan finishes.
 */
package com.zenretia.klistenplayer.activity.list;

import static com.zenretia.klistenplayer.Steps.await;
import static com.zenretia.klistenplayer.Steps.idle;
import static com.zenretia.klistenplayer.Steps.pressOk;
import static com.zenretia.klistenplayer.Steps.row;
import static com.zenretia.klistenplayer.Steps.started;
import static com.zenretia.klistenplayer.Steps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.IntroActivity;
import com.zenretia.klistenplayer.activity.desc.PushDetailActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.fragment.list.TrackFragment;
import com.zenretia.klistenplayer.fragment.list.album.AlbumMainFragment;
import com.zenretia.klistenplayer.fragment.list.artist.ArtistMainFragment;
import com.zenretia.klistenplayer.fragment.list.folder.FolderMainFragment;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.host.MediaLibrary;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackMainActivityTest {

    private TrackMainActivity activity;
    private ActivityController<TrackMainActivity> controller;
    private MediaLibrary library;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Host.setUp() returns the media library, which the scanner test uses to add a file.
        library = Host.setUp();
        app = RuntimeEnvironment.getApplication();
        Host.runPlayerService();
        // The controller is kept so a later test can pause and resume the screen.
        controller = Robolectric.buildActivity(TrackMainActivity.class).setup();
        activity = controller.get();
        // idle() runs the work the screen queued while it was set up, before any test reads it.
        idle();
    }

    /** The list a page shows now (its child page's, after navigation), once it has rows (queries answer from a worker thread). */
    private static ListView shown(Fragment page) throws Exception {
        idle();
        // The page's view is searched again on each poll, so after navigation the check finds the
        // child page's list. The wait needs at least one row, so this helper cannot be used for an
        // empty list.
        await(() -> page.getView().<ListView>findViewById(R.id.lv).getCount() > 0);
        return page.getView().findViewById(R.id.lv);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The songs' ids in the library, by the given order. */
    private long[] songs(String where, String[] args, String order) {
        // The IS_MUSIC filter always applies, and any extra condition is joined with AND. With
        // where as "ARTIST=?", for example, the selection reads "is_music != 0 AND ARTIST=?".
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC + " != 0"
                        + (where == null ? "" : " AND " + where), args, order);
        long[] ids = new long[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
        c.close();
        return ids;
    }

    /** The player got this queue and plays its song at position. */
    private static void assertPlays(long[] queue, int position) {
        PlayerManager pm = PlayerManager.getInstance();
        assertArrayEquals(queue, Arrays.copyOf(pm.mPlayingIdList, pm.mPlayListLen));
        // Unlike the queue check alone, this also requires the play position itself to match.
        assertEquals(position, pm.mPlayPos);
        assertEquals(queue[position], MusicUtils.getCurrentAudioId());
    }

    private static void assertShuffles(long[] songs) throws Exception {
        PlayerManager pm = PlayerManager.getInstance();
        long[] queue = Arrays.copyOf(pm.mPlayingIdList, pm.mPlayListLen);
        Arrays.sort(queue);
        long[] expected = songs.clone();
        Arrays.sort(expected);
        assertArrayEquals(expected, queue);
        assertEquals(1, MusicUtils.sService.getShuffleMode());
    }

    /** The next screen the app started, checked by class; its extras. */
    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first attached fragment of the given type, and fails the test when none is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void songsPageListsEverySongOfTheLibrary() throws Exception {
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE_KEY);
        c.moveToFirst();
        String first = c.getString(0);
        int songs = c.getCount();
        c.close();

        ListView lv = shown(page(TrackFragment.class));
        // An empty library would make the count check below meaningless.
        assertTrue(songs > 0);
        assertEquals(songs, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(first, ((TextView) row.findViewById(R.id.tv_song_title)).getText().toString());
    }

    @Test
    public void bottomButtonsShowTheirPageAndTitle() {
        int[] buttons = {R.id.btn_menu_btm_folder, R.id.btn_menu_btm_artist, R.id.btn_menu_btm_album, R.id.btn_menu_btm_song};
        Class<?>[] pages = {FolderMainFragment.class, ArtistMainFragment.class, AlbumMainFragment.class, TrackFragment.class};
        int[] titles = {R.string.str_title_list_folders, R.string.str_title_list_artists, R.string.str_title_list_albums,
                R.string.str_title_list_songs};
        TextView title = activity.findViewById(R.id.tv_list);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(activity.getString(titles[i]), title.getText().toString());
            for (Class<?> p : pages) {
                Fragment f = page((Class<? extends Fragment>) p);
                // For each button, only its own page's view may be shown. The page's class name is
                // the message when a check fails.
                assertEquals(p.getSimpleName(), p == pages[i], f.getView().isShown());
            }
        }
    }

    @Test
    public void aTappedSongPlaysWithTheRestAndTheRowMenuAddsOrDeletesIt() throws Exception {
        long[] all = songs(null, null, MediaStore.Audio.Media.TITLE_KEY);
        ListView lv = shown(page(TrackFragment.class));
        // Tapping row 2 queues every song in title-key order from position 2 and opens the player.
        tap(lv, 2);
        assertPlays(all, 2);
        started(com.zenretia.klistenplayer.activity.PlaybackActivity.class);

        row(lv, 1, R.id.ll_btn_detail).performClick();
        idle();
        // Item 0 of the row menu adds the song to a playlist, and the OK press confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pressOk();
        assertEquals(all[1], started(PlayListMenuActivity.class).getLongExtra(ConstKey.KEY_AUDIO_ID, -1));

        // The file path is read before the delete so the test can check the file is gone
        // afterwards.
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID + "=" + all[1], null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        row(lv, 1, R.id.ll_btn_detail).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pressOk();
        assertFalse(file.exists());
        // The library row goes away along with the file. The header count updates later, so the
        // test waits for it.
        assertEquals(all.length - 1, songs(null, null, null).length);
        String header = activity.getString(R.string.str_song_cnt, String.valueOf(all.length - 1));
        await(() -> header.equals(text(page(TrackFragment.class), R.id.tv_song_cnt)));
        assertEquals(header, text(page(TrackFragment.class), R.id.tv_song_cnt));
        assertEquals(all.length - 1, lv.getCount());
    }

    @Test
    public void foldersListTheirSongsWhichPlayShuffleAndGoToAPlaylist() throws Exception {
        activity.findViewById(R.id.btn_menu_btm_folder).performClick();
        FolderMainFragment page = page(FolderMainFragment.class);
        ListView lv = shown(page);
        assertEquals(2, lv.getCount());
        assertEquals(activity.getString(R.string.str_folder_cnt, "2"), text(page, R.id.tv_folder_cnt));
        assertEquals("Night", ((TextView) row(lv, 1, R.id.tv_title)).getText().toString());
        // Row 1 is Night, which holds two songs.
        assertEquals(activity.getString(R.string.str_song_cnt, "2"), ((TextView) row(lv, 1, R.id.tv_cnt)).getText().toString());

        tap(lv, 1);
        lv = shown(page);
        // The folder's songs are ordered by title, matching the order the page lists them.
        long[] night = songs(MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%/Night/%"}, MediaStore.Audio.Media.TITLE);
        assertEquals(night.length, lv.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        tap(lv, 1);
        assertPlays(night, 1);
        page.getView().findViewById(R.id.header_folder_shuffle).performClick();
        assertShuffles(night);
        row(lv, 0, R.id.ll_btn_detail).performClick();
        pressOk();
        assertEquals(night[0], started(PlayListMenuActivity.class).getLongExtra(ConstKey.KEY_AUDIO_ID, -1));

        // The first back returns to the folder list and hides the back button. The second back
        // finishes the screen.
        activity.onBackPressed();
        assertEquals(2, shown(page).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_back).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playlistsAreCreatedOpenedPlayedAndEmptied() throws Exception {
        activity.findViewById(R.id.btn_menu_btm_folder).performClick();
        idle();
        activity.findViewById(R.id.tab_mylist).performClick();
        FolderMainFragment page = page(FolderMainFragment.class);
        idle();
        // The create row opens the playlist creation screen, which is built from the intent it was
        // started with.
        page.getView().findViewById(R.id.rl_row_mylist_create).performClick();
        PlayListCreateActivity create = Robolectric.buildActivity(PlayListCreateActivity.class,
                started(PlayListCreateActivity.class)).setup().get();
        ((TextView) create.findViewById(R.id.et_name)).setText("Drive");
        create.findViewById(R.id.btn_save).performClick();
        assertTrue(create.isFinishing());
        // The pause and resume cycle runs the screen's resume step again, as when a device returns
        // to it after the create screen.
        controller.pause().resume();

        Cursor pl = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + "=?", new String[]{"Drive"}, null);
        assertTrue(pl.moveToFirst());
        long playlist = pl.getLong(0);
        pl.close();
        long[] all = songs(null, null, MediaStore.Audio.Media.TITLE_KEY);
        long[] members = {all[3], all[1]}; // their membership rows get other ids
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
        for (int i = 0; i < members.length; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, members[i]);
            v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            // The members are inserted straight into the provider, so the page only sees them when
            // it loads again.
            activity.getContentResolver().insert(uri, v);
        }

        ListView lv = shown(page);
        assertEquals(1, lv.getCount());
        assertEquals(activity.getString(R.string.str_mylist_cnt, "1"), text(page, R.id.tv_mylist_cnt));
        row(lv, 0, R.id.ll_row).performClick();
        lv = shown(page);
        assertEquals(2, lv.getCount());
        assertEquals("Drive", text(page, R.id.tv_mylist_nm));
        assertEquals(activity.getString(R.string.str_song_cnt, "2"), text(page, R.id.tv_song_cnt));
        // Tapping the second row queues the playlist in its play order, starting from position 1.
        row(lv, 1, R.id.ll_row).performClick();
        assertPlays(members, 1);
        page.getView().findViewById(R.id.header_mylist_shuffle).performClick();
        assertShuffles(members);

        row(lv, 0, R.id.btn_del).performClick();
        pressOk();
        // After the first member is deleted, only members[1] remains. The header updates later, so
        // the test waits for it.
        await(() -> activity.getString(R.string.str_song_cnt, "1").equals(text(page, R.id.tv_song_cnt)));
        assertEquals(activity.getString(R.string.str_song_cnt, "1"), text(page, R.id.tv_song_cnt));
        assertEquals(1, lv.getCount());
        assertArrayEquals(new long[]{members[1]}, songsOf(uri));

        // Back on the playlist list, the playlist itself is deleted and the count falls to zero.
        activity.onBackPressed();
        lv = shown(page);
        row(lv, 0, R.id.btn_del).performClick();
        pressOk();
        await(() -> activity.getString(R.string.str_mylist_cnt, "0").equals(text(page, R.id.tv_mylist_cnt)));
        assertEquals(activity.getString(R.string.str_mylist_cnt, "0"), text(page, R.id.tv_mylist_cnt));
        assertEquals(0, lv.getCount());
    }

    private long[] songsOf(Uri members) {
        Cursor c = activity.getContentResolver().query(members,
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        long[] ids = new long[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
        c.close();
        return ids;
    }

    @Test
    public void anArtistsAlbumsAndSongsPlayAndGoToAPlaylist() throws Exception {
        activity.findViewById(R.id.btn_menu_btm_artist).performClick();
        ArtistMainFragment page = page(ArtistMainFragment.class);
        ListView lv = shown(page);
        assertEquals(2, lv.getCount());
        String artist = ((TextView) row(lv, 0, R.id.tv_title)).getText().toString();
        // The artist's songs are ordered by track number, then title key, to match the order the
        // page lists them.
        long[] hers = songs(MediaStore.Audio.Media.ARTIST + "=?", new String[]{artist},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);

        tap(lv, 0);
        lv = shown(page);
        assertEquals(activity.getString(R.string.str_song_cnt, String.valueOf(hers.length)), text(page, R.id.tv_song_cnt));
        String album = ((TextView) row(lv, 0, R.id.tv_title)).getText().toString();
        // The all-songs header switches the artist page to every song by the artist. Play all
        // starts at position 0, and add all passes the whole id array.
        page.getView().findViewById(R.id.ll_header_artist_go_allsong).performClick();
        lv = shown(page);
        assertEquals(hers.length, lv.getCount());
        page.getView().findViewById(R.id.btn_play_all).performClick();
        assertPlays(hers, 0);
        page.getView().findViewById(R.id.btn_add_all).performClick();
        pressOk();
        assertArrayEquals(hers, started(PlayListMenuActivity.class).getLongArrayExtra(ConstKey.KEY_AUDIO_ID_LIST));

        // Back returns to the artist's albums, and the first album opens its songs.
        activity.onBackPressed();
        tap(shown(page), 0);
        lv = shown(page);
        long[] albumSongs = songs(MediaStore.Audio.Media.ARTIST + "=? AND " + MediaStore.Audio.Media.ALBUM + "=?",
                new String[]{artist, album}, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
        assertEquals(album, text(page, R.id.tv_album_nm));
        assertEquals(albumSongs.length, lv.getCount());
        // Tapping the last row checks that a queue can start from its final position.
        tap(lv, albumSongs.length - 1);
        assertPlays(albumSongs, albumSongs.length - 1);
    }

    @Test
    public void anAlbumsSongsPlayAndGoToAPlaylist() throws Exception {
        activity.findViewById(R.id.btn_menu_btm_album).performClick();
        AlbumMainFragment page = page(AlbumMainFragment.class);
        ListView lv = shown(page);
        String album = ((TextView) row(lv, 0, R.id.tv_title)).getText().toString();
        long[] tracks = songs(MediaStore.Audio.Media.ALBUM + "=?", new String[]{album},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
        // The album row's song count must match the MediaStore count for that album title.
        assertEquals(activity.getString(R.string.str_song_cnt, String.valueOf(tracks.length)),
                ((TextView) row(lv, 0, R.id.tv_cnt)).getText().toString());

        tap(lv, 0);
        lv = shown(page);
        assertEquals(tracks.length, lv.getCount());
        tap(lv, 1);
        assertPlays(tracks, 1);
        row(lv, 0, R.id.ll_btn_detail).performClick();
        pressOk();
        assertEquals(tracks[0], started(PlayListMenuActivity.class).getLongExtra(ConstKey.KEY_AUDIO_ID, -1));
        activity.onBackPressed();
        // Back returns to the full album list, which holds more than one album.
        assertTrue(shown(page).getCount() > 1);
    }

    @Test
    public void aPushMessageOpensItsDetail() throws Exception {
        // a tap on the notification: the launcher with the message's data, then the intro's timer
        Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra(ConstKey.KEY_PUSH_TITLE, "Update").putExtra(ConstKey.KEY_PUSH_CONTENT, "New presets");
        // The launch screen is built with the push extras. After its timer it starts the main
        // list, which opens the push detail with the same title and content.
        Robolectric.buildActivity(IntroActivity.class, push).setup();
        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null, 5000, 0);
        Robolectric.buildActivity(TrackMainActivity.class, main[0]).setup();
        PushDetailActivity detail = Robolectric.buildActivity(PushDetailActivity.class,
                started(PushDetailActivity.class)).setup().get();
        assertEquals("Update", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("New presets", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theScannerFinishingReloadsTheSongs() throws Exception {
        ListView lv = shown(page(TrackFragment.class));
        int before = lv.getCount();
        File added = new File(Environment.getExternalStorageDirectory(), "Music/New");
        added.mkdirs();
        // An existing test song is copied into a new folder and indexed into the library. The
        // page's list must not change until the scan-finished broadcast arrives.
        Files.copy(new File("src/test/resources/music/Night/02 Neon.mp3").toPath(), new File(added, "Neon Live.mp3").toPath());
        library.index(added);
        assertEquals(before, lv.getCount());

        // The scanner broadcast makes the page reload. The new count appears later in the header,
        // so the test waits for it.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(added)));
        String header = activity.getString(R.string.str_song_cnt, String.valueOf(before + 1));
        await(() -> header.equals(text(page(TrackFragment.class), R.id.tv_song_cnt)));
        assertEquals(before + 1, lv.getCount());
        assertEquals(activity.getString(R.string.str_song_cnt, String.valueOf(before + 1)),
                text(page(TrackFragment.class), R.id.tv_song_cnt));
    }
}
