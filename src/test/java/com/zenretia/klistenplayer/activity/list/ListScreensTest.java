/*
 * Tests the search screen, the add-to-playlist menu and the folder screen against the host's media
 * library and a started player service. The helpers read ids straight from the content resolver,
 * so expected queues come from the same store the screens query. assertPlays and assertShuffles
 * compare them with the PlayerManager singleton. setUp takes every song ordered by title key, and
 * the tests build any playlists they need through the playlist provider.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.DspMenuActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.vo.SongData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The list screens besides the main one: search, add to playlist, and the folder screen of another version. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private Application app;
    private long[] all;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        Host.runPlayerService();
        // all[0] to all[4] are used as five different songs. The add-to-playlist test expects
        // exactly these five to end up in the playlist, so the library must hold exactly five.
        all = songs(null, null, MediaStore.Audio.Media.TITLE_KEY);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private long[] songs(String where, String[] args, String order) {
        return ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID, where, args, order);
    }

    private long[] ids(Uri uri, String column, String where, String[] args, String order) {
        // Reads the first column of each row as a long, in cursor order. The cursor is closed once
        // the ids are copied.
        Cursor c = app.getContentResolver().query(uri, new String[]{column}, where, args, order);
        long[] ids = new long[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
        c.close();
        return ids;
    }

    private long playlist(String name, long... songs) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is parsed from the URI the insert returns.
        long id = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        for (int i = 0; i < songs.length; i++) {
            v = new ContentValues();
            v.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs[i]);
            // PLAY_ORDER is the argument index, so members() returns the songs in the order they
            // were given.
            v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), v);
        }
        return id;
    }

    private long[] members(long playlist) {
        return ids(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist),
                MediaStore.Audio.Playlists.Members.AUDIO_ID, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    private static void assertPlays(long[] queue, int position) {
        PlayerManager pm = PlayerManager.getInstance();
        // Only the first mPlayListLen entries of the id array make up the queue.
        assertArrayEquals(queue, Arrays.copyOf(pm.mPlayingIdList, pm.mPlayListLen));
        assertEquals(queue[position], MusicUtils.getCurrentAudioId());
    }

    private static void assertShuffles(long[] songs) throws Exception {
        PlayerManager pm = PlayerManager.getInstance();
        long[] queue = Arrays.copyOf(pm.mPlayingIdList, pm.mPlayListLen);
        long[] expected = songs.clone();
        // Both sides are sorted because the shuffled order changes from run to run. The queue must
        // hold the same songs and shuffle mode must be 1.
        Arrays.sort(queue);
        Arrays.sort(expected);
        assertArrayEquals(expected, queue);
        assertEquals(1, MusicUtils.sService.getShuffleMode());
    }

    @Test
    public void searchListsTheMatchingSongsAndATapPlaysThem() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView lv = search.findViewById(R.id.lv);
        TextView field = search.findViewById(R.id.et_search);
        // The result count is checked right after setText, so the list has to filter on the same
        // call.
        field.setText("neo");
        assertEquals(1, lv.getCount());
        assertEquals("Neon", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(android.R.id.text1)).getText());
        // Tapping a result queues only the matching songs, here just Neon.
        tap(lv, 0);
        assertPlays(songs(MediaStore.Audio.Media.TITLE + "=?", new String[]{"Neon"}, null), 0);

        field.setText("no such song");
        assertEquals(0, lv.getCount());
        // Empty text shows no rows, not the whole library.
        field.setText("");
        assertEquals(0, lv.getCount());
    }

    @Test
    public void addToPlaylistTakesTheSongsOfEveryCaller() throws Exception {
        long drive = playlist("Drive");
        // The four intents pass songs in the four forms the menu accepts: an id array,
        // KEY_AUDIO_ID, "id" and a SongData parcel. Together they cover all[0] to all[4].
        Intent[] callers = {
                new Intent().putExtra(ConstKey.KEY_AUDIO_ID_LIST, new long[]{all[0], all[1]}),
                new Intent().putExtra(ConstKey.KEY_AUDIO_ID, all[2]),
                new Intent().putExtra("id", all[3]),
                new Intent().putExtra("data", new SongData(all[4], "t", "a", "b", "/m/t.mp3", null, 1, 1000, 1, false)),
        };
        for (Intent caller : callers) {
            PlayListMenuActivity menu = Robolectric.buildActivity(PlayListMenuActivity.class,
                    caller.setClass(app, PlayListMenuActivity.class)).setup().get();
            ListView lv = menu.findViewById(R.id.lv);
            // The playlists load later, so the test waits for the first row before counting rows.
            await(() -> lv.getCount() > 0);
            assertEquals(1, lv.getCount());
            assertEquals("Drive", ((TextView) row(lv, 0, R.id.tv_title)).getText().toString());
            row(lv, 0, R.id.ll_row).performClick();
            // Tapping a playlist adds the songs and closes the menu.
            assertTrue(menu.isFinishing());
        }
        // The members come back in insertion order, which matches all because the callers are
        // listed in that order.
        assertArrayEquals(all, members(drive));
    }

    @Test
    public void theFolderScreenPlaysFoldersAndPlaylistsAndOpensTheOtherScreens() throws Exception {
        long[] night = songs(MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%/Night/%"}, MediaStore.Audio.Media.TITLE);
        // The order is deliberately not the title order, so a kept play order can be seen.
        long[] mix = {all[3], all[0]};
        long playlist = playlist("Mix", mix);
        FolderListActivity screen = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class)).setup().get();
        ListView folders = screen.findViewById(R.id.lv_folder);
        await(() -> folders.getCount() > 0);
        assertEquals(2, folders.getCount());
        assertEquals(app.getString(R.string.str_folder_cnt, "2"), text(screen, R.id.tv_folder_cnt));

        // Row 1 opens the Night folder, as the name check below confirms.
        tap(folders, 1);
        ListView songs = screen.findViewById(R.id.lv_folder_detail);
        assertEquals(night.length, songs.getCount());
        assertEquals("Night", text(screen, R.id.tv_folder_nm));
        tap(songs, 1);
        assertPlays(night, 1);
        screen.findViewById(R.id.ll_header_folder_shuffle).performClick();
        assertShuffles(night);
        // The row's detail button shows a dialog, and confirming it opens the playlist menu with
        // the song as a SongData under "data".
        row(songs, 0, R.id.ll_btn_detail).performClick();
        pressOk();
        assertEquals(night[0], ((SongData) started(PlayListMenuActivity.class).getParcelableExtra("data")).id);
        // Back from a folder's songs returns to the folder list.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, folders.getVisibility());

        screen.findViewById(R.id.tab_mylist).performClick();
        ListView lists = screen.findViewById(R.id.lv_mylist);
        await(() -> lists.getCount() > 0);
        assertEquals(app.getString(R.string.str_mylist_cnt, "1"), text(screen, R.id.tv_mylist_cnt));
        row(lists, 0, R.id.ll_row).performClick();
        ListView tracks = screen.findViewById(R.id.lv_mylist_detail);
        await(() -> tracks.getCount() > 0);
        assertEquals("Mix", text(screen, R.id.tv_mylist_nm));
        row(tracks, 1, R.id.ll_row).performClick();
        assertPlays(mix, 1);
        screen.findViewById(R.id.ll_header_mylist_shuffle).performClick();
        assertShuffles(mix);
        // idle() lets the list lay out its children before getChildAt(0) reads the first one.
        idle();
        tracks.getChildAt(0).findViewById(R.id.btn_del).performClick();
        pressOk();
        // Deleting the first track leaves only mix[1] in the playlist's member table.
        assertArrayEquals(new long[]{mix[1]}, members(playlist));
        TextView count = screen.findViewById(R.id.ll_header_mylist_shuffle).findViewById(R.id.tv_song_cnt);
        // The header count updates later, so the test waits for it before the exact checks.
        await(() -> count.getText().toString().equals(app.getString(R.string.str_song_cnt, "1")));
        assertEquals(app.getString(R.string.str_song_cnt, "1"), count.getText().toString());
        assertEquals(1, tracks.getCount());
        screen.onBackPressed();
        // Back on the playlist list, the only playlist is deleted, and the provider must then hold
        // no playlists.
        row(lists, 0, R.id.btn_del).performClick();
        pressOk();
        assertEquals(0, ids(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists._ID, null, null, null).length);
        await(() -> text(screen, R.id.tv_mylist_cnt).equals(app.getString(R.string.str_mylist_cnt, "0")));
        assertEquals(app.getString(R.string.str_mylist_cnt, "0"), text(screen, R.id.tv_mylist_cnt));
        assertEquals(0, lists.getCount());

        screen.findViewById(R.id.btn_menu_btm_dsp).performClick();
        started(DspMenuActivity.class);
        screen.findViewById(R.id.btn_menu_btm_song).performClick();
        started(TrackMainActivity.class);
        // The song button opens the main list and closes the folder screen.
        assertTrue(screen.isFinishing());
    }
}
