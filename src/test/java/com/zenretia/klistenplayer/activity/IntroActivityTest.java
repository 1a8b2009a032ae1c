/*
 * Tests the launch screen under Robolectric. When the permissions are granted, it builds the app's
 * folder tree on external storage and then starts the track list. That list's first launch copies
 * the bundled preset assets into the Preset folder. When the audio recording permission is
 * refused, the agree button hides the permission panel and asks again, and the denial finishes the
 * screen before any folder exists. Each test reads the activities the app started from the
 * application's shadow.
 */
package com.zenretia.klistenplayer.activity;

import static com.zenretia.klistenplayer.Steps.await;
import static com.zenretia.klistenplayer.Steps.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // This runs before the application is read, so each test works in the environment it sets
        // up.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void grantedPermissionsMakeTheFoldersAndOpenTheListWhichCopiesThePresets() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        Intent[] next = new Intent[1]; // the folders on an io thread, then a 1.5 s timer
        // The one-element array lets the lambda hand the intent out, since a lambda can only
        // capture effectively final locals. The test fails if no activity starts within 5000 ms.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000, 0);
        assertEquals(TrackMainActivity.class.getName(), next[0].getComponent().getClassName());
        File root = new File(Environment.getExternalStorageDirectory(), "Zenretia");
        // The entry name is the assertion message, so a failure names the missing folder or marker
        // file.
        for (String name : new String[]{"Preset", "ActiveTune", "WiseAudio", ".nomedia"}) {
            assertTrue(name, new File(root, name).exists());
        }

        // The list screen is built from the exact intent the intro sent. idle() then runs its
        // queued work, which includes the preset copy.
        Robolectric.buildActivity(TrackMainActivity.class, next[0]).setup();
        idle();
        String[] presets = app.getAssets().list("preset");
        String[] copied = new File(root, "Preset").list();
        // Both arrays are sorted because File.list() gives no set order. Only the file names are
        // compared, not their contents.
        Arrays.sort(presets);
        Arrays.sort(copied);
        assertArrayEquals(presets, copied);
    }

    @Test
    public void aRefusedPermissionClosesTheScreen() {
        // Only RECORD_AUDIO is denied, so the panel shows because that one permission is missing.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View panel = activity.findViewById(R.id.ll_permission);
        assertEquals(View.VISIBLE, panel.getVisibility());

        activity.findViewById(R.id.ll_agree).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array holds zeros, and zero is PERMISSION_GRANTED, so every answer but
        // RECORD_AUDIO counts as granted. If RECORD_AUDIO was not among the requested permissions,
        // indexOf returns -1 and the store throws, which fails the test.
        int[] answers = new int[asked.length];
        answers[Arrays.asList(asked).indexOf(Manifest.permission.RECORD_AUDIO)] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, answers);
        assertTrue(activity.isFinishing());
        // The refusal must stop the flow before the folders are made.
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "Zenretia").exists());
    }
}
