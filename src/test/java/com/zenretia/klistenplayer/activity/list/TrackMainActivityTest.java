package com.zenretia.klistenplayer.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.fragment.list.TrackFragment;
import com.zenretia.klistenplayer.fragment.list.album.AlbumMainFragment;
import com.zenretia.klistenplayer.fragment.list.artist.ArtistMainFragment;
import com.zenretia.klistenplayer.fragment.list.folder.FolderMainFragment;
import com.zenretia.klistenplayer.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackMainActivityTest {

    private TrackMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        activity = Robolectric.buildActivity(TrackMainActivity.class).setup().get();
    }

    /** Runs the main looper until the page's list shows rows (the queries answer from a worker thread). */
    private ListView awaitList(Fragment page) throws InterruptedException {
        ListView lv = page.getView().findViewById(R.id.lv);
        for (int i = 0; i < 200 && lv.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            lv = page.getView().findViewById(R.id.lv);
        }
        return lv;
    }

    private <T extends Fragment> T page(Class<T> type) {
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

        ListView lv = awaitList(page(TrackFragment.class));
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
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(titles[i]), title.getText().toString());
            for (Class<?> p : pages) {
                Fragment f = page((Class<? extends Fragment>) p);
                assertEquals(p.getSimpleName(), p == pages[i], f.getView().isShown());
            }
        }
    }
}
