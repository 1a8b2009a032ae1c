// Stands in for the vendor's native DSP library "WADSP" (the natives of WADSP): keeps every
// parameter per handle, so Get returns what Set stored, and Process applies the 10-band
// equalizer (peaking filters at the DspActivity bands) to 16-bit stereo PCM in place. The
// compressor, expander and crossover settings are kept but pass the samples through.
package com.zenretia.klistenplayer.host;

import com.pelbedex.android.wiseaudio.common.WADspChannel;
import com.pelbedex.android.wiseaudio.dsp.WACompressorParams;
import com.pelbedex.android.wiseaudio.dsp.WACrossoverParams;
import com.pelbedex.android.wiseaudio.dsp.WADSP;
import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.pelbedex.android.wiseaudio.dsp.WAExpanderParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out handles from a static counter, each keyed to its own State in a static map that all
 * instances share under the map's lock, so each Set call changes only that handle's values.
 * Process uses the equalizer only when it is on and leaves the samples untouched otherwise. It
 * builds the band coefficients lazily on its first run after nativeInitialize or
 * nativeSetEqualizer has cleared them. It skips bands at 0 gain and keeps each band's filter
 * memory across calls.
 */
@Implements(value = WADSP.class, isInAndroidSdk = false)
public class ShadowWADSP {

    private static final double[] BANDS = {63, 125, 250, 500, 1000, 2000, 4000, 8000, 12500, 16000};
    private static final Map<Long, State> STATES = new HashMap<>();
    private static long lastHandle;

    private static class State {
        short[][] eq = new short[2][10];
        float[][] comp = new float[4][];
        float[][] exp = new float[4][];
        float[][] cros = new float[2][];
        boolean eqOn, compOn, expOn, crosOn;
        int sampleRate = 44100;
        double[][][] coef; // [channel][band] b0 b1 b2 a1 a2, rebuilt after a change
        double[][][] z = new double[2][10][2];

        State() {
            for (int i = 0; i < 4; i++) {
                comp[i] = new float[] {0f, -30f, 0f, 0.4f, 4.0f};
                exp[i] = new float[] {0f, -30f, 0f, 0.4f, 4.0f};
            }
            for (int i = 0; i < 2; i++) {
                cros[i] = new float[] {50f, 125f, 50f, 500f, 50f, 4000f, 50f};
            }
        }
    }

    private static State state(long handle) {
        return STATES.get(handle);
    }

    @Implementation
    protected long nativeInit() {
        synchronized (STATES) {
            STATES.put(++lastHandle, new State());
            return lastHandle;
        }
    }

    @Implementation
    protected int nativeAuth(String strPackage, String strUUID) {
        return -1; // the host has no licence server: always refused
    }

    @Implementation
    protected boolean nativeInitialize(long h, int sampleRate) {
        synchronized (STATES) {
            state(h).sampleRate = sampleRate;
            state(h).coef = null;
        }
        return true;
    }

    @Implementation
    protected void nativeSetEqualizerEnabled(long h, boolean on) {
        synchronized (STATES) { state(h).eqOn = on; }
    }

    @Implementation
    protected boolean nativeIsEqualizerEnabled(long h) {
        synchronized (STATES) { return state(h).eqOn; }
    }

    @Implementation
    protected void nativeSetEqualizer(long h, WAEqualizerParams p) {
        synchronized (STATES) {
            State s = state(h);
            System.arraycopy(p.getLEFT(), 0, s.eq[0], 0, 10);
            System.arraycopy(p.getRIGHT(), 0, s.eq[1], 0, 10);
            s.coef = null;
        }
    }

    @Implementation
    protected void nativeGetEqualizer(long h, WAEqualizerParams p) {
        synchronized (STATES) {
            p.setLEFT(state(h).eq[0].clone());
            p.setRIGHT(state(h).eq[1].clone());
        }
    }

    @Implementation
    protected void nativeSetCompressorEnable(long h, boolean on) {
        synchronized (STATES) { state(h).compOn = on; }
    }

    @Implementation
    protected boolean nativeIsCompressorEnabled(long h) {
        synchronized (STATES) { return state(h).compOn; }
    }

    @Implementation
    protected void nativeSetCompressor(long h, WACompressorParams p) {
        synchronized (STATES) {
            state(h).comp[p.getFreqType()] = new float[] {p.getNormalizeFactor(), p.getThreshold(),
                    p.getACGRange(), p.getAttackTime(), p.getReleaseTime()};
        }
    }

    @Implementation
    protected boolean nativeGetCompressor(long h, WACompressorParams p) {
        synchronized (STATES) {
            float[] v = state(h).comp[p.getFreqType()];
            p.setNormalizeFactor(v[0]);
            p.setThreshold(v[1]);
            p.setACGRange(v[2]);
            p.setAttackTime(v[3]);
            p.setReleaseTime(v[4]);
            return true;
        }
    }

    @Implementation
    protected void nativeSetExpanderEnable(long h, boolean on) {
        synchronized (STATES) { state(h).expOn = on; }
    }

    @Implementation
    protected boolean nativeIsExpanderEnabled(long h) {
        synchronized (STATES) { return state(h).expOn; }
    }

    @Implementation
    protected void nativeSetExpander(long h, WAExpanderParams p) {
        synchronized (STATES) {
            state(h).exp[p.getFreqType()] = new float[] {p.getNormalizeFactor(), p.getThreshold(),
                    p.getACGRange(), p.getAttackTime(), p.getReleaseTime()};
        }
    }

    @Implementation
    protected boolean nativeGetExpander(long h, WAExpanderParams p) {
        synchronized (STATES) {
            float[] v = state(h).exp[p.getFreqType()];
            p.setNormalizeFactor(v[0]);
            p.setThreshold(v[1]);
            p.setACGRange(v[2]);
            p.setAttackTime(v[3]);
            p.setReleaseTime(v[4]);
            return true;
        }
    }

    @Implementation
    protected void nativeSetCrossoverEnable(long h, boolean on) {
        synchronized (STATES) { state(h).crosOn = on; }
    }

    @Implementation
    protected boolean nativeIsCrossoverEnabled(long h) {
        synchronized (STATES) { return state(h).crosOn; }
    }

    @Implementation
    protected void nativeSetCrossover(long h, WACrossoverParams p) {
        synchronized (STATES) {
            float[] v = {p.getLowVolume(), p.getLowFrequency(), p.getMidVolume(), p.getMidFrequency(),
                    p.getMidHighVolume(), p.getHighFrequency(), p.getHighVolume()};
            for (int ch = 0; ch < 2; ch++) {
                if (p.getChannel() == ch || p.getChannel() == WADspChannel.WA_DSP_CHANNEL_BOTH) {
                    state(h).cros[ch] = v.clone();
                }
            }
        }
    }

    @Implementation
    protected boolean nativeGetCrossover(long h, WACrossoverParams p) {
        synchronized (STATES) {
            float[] v = state(h).cros[p.getChannel() == 1 ? 1 : 0];
            p.setLowVolume(v[0]);
            p.setLowFrequency(v[1]);
            p.setMidVolume(v[2]);
            p.setMidFrequency(v[3]);
            p.setMidHighVolume(v[4]);
            p.setHighFrequency(v[5]);
            p.setHighVolume(v[6]);
            return true;
        }
    }

    /** 16-bit little-endian interleaved stereo, changed in place; bytes from size on are left alone. */
    @Implementation
    protected boolean nativeProcess(long h, byte[] buf, int size) {
        synchronized (STATES) {
            State s = state(h);
            if (!s.eqOn) {
                return true;
            }
            if (s.coef == null) {
                s.coef = new double[2][10][];
                for (int ch = 0; ch < 2; ch++) {
                    for (int b = 0; b < 10; b++) {
                        s.coef[ch][b] = peaking(BANDS[b], s.eq[ch][b], s.sampleRate);
                    }
                }
            }
            for (int i = 0; i + 1 < Math.min(size, buf.length); i += 2) {
                int ch = (i / 2) % 2;
                double x = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                for (int b = 0; b < 10; b++) {
                    if (s.eq[ch][b] == 0) {
                        continue;
                    }
                    double[] c = s.coef[ch][b];
                    double[] z = s.z[ch][b];
                    double y = c[0] * x + z[0];
                    z[0] = c[1] * x - c[3] * y + z[1];
                    z[1] = c[2] * x - c[4] * y;
                    x = y;
                }
                int out = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(x)));
                buf[i] = (byte) out;
                buf[i + 1] = (byte) (out >> 8);
            }
            return true;
        }
    }

    /** Peaking filter of one octave around f with the given gain in dB, normalised by a0. */
    private static double[] peaking(double f, double gainDb, int rate) {
        double a = Math.pow(10, gainDb / 40);
        double w = 2 * Math.PI * Math.min(f, rate * 0.45) / rate;
        double alpha = Math.sin(w) / (2 * 1.41);
        double a0 = 1 + alpha / a;
        return new double[] {(1 + alpha * a) / a0, -2 * Math.cos(w) / a0, (1 - alpha * a) / a0,
                -2 * Math.cos(w) / a0, (1 - alpha / a) / a0};
    }
}
