// Stands in for the vendor's native hearing-test library "WATestLib" (the natives of waTestLib).
// It tests 6 frequencies per ear, left then right, each from 0 to 60 dB HL in 10 dB steps: each
// step plays a tone (code for WASoundLib, see ShadowWaSndLib) and the next step's key says
// whether it was heard (1) or not (0); only a key given while a tone is tested (status 1) is an
// answer, not the key of the start (status 0). A heard tone or the loudest one unheard ends the
// band. When both ears are done the status becomes 3 (end). The graph gives 12 (no gain) for a tone
// heard at 0 dB HL and 2 more per 10 dB, at most 24: entries 0..5 left, 6..11 right.
package com.zenretia.klistenplayer.host;

import com.pelbedex.android.wiseaudio.tester.WATest;
import com.pelbedex.android.wiseaudio.tester.waTestLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(value = waTestLib.class, isInAndroidSdk = false)
public class ShadowWaTestLib {

    static final int[] FREQS = {250, 500, 1000, 2000, 4000, 8000};
    static final int LEVELS = 7;

    private static int status, code, ear, band, level;
    private static short count, key;
    private static final int[] heard = new int[12];

    /** The tone of a code: {ear, frequency in Hz, level in dB HL}, or null for none. */
    static int[] tone(int code) {
        if (code < 1 || code > 12 * LEVELS) {
            return null;
        }
        int step = (code - 1) / LEVELS;
        return new int[] {step / FREQS.length, FREQS[step % FREQS.length], ((code - 1) % LEVELS) * 10};
    }

    @Implementation
    protected static short waInit(short mode, short key, short extra) {
        status = WATest.WA_START;
        code = 0;
        count = 0;
        ear = 0;
        band = 0;
        level = 0;
        Arrays.fill(heard, -1);
        return 0;
    }

    @Implementation
    protected static void setStatus(int value) {
        status = value;
    }

    @Implementation
    protected static void setCount(short value) {
        count = value;
    }

    @Implementation
    protected static void setCode(int value) {
        code = value;
    }

    @Implementation
    protected static void setKey(short value) {
        key = value;
    }

    @Implementation
    protected static int getStatus() {
        return status;
    }

    @Implementation
    protected static int getCode() {
        return code;
    }

    @Implementation
    protected static short getCount() {
        return count;
    }

    @Implementation
    protected static short waProcessStereo() {
        if (status != WATest.WA_START && status != WATest.WA_CONTINUE) { // end, break, or a result read after the end
            return 0;
        }
        if (status == WATest.WA_CONTINUE && (key == 0 || key == 1)) { // the answer to the tone of the last step
            int idx = ear * FREQS.length + band;
            if (key == 1 || ++level == LEVELS) {
                heard[idx] = key == 1 ? level : LEVELS;
                level = 0;
                if (++band == FREQS.length) {
                    band = 0;
                    if (++ear == 2) {
                        status = WATest.WA_END;
                        code = 0;
                        return 0;
                    }
                }
            }
        }
        code = 1 + (ear * FREQS.length + band) * LEVELS + level;
        count++;
        status = WATest.WA_CONTINUE;
        return 0;
    }

    @Implementation
    protected static short[] WAGetEQGraphDB() {
        short[] db = new short[12];
        for (int i = 0; i < 12; i++) {
            db[i] = (short) (heard[i] < 0 ? 12 : Math.min(24, 12 + 2 * heard[i]));
        }
        return db;
    }

    @Implementation
    protected static short waFinish() {
        return 0;
    }
}
