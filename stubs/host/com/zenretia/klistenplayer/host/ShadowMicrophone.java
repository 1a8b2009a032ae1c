// Stands in for the device's microphone (the natives of AudioRecord): what it records is what the
// app last left in the buffer it reads into (the test signal that WAActiveTune wrote there and
// WAAudioPlay played), as heard through a room (the static field room; null: heard as played),
// at a microphone's pace (system property kplayer.host.pace: speed factor, default 1 = real time).
// Its minimum buffer is a quarter second of whole 16-bit frames, as a device's is whole frames.
package com.zenretia.klistenplayer.host;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AudioRecord.class)
public class ShadowMicrophone {

    /** What the room does to the sound between the speaker and the microphone, in place. */
    public interface Room {
        void hear(short[] buf, int offset, int size);
    }

    public static volatile Room room;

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
        Room r = room;
        if (r != null) {
            r.hear(buf, offset, size);
        }
        double pace = Double.parseDouble(System.getProperty("kplayer.host.pace", "1"));
        try {
            Thread.sleep((long) (1000.0 * size / record.getChannelCount() / record.getSampleRate() / pace));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
