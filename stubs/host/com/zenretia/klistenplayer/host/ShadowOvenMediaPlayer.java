// Stands in for the vendor's native player library (the natives of OvenMediaPlayer): a status
// machine per player uuid. Prepare fails (event 101) for a missing file and succeeds (100) for a
// present one; start runs a paced thread that feeds OvenAudio.fillBuffer (so the PCM callback and
// the DSP run) with a quiet tone, as the host cannot decode; the end sends 200. The duration is
// the mp3 length (mp3agic), or one derived from the size (128 kbit/s) for other files.
// System property kplayer.host.pace: playback speed factor (default 1 = real time).
package com.zenretia.klistenplayer.host;

import android.media.AudioFormat;

import com.mpatric.mp3agic.Mp3File;
import com.pelbedex.android.ovenmediaplayer.OvenAudio;
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(value = OvenMediaPlayer.class, isInAndroidSdk = false)
public class ShadowOvenMediaPlayer {

    private static final Map<String, Playback> PLAYERS = new ConcurrentHashMap<>();
    private static final int RATE = 44100;
    private static final int CHUNK = 3840; // bytes: 960 stereo 16-bit frames

    @RealObject
    private OvenMediaPlayer player;

    static void attachAudio(String uuid, OvenAudio audio) {
        Playback p = PLAYERS.get(uuid);
        if (p != null) {
            p.audio = audio;
        }
    }

    @Implementation
    protected void nativeInit(String uuid) {
        Playback p = new Playback(player, uuid);
        PLAYERS.put(uuid, p);
        p.status = OvenMediaPlayer.OVEN_STATUS_IDLE;
        p.post(10000);
    }

    @Implementation
    protected int nativeAuth(String appName, String packageName) {
        return -1; // the host has no licence server: always refused
    }

    @Implementation
    protected void nativeUninit(String uuid) {
        Playback p = PLAYERS.remove(uuid);
        if (p != null) {
            p.halt(OvenMediaPlayer.OVEN_STATUS_STOP);
            if (p.audio != null) {
                p.audio.deinitAudio();
            }
        }
    }

    @Implementation
    protected int nativeCommand(String uuid, int cmd, int value, String str) {
        Playback p = PLAYERS.get(uuid);
        return p == null ? -1 : p.command(cmd, value, str);
    }

    private static class Playback implements Runnable {
        final OvenMediaPlayer player;
        final String uuid;
        OvenAudio audio;
        volatile int status = OvenMediaPlayer.OVEN_STATUS_INITIALIZE;
        String path;
        int duration;
        volatile double pos;
        Thread thread;
        double phase;

        Playback(OvenMediaPlayer player, String uuid) {
            this.player = player;
            this.uuid = uuid;
        }

        void post(int what) {
            try {
                player.cbEvent(uuid, what, 0, 0, null);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        synchronized void halt(int newStatus) {
            status = newStatus;
            thread = null;
        }

        synchronized int command(int cmd, int value, String str) {
            switch (cmd) {
                case 1: // setDataSource
                    if (str == null) {
                        return -1;
                    }
                    path = str.startsWith("file:") ? str.replaceFirst("^file:/*", "/") : str;
                    return 0;
                case 10: { // prepare
                    status = OvenMediaPlayer.OVEN_STATUS_PREPARING;
                    File f = path == null ? null : new File(path);
                    if (f == null || !f.isFile()) {
                        status = OvenMediaPlayer.OVEN_STATUS_PREPARED_FAILED;
                        post(101);
                        return 0;
                    }
                    duration = length(f);
                    pos = Math.min(Math.max(value, 0), duration);
                    status = OvenMediaPlayer.OVEN_STATUS_PREPARED;
                    post(100);
                    return 0;
                }
                case 2: // start
                    if (status == OvenMediaPlayer.OVEN_STATUS_PREPARED || status == OvenMediaPlayer.OVEN_STATUS_PAUSE
                            || status == OvenMediaPlayer.OVEN_STATUS_PBCOMPLETE) {
                        if (status == OvenMediaPlayer.OVEN_STATUS_PBCOMPLETE) {
                            pos = 0;
                        }
                        if (status == OvenMediaPlayer.OVEN_STATUS_PAUSE && audio != null) {
                            audio.resumeAudioPlayback();
                        }
                        status = OvenMediaPlayer.OVEN_STATUS_PLAY;
                        thread = new Thread(this, "OvenPlayer-" + uuid);
                        thread.setDaemon(true);
                        thread.start();
                    }
                    return 0;
                case 3: // pause
                    if (status == OvenMediaPlayer.OVEN_STATUS_PLAY) {
                        halt(OvenMediaPlayer.OVEN_STATUS_PAUSE);
                        if (audio != null) {
                            audio.pauseAudioPlayback();
                        }
                    }
                    return 0;
                case 4: // stop
                case 35:
                    halt(OvenMediaPlayer.OVEN_STATUS_STOP);
                    pos = 0;
                    return 0;
                case 200: // reset
                    halt(OvenMediaPlayer.OVEN_STATUS_IDLE);
                    path = null;
                    pos = 0;
                    duration = 0;
                    return 0;
                case 5: // seekTo
                    pos = Math.min(Math.max(value, 0), duration);
                    post(105);
                    return 0;
                case 9: // speed in thousandths
                    if (audio != null) {
                        audio.setSpeed(value);
                    }
                    return 0;
                case 13:
                    return duration;
                case 14:
                    return (int) pos;
                case 15:
                case 100:
                    return status;
                default:
                    return 0;
            }
        }

        private static int length(File f) {
            try {
                return (int) new Mp3File(f.getPath()).getLengthInMilliseconds();
            } catch (Exception e) {
                return (int) Math.max(1000, f.length() / 16);
            }
        }

        @Override
        public void run() {
            Thread me = Thread.currentThread();
            if (audio == null || audio.InitAudio(RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 2) == 0) {
                try {
                    player.cbEvent(uuid, 1000, 9000, 0, "no audio output");
                } catch (InterruptedException e) {
                    return;
                }
                halt(OvenMediaPlayer.OVEN_STATUS_STOP);
                return;
            }
            double pace = Double.parseDouble(System.getProperty("kplayer.host.pace", "1"));
            double chunkMs = CHUNK / 4 * 1000.0 / RATE;
            long start = System.nanoTime();
            double played = 0;
            while (true) {
                synchronized (this) {
                    if (thread != me || status != OvenMediaPlayer.OVEN_STATUS_PLAY) {
                        return;
                    }
                    if (pos >= duration) {
                        halt(OvenMediaPlayer.OVEN_STATUS_PBCOMPLETE);
                        post(200);
                        return;
                    }
                    byte[] buf = audio.getBuffer();
                    for (int i = 0; i < CHUNK; i += 4) {
                        short s = (short) (3000 * Math.sin(phase));
                        phase += 2 * Math.PI * 440 / RATE;
                        buf[i] = buf[i + 2] = (byte) s;
                        buf[i + 1] = buf[i + 3] = (byte) (s >> 8);
                    }
                    phase %= 2 * Math.PI;
                }
                audio.fillBuffer(CHUNK);
                synchronized (this) {
                    if (thread == me) { // a stop, seek or new source in between keeps its position
                        pos = Math.min(duration, pos + chunkMs);
                    }
                }
                played += chunkMs;
                long ahead = (long) (played / pace) - (System.nanoTime() - start) / 1000000;
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
