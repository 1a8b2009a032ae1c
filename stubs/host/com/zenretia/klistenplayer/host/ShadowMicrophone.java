// Stands in for the device's microphone (the natives of AudioRecord): what it records is what the
// app last left in the buffer it reads into (the test signal that WAActiveTune wrote there and
// WAAudioPlay played), at the loudness of the music stream's volume (3 dB less for each step below
// the maximum), as heard through a room (the static field room; by default a high pass at 200 Hz,
// a room that damps the low notes; a test may replace it), at a microphone's pace (system property
// kplayer.host.pace: speed factor, default 1 = real time): a read returns once its time has passed.
// Its minimum buffer is a quarter second of whole 16-bit frames, as a device's is whole frames.
package com.zenretia.klistenplayer.host;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AudioRecord.class)
public class ShadowMicrophone {

    /** What the room does to the sound between the speaker and the microphone, in place. */
    public interface Room {
        void hear(short[] buf, int offset, int size);
    }

    private static final double DB_PER_STEP = 3;

    /** By default a high pass at 200 Hz on each channel of the interleaved stereo samples. */
    public static volatile Room room = (a, off, n) -> {
        double[] x = new double[2], y = new double[2];
        for (int i = off; i < off + n; i++) {
            y[i & 1] = 0.972 * (y[i & 1] + a[i] - x[i & 1]);
            x[i & 1] = a[i];
            a[i] = (short) y[i & 1];
        }
    };

    @RealObject
    private AudioRecord record;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return sampleRateInHz / 4 * channelCount * 2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_short_array(short[] buf, int offset, int size, boolean isBlocking) {
        double pace = Double.parseDouble(System.getProperty("kplayer.host.pace", "1"));
        try {
            Thread.sleep((long) (1000.0 * size / record.getChannelCount() / record.getSampleRate() / pace));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int steps = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - am.getStreamVolume(AudioManager.STREAM_MUSIC);
        double gain = Math.pow(10, -DB_PER_STEP * steps / 20);
        for (int i = offset; i < offset + size; i++) {
            buf[i] = (short) (buf[i] * gain);
        }
        room.hear(buf, offset, size);
        return size;
    }
}
