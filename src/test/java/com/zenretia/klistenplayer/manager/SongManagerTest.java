/*
 * Runs a SongManager scan over the media library prepared by the test host and checks what it
 * fills in. It expects a full list sorted by title, artist, album and folder maps with keys in a
 * fixed order, and a finish-refresh broadcast.
 */
package com.zenretia.klistenplayer.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.vo.SongData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void scanFillsTheListsFromTheMediaLibrary() {
        SongManager songs = SongManager.getInstance();
        songs.startScan(app);
        // Runs the work the scan posted to the main looper, so the lists are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        for (SongData song : songs.mFullList) {
            titles.add(song.getTitle());
        }
        // by title; the untagged title is the file name
        assertEquals(Arrays.asList("Coffee", "Highway", "Neon", "Sunrise", "Window"), titles);
        // The key order of each map is asserted, not only its contents.
        assertEquals(Arrays.asList("Ana Rivera", "Ben Okafor"), new ArrayList<>(songs.mArtistMap.keySet()));
        assertEquals(3, songs.mArtistMap.get("Ana Rivera").get("Morning Light").size());
        assertEquals(Arrays.asList("Morning Light", "Night Drive"), new ArrayList<>(songs.mAlbumMap.keySet()));
        assertEquals(2, songs.mFolderMap.size());
        // Looks up the folder of the second song in title order and expects the first song listed
        // under it to have the directory name Night.
        assertEquals("Night", songs.mFolderMap.get(songs.mFullList.get(1).getDirpath()).get(0).getDirName());
        assertTrue(songs.mFullList.get(0).getDuration() > 1000);
        // The first broadcast recorded by the shadow application must carry the finish-refresh
        // action.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(KPlayerConst.KEY_BR_FINISH_REFRESH_LIST, refresh.getAction());
    }
}
