/*
 * Checks that equalizer, compressor, expander and crossover values set on the PlayerManager
 * survive a store and a restore. The round trip goes both through a .wa file and through the
 * engine's own Store/Restore Props calls with the application context, under the default locale
 * and under a German one. The roundTrip helper sets known values, stores them, overwrites them
 * with other values, restores the stored copy, and reads everything back into fresh seek bars for
 * comparison.
 */
package com.zenretia.klistenplayer.manager;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.pelbedex.android.wiseaudio.dsp.WADSP;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.view.CommonSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerDspTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one seek bar per value with a range of -100 to 13000, wide enough for every value
     * used here, from the -40 expander value up to the 5000 crossover point.
     */
    private ArrayList<CommonSeekBar> bars(float... values) {
        ArrayList<CommonSeekBar> list = new ArrayList<>();
        for (float v : values) {
            CommonSeekBar b = new CommonSeekBar(app);
            b.setMIN(-100f);
            b.setMAX(13000f);
            b.setValue(v);
            list.add(b);
        }
        return list;
    }

    private static float[] values(ArrayList<CommonSeekBar> list) {
        float[] v = new float[list.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = list.get(i).getValue();
        }
        return v;
    }

    /**
     * The compressor and expander are addressed by index 2 and index 1, the same indexes roundTrip
     * uses when reading them back.
     */
    private void set(PlayerManager pm, float[] eqL, float[] eqR, float[] comp, float[] exp, float[] cros) {
        pm.setEqualizer(bars(eqL), bars(eqR));
        pm.setCompressor(2, bars(comp));
        pm.setExpander(1, bars(exp));
        pm.setCrossOver(bars(cros));
    }

    @Test
    public void valuesStoredToAWaFileComeBackAfterChanges() throws Exception {
        PlayerManager pm = PlayerManager.getInstance();
        roundTrip(pm, f -> pm.mWADSP.StoreDSPtoFile(f), f -> pm.loadWiseAudioFromFile(f, KPlayerConst.WATYPE.DEFAULT));
    }

    @Test
    public void valuesComeBackUnderACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma, so the same round trip also runs where
        // formatting uses that separator; finally restores the previous default so other tests are
        // unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            valuesStoredToAWaFileComeBackAfterChanges();
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void preferencesComeBackUnderACommaDecimalLocale() throws Exception {
        PlayerManager pm = PlayerManager.getInstance();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Stores and restores the four groups through the engine's Props calls with the
            // application context instead of through the temporary file.
            roundTrip(pm, f -> {
                WADSP d = pm.mWADSP;
                d.StoreEqualizerProps(app);
                d.StoreCompressorProps(app);
                d.StoreExpanderProps(app);
                d.StoreCrossoverProps(app);
            }, f -> {
                WADSP d = pm.mWADSP;
                d.RestoreEqualizerProps(app);
                d.RestoreCompressorProps(app);
                d.RestoreExpanderProps(app);
                d.RestoreCrossoverProps(app);
            });
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Sets values, stores them in a file, sets the defaults, restores the file and finds the values again. */
    private void roundTrip(PlayerManager pm, Consumer<String> store, Consumer<String> restore) throws Exception {
        pm.setContext(app);
        float[] eqL = {-6, -4, -2, 0, 1, 2, 3, 4, 5, 6};
        float[] eqR = {6, 5, 4, 3, 2, 1, 0, -2, -4, -6};
        float[] comp = {30, -20, 10, 5.5f, 120};
        float[] exp = {10, -40, 2.5f, 200};
        float[] cros = {60, 100, 40, 600, 55, 5000, 45};
        pm.getEqualizer(bars(new float[10]), bars(new float[10])); // creates the DSP
        set(pm, eqL, eqR, comp, exp, cros);
        // The TemporaryFolder rule removes this file after the test.
        String file = tmp.newFile("mine.wa").getPath();
        store.accept(file);

        set(pm, new float[10], new float[10], new float[] {0, -30, 0, 0.4f, 4}, new float[] {0, -30, 0.4f, 4},
                new float[] {50, 125, 50, 500, 50, 4000, 50});
        restore.accept(file);

        // Fresh zero bars of the sizes used above: 10 for each equalizer ear, 5 for the
        // compressor, 4 for the expander and 7 for the crossover.
        ArrayList<CommonSeekBar> l = bars(new float[10]), r = bars(new float[10]), c = bars(new float[5]),
                e = bars(new float[4]), x = bars(new float[7]);
        pm.getEqualizer(l, r);
        pm.getCompressor(2, c);
        pm.getExpander(1, e);
        pm.getCrossOver(x);
        // Equalizer gains must come back exactly, while the other groups allow a difference of
        // 0.001 for fractional values such as 5.5 and 2.5.
        assertArrayEquals(eqL, values(l), 0f);
        assertArrayEquals(eqR, values(r), 0f);
        assertArrayEquals(comp, values(c), 0.001f);
        assertArrayEquals(exp, values(e), 0.001f);
        assertArrayEquals(cros, values(x), 0.001f);
    }
}
