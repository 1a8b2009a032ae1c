/*
 * Stands for the device around the app, for the tests and the start (call setUp() inside the
 * Robolectric sandbox): the app's server (AppServer, its url in the system property
 * kplayer.server), the media library (MediaLibrary over the folder of the system property
 * kplayer.music, else over a copy of the test music in the run's storage), external storage
 * mounted at a folder of the run, the manifest's permissions granted as a user who allows them,
 * a signing certificate as an installed app has, spinners that report a selection once, as
 * a device's do, wired earphones plugged in (AudioManager's wired-headset state), Android's
 * MediaPlayer playing the audio files it is handed (Robolectric's ShadowMediaPlayer, with each
 * file's duration as the JDK reads it: WAV, as the hearing test's prompts are), and the app's
 * PlayerService running for the app's binds (runPlayerService()).
 */
package com.zenretia.klistenplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.Environment;

import com.zenretia.klistenplayer.service.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class Host {
    /** The test music, copied into the run's storage when kplayer.music is not set. */
    private static final Path TEST_MUSIC = Paths.get("src/test/resources/music");

    private Host() {
    }

    /** Sets up the device for one sandbox and returns its media library. */
    public static MediaLibrary setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("kplayer.server", AppServer.start().url());
        // A selection reaches the listener once, after layout, as on a device (Robolectric's default calls it twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");

        Path storage = Files.createTempDirectory("kplayer-storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        String music = System.getProperty("kplayer.music");
        Path folder = music != null ? Paths.get(music) : storage.resolve("Music");
        if (music == null) {
            try (Stream<Path> files = Files.walk(TEST_MUSIC)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Files.copy(p, folder.resolve(TEST_MUSIC.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        MediaLibrary library = Robolectric.setupContentProvider(MediaLibrary.class, "media");
        library.index(folder.toFile());

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        shadowOf(app).grantPermissions(info.requestedPermissions);
        info.signatures = new Signature[] {new Signature(app.getPackageName().getBytes())};

        ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // the path the source was made of; a file the JDK can't read has no media info, so it doesn't play
            String path = ReflectionHelpers.getField(source, "dataSource");
            try {
                AudioFileFormat f = AudioSystem.getAudioFileFormat(new File(path));
                return new ShadowMediaPlayer.MediaInfo((int) (f.getFrameLength() * 1000 / f.getFormat().getFrameRate()), 0);
            } catch (IOException | UnsupportedAudioFileException e) {
                return null;
            }
        });
        return library;
    }

    /** Runs the app's PlayerService, as a device does once the app has started it: the app's binds get its binder. */
    public static ServiceController<PlayerService> runPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.get().onBind(new Intent(app, PlayerService.class)));
        return service;
    }
}
