// Stands in for the vendor's native ActiveTune library "WAActiveTune" (the natives of
// WAActiveTune). Process overwrites each microphone block with the test signal to play and
// measures the block it was given:
// - calibration plays a 1 kHz tone at -20 dB and, after each window of 4 blocks, reports the
//   difference between the target level and the level it recorded in the window (whole dB, 0
//   within 1 dB) as a volume adjustment (event 201); the window's first block, heard before the
//   app could step the volume, is not counted; after 12 windows it ends as failed with the last
//   difference (event 200);
// - measurement plays each of the 10 equalizer bands for 4 blocks, measures that band in what it
//   recorded, and reports once; the gains lift the bands heard weaker than the average
//   (within -12..12 dB).
package com.zenretia.klistenplayer.host;

import com.pelbedex.android.wiseaudio.activetune.WAActiveTune;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Arrays;

@Implements(value = WAActiveTune.class, isInAndroidSdk = false)
public class ShadowWAActiveTune {

    private static final double[] BANDS = {63, 125, 250, 500, 1000, 2000, 4000, 8000, 12500, 16000};
    private static final int RATE = 44100;
    private static final int CAL_DB = -20;
    private static final int WINDOW = 4;
    private static final int WINDOWS = 12;
    private static final int BAND_BLOCKS = 4;
    private static final int IDLE = 0, CALIBRATING = 1, MEASURING = 2;
    private static long lastHandle;

    @RealObject
    private WAActiveTune tune;

    private int mode = IDLE;
    private int blocks;
    private int target;
    private double sumSquares;
    private long samples;
    private final double[][] levels = new double[2][10];
    private final float[][] gains = new float[2][10];
    private double phase;

    @Implementation
    protected long nativeInit() {
        synchronized (ShadowWAActiveTune.class) {
            return ++lastHandle;
        }
    }

    @Implementation
    protected int nativeAuth(String phone, String code) {
        return -1; // the host has no licence server: always refused
    }

    @Implementation
    protected boolean natvieInitializeWithInitEQ(long h, int channel, int speaker, float[][] eq) {
        return true;
    }

    @Implementation
    protected synchronized boolean nativeStartCalibration(long h, int targetLevelDb) {
        mode = CALIBRATING;
        blocks = 0;
        target = targetLevelDb;
        sumSquares = 0;
        samples = 0;
        return true;
    }

    @Implementation
    protected synchronized boolean nativeCancelCalibration(long h) {
        if (mode == CALIBRATING) {
            mode = IDLE;
        }
        return true;
    }

    @Implementation
    protected synchronized boolean nativeStartMeasurement(long h) {
        mode = MEASURING;
        blocks = 0;
        for (double[] l : levels) {
            Arrays.fill(l, 0);
        }
        return true;
    }

    @Implementation
    protected synchronized boolean nativeCancelMeasurement(long h) {
        if (mode == MEASURING) {
            mode = IDLE;
        }
        return true;
    }

    @Implementation
    protected float[] nativeGetGains(long h, int channel) {
        synchronized (this) {
            return channel == 0 || channel == 1 ? gains[channel].clone() : new float[10];
        }
    }

    /** lr: interleaved stereo mic samples in, the signal to play out. */
    @Implementation
    protected void nativeProcess(long h, short[] lr, int frame) {
        boolean calibrated = false, last = false, measured = false;
        int difference = 0;
        synchronized (this) {
            int n = Math.min(frame, lr.length) & ~1;
            if (mode == CALIBRATING) {
                if (blocks % WINDOW > 0) { // a window's first block was heard before the app stepped the volume
                    for (int i = 0; i < n; i++) {
                        sumSquares += (double) lr[i] * lr[i];
                    }
                    samples += n;
                }
                tone(lr, n, 1000, CAL_DB);
                if (++blocks % WINDOW == 0) {
                    // a sine's peak is 3 dB over its rms
                    double level = sumSquares == 0 ? -120 : 10 * Math.log10(2 * sumSquares / samples / (32767.0 * 32767.0));
                    difference = (int) Math.round(target - level);
                    difference = Math.abs(difference) <= 1 ? 0 : difference;
                    sumSquares = 0;
                    samples = 0;
                    calibrated = true;
                    last = blocks == WINDOW * WINDOWS;
                    if (last) {
                        mode = IDLE;
                    }
                }
            } else if (mode == MEASURING) {
                int band = blocks / BAND_BLOCKS;
                if (blocks % BAND_BLOCKS != 0) { // the first block still holds the previous band
                    for (int ch = 0; ch < 2; ch++) {
                        levels[ch][band] += power(lr, n, ch, BANDS[band]);
                    }
                }
                tone(lr, n, BANDS[band], -20);
                if (++blocks == BAND_BLOCKS * BANDS.length) {
                    mode = IDLE;
                    for (int ch = 0; ch < 2; ch++) {
                        double[] db = new double[10];
                        double mean = 0;
                        for (int b = 0; b < 10; b++) {
                            db[b] = 10 * Math.log10(levels[ch][b] + 1e-9);
                            mean += db[b] / 10;
                        }
                        for (int b = 0; b < 10; b++) {
                            gains[ch][b] = Math.round(Math.max(-12, Math.min(12, mean - db[b])) * 10) / 10f;
                        }
                    }
                    measured = true;
                }
            } else {
                Arrays.fill(lr, 0, n, (short) 0);
            }
        }
        if (calibrated) {
            tune.onCalibrationComplete(!last, false, difference);
        }
        if (measured) {
            tune.onMeasurementComplete(true);
        }
    }

    private void tone(short[] lr, int n, double freq, int levelDb) {
        double amp = 32767 * Math.pow(10, levelDb / 20.0);
        for (int i = 0; i < n; i += 2) {
            lr[i] = lr[i + 1] = (short) (amp * Math.sin(phase));
            phase += 2 * Math.PI * freq / RATE;
        }
        phase %= 2 * Math.PI;
    }

    /** Power of one channel at freq (Goertzel), per frame squared. */
    private static double power(short[] lr, int n, int ch, double freq) {
        double coeff = 2 * Math.cos(2 * Math.PI * freq / RATE);
        double s1 = 0, s2 = 0;
        for (int i = ch; i < n; i += 2) {
            double s = lr[i] + coeff * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        double frames = Math.max(1, n / 2);
        return (s1 * s1 + s2 * s2 - coeff * s1 * s2) / (frames * frames);
    }
}
