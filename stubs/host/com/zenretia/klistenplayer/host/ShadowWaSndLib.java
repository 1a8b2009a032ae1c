// Stands in for the vendor's native prompt library "WASoundLib" (the natives of waSndLib): makes
// the hearing-test tone of a code (see ShadowWaTestLib) as a WAV file, half a second of
// 16-bit stereo at 22050 Hz, in one ear only, at -70 dBFS for 0 dB HL and 10 dB louder per step.
// The host has no MP3 encoder, so every media type gets WAV.
package com.zenretia.klistenplayer.host;

import com.pelbedex.android.wiseaudio.tester.waSndLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(value = waSndLib.class, isInAndroidSdk = false)
public class ShadowWaSndLib {

    private static final int RATE = 22050;
    private static byte[] data;

    @Implementation
    protected static int waGetData(short mediaType, int index) {
        int[] tone = ShadowWaTestLib.tone(index);
        if (tone == null) {
            return 0;
        }
        int frames = RATE / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(RATE).putInt(RATE * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(frames * 4);
        double amp = 32767 * Math.pow(10, (tone[2] - 70) / 20.0);
        for (int i = 0; i < frames; i++) {
            short s = (short) (amp * Math.sin(2 * Math.PI * tone[1] * i / RATE));
            b.putShort(tone[0] == 0 ? s : 0).putShort(tone[0] == 1 ? s : 0);
        }
        data = b.array();
        return 1;
    }

    @Implementation
    protected static byte[] getData() {
        return data;
    }

    @Implementation
    protected static int getDataLen() {
        return data == null ? 0 : data.length;
    }
}
