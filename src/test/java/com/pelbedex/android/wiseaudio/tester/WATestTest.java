/*
 * Drives the hearing test engine through a whole run with a simulated listener, then compares the
 * per-band results for the two ears. Each step's tone is played through heard, and the answer
 * becomes the next key, until the engine's status reaches 3; the left and right results are then
 * queried.
 */
package com.pelbedex.android.wiseaudio.tester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class WATestTest {

    /** A listener whose left ear hears every tone and whose right ear hears only loud ones (-25 dBFS and up). */
    private static boolean heard(WA_SND_DATA snd) {
        // Reads the bytes after the first 44 as interleaved little-endian 16-bit samples, left
        // then right; a tail shorter than 4 bytes is dropped.
        ByteBuffer b = ByteBuffer.wrap(snd.data, 44, snd.data_len - 44).order(ByteOrder.LITTLE_ENDIAN);
        int left = 0, right = 0;
        while (b.remaining() >= 4) {
            left = Math.max(left, Math.abs(b.getShort()));
            right = Math.max(right, Math.abs(b.getShort()));
        }
        // 1842 is about 32768 × 10^(-25/20), the -25 dBFS peak of a 16-bit sample.
        return left > 0 || right > 1842;
    }

    @Test
    public void earHeardOnlyAtHighLevelsGetsMoreGain() {
        // as WiseAudioTestActivity runs it: init, then one step per tick with the key of the last tone
        assertEquals(0, WATest.wa_init(0, 3));
        WA_IN_OUT io = new WA_IN_OUT();
        io.status = 0;
        io.count = 1;
        io.code = 0;
        io.key = 2;
        WA_SND_DATA snd = new WA_SND_DATA();
        int steps = 0;
        while (io.status != 3) {
            // Allows at most 199 steps, so a run whose status never reaches 3 fails instead of
            // hanging.
            assertTrue("test never ends", ++steps < 200);
            WATest.wa_process_stereo(io);
            if (io.status != 3) {
                assertEquals(1, WASound.wa_get_data((short) 0, io.code, snd));
                io.key = (short) (heard(snd) ? 1 : 0);
            }
        }
        assertEquals(0, WATest.wa_finish());
        io.status = WATest.WA_RLT_L;
        WATest.wa_process_stereo(io);
        // Cloned before the next query so the right result cannot overwrite the left copy.
        short[] left = io.db.clone();
        io.status = WATest.WA_RLT_R;
        WATest.wa_process_stereo(io);
        short[] right = io.db.clone();
        for (int band = 2; band < 8; band++) {
            assertTrue("band " + band, right[band] > left[band]);
        }
    }
}
