/*
 * Screen that edits four audio effect sections and pushes every change to the PlayerManager
 * singleton as it happens: a 10-band left/right equalizer, a compressor and an expander that each
 * have four selectable bands, and a seven-control crossover. onCreate builds the views through
 * initViews, which wires each section, hands its bars to PlayerManager and restores the on/off
 * switch states from KPlayerPreferences. User drags, section switches and the master switch all
 * end in PlayerManager set calls that receive whole lists of CommonSeekBar, so the order of each
 * list is the contract with PlayerManager. selCompIndex and selExpdIndex choose the band those
 * compressor and expander calls address. When opened with the test extra, the screen restores a
 * saved volume, and leaving it stores the DSP state to a file; onPause and onDestroy share the bar
 * lists with KPlayerApplication.
 */
package com.zenretia.klistenplayer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.view.CommonSeekBar;

import java.util.ArrayList;

public class DspActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Log tag for this screen's KPLog calls, set to the fully qualified class name.
     */
    private final String TAG = DspActivity.class.getName();
    private ImageView btn_dsp_onoff, btn_eq_onoff, btn_compressor_onoff, btn_expd_onoff, btn_crsov_onoff;
    private LinearLayout btn_save, btn_eq_sum;
    private LinearLayout tab_eq, tab_compressor, tab_expander, tab_crossover;
    private LinearLayout layout_dsp_eq, layout_dsp_compressor, layout_dsp_expander, layout_dsp_crossover;
    private LinearLayout tab_eq_left, tab_eq_right;
    private LinearLayout layout_eq_left, layout_eq_right;
    private LinearLayout btn_comp_low, btn_comp_mid, btn_comp_midhigh, btn_comp_high;
    private LinearLayout btn_expd_low, btn_expd_mid, btn_expd_midhigh, btn_expd_high;
    /**
     * Left and right equalizer bars, ten each, in band order. Index i pairs with eqBandStr[i] and
     * with the same index in the other list, which setSumEqualizer relies on.
     */
    private ArrayList<CommonSeekBar> mEqualbars_left = new ArrayList<CommonSeekBar>();
    private ArrayList<CommonSeekBar> mEqualbars_right = new ArrayList<CommonSeekBar>();
    /**
     * Band index that is passed with mCompressor_seekbar to every PlayerManager compressor call;
     * only setCompressorCheck changes it.
     */
    private int selCompIndex=0;  //0 = low, 1 = mid, 2 = midhigh, 3 = high
    /**
     * Compressor bars in the fixed order Normalize, Threshold, ACGRage, AttackTime, ReleaseTime;
     * the values they show belong to band selCompIndex.
     */
    private ArrayList<CommonSeekBar> mCompressor_seekbar = new ArrayList<>();
    /**
     * Plays the same role for the expander as selCompIndex does for the compressor, and is changed
     * only in setExpanderCheck.
     */
    private int selExpdIndex=0;  //0 = low, 1 = mid, 2 = midhigh, 3 = high
    /**
     * Expander bars Normalize, Threshold, AttackTime, ReleaseTime: four entries, with no ACGRage.
     */
    private ArrayList<CommonSeekBar> mExpander_seekbar = new ArrayList<>();
    /**
     * Crossover bars that alternate level and frequency: LowVol, Low Freq, Mid, Mid Freq, Hi-Mid,
     * High Freq, High.
     */
    private ArrayList<CommonSeekBar> mCrossOver_seekbar = new ArrayList<>();
    /**
     * Band titles for the equalizer bars. There are ten labels, so each equalizer list must hold
     * no more than ten bars or the title loop runs out of range.
     */
    private String[] eqBandStr = {"63Hz", "125Hz", "250Hz", "500Hz", "1KHz", "2KHz", "4KHz", "8KHz", "12.5KHz", "16KHz"};
    /**
     * Set once in onCreate when the launching intent carries the test key. It makes onBackPressed
     * write the test file and makes the save button pass the key on.
     */
    private boolean isDoingTest = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dsp);

        // initViews finds and wires every control and hands the bars to PlayerManager before
        // anything else on this screen uses them.
        initViews();

        // Only the presence of the key matters and its value is never read, so any extra under
        // that name starts test mode.
        if(getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("KEY_IS_DOING_ACTIVETUNE_TEST")) {
            isDoingTest = true;
            // restore the music volume saved for the test
            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            KPLog.d(DSPSaveActivity.class.getName(), "savedVolume > " + KPlayerApplication.getInstance().testingCurrentVolume);
            // Flags 0 sets the music stream volume without showing the system volume panel; the
            // level is the value kept on KPlayerApplication.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, KPlayerApplication.getInstance().testingCurrentVolume, 0);
        }
    }

    /**
     * Finds the title, close button, master switch, save button and the four section tabs, then
     * builds each section in turn. setInnerTab runs after the section builders and opens the
     * equalizer tab first. loadPrevSetting comes last, so the master switch shows the stored
     * state.
     */
    private void initViews() {
        TextView textView = findViewById(R.id.tv_popup_title);
        textView.setText(R.string.str_title_dsp);

        findViewById(R.id.ll_btn_popup_close).setOnClickListener(this);

        btn_dsp_onoff = findViewById(R.id.btn_dsp_onoff);
        btn_save = findViewById(R.id.btn_save);

        tab_eq = findViewById(R.id.tab_eq);
        tab_compressor = findViewById(R.id.tab_compressor);
        tab_expander = findViewById(R.id.tab_expander);
        tab_crossover = findViewById(R.id.tab_crossover);

        btn_dsp_onoff.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        tab_eq.setOnClickListener(this);
        tab_compressor.setOnClickListener(this);
        tab_expander.setOnClickListener(this);
        tab_crossover.setOnClickListener(this);

        layout_dsp_eq = findViewById(R.id.layout_dsp_equalizer);
        layout_dsp_compressor = findViewById(R.id.layout_dsp_compressor);
        layout_dsp_expander = findViewById(R.id.layout_dsp_expander);
        layout_dsp_crossover = findViewById(R.id.layout_dsp_crossover);

        initEqViews();
        initCompressorViews();
        initExpanderViews();
        initCrossOverViews();

        setInnerTab(R.id.tab_eq);

        loadPrevSetting();
    }

    /**
     * Reflects the stored master state only on the switch. It neither calls enableDSP nor sends
     * anything to PlayerManager.
     */
    private void loadPrevSetting() {
        boolean isSaved = KPlayerPreferences.isDSPActivated(this);
        if(isSaved) {
            btn_dsp_onoff.setSelected(true);
        } else {
            btn_dsp_onoff.setSelected(false);
        }
    }

    /**
     * Collects the twenty equalizer bars and gives each a -12 to +12 range with one decimal, a
     * band title and a listener. It then passes both lists to PlayerManager, opens the left tab
     * and restores the section switch.
     */
    private void initEqViews() {
        btn_eq_onoff = findViewById(R.id.btn_eq_onoff);
        btn_eq_onoff.setOnClickListener(this);

        tab_eq_left = findViewById(R.id.tab_eq_left);
        tab_eq_right = findViewById(R.id.tab_eq_right);
        layout_eq_left = findViewById(R.id.layout_eq_left);
        layout_eq_right = findViewById(R.id.layout_eq_right);

        //Equalizer
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_01));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_02));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_03));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_04));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_05));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_06));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_07));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_08));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_09));
        mEqualbars_left.add(findViewById(R.id.seeker_eq_left_10));

        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_01));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_02));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_03));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_04));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_05));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_06));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_07));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_08));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_09));
        mEqualbars_right.add(findViewById(R.id.seeker_eq_right_10));

        btn_eq_sum = findViewById(R.id.btn_eq_sum);
        btn_eq_sum.setOnClickListener(this);

        // Example: i = 4 gives the bar the title 1KHz and a range of -12.0 to 12.0, starting at
        // 0.0 until getEqualizer runs below.
        for(int i=0; i<mEqualbars_left.size(); i++){
            CommonSeekBar b = mEqualbars_left.get(i);
            b.setDecimal(1);
            b.setMIN(-12f);
            b.setMAX(12f);
            // Every bar starts at 0.0, the middle of its range.
            b.setValue(0f);
            b.setTitle(String.format("%s", eqBandStr[i]));
            b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user are forwarded. Each drag marks the equalizer as
                    // modified and resends both full lists, not just the moved band. Values set
                    // from code are pushed separately, as setSumEqualizer does.
                    if(fromUser) {
                        PlayerManager.getInstance().isModifiedEqValue = true;
                        PlayerManager.getInstance().setEqualizer(mEqualbars_left, mEqualbars_right);
                    }
                }
            });
        }
        // Right-channel bars get the same range, titles and listener, so a drag on either channel
        // resends both lists.
        for(int i=0; i<mEqualbars_right.size(); i++){
            CommonSeekBar b = mEqualbars_right.get(i);
            b.setDecimal(1);
            b.setMIN(-12f);
            b.setMAX(12f);
            b.setValue(0f);
            b.setTitle(String.format("%s", eqBandStr[i]));
            b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser) {
                        PlayerManager.getInstance().isModifiedEqValue = true;
                        PlayerManager.getInstance().setEqualizer(mEqualbars_left, mEqualbars_right);
                    }
                }
            });
        }

        // Hands both filled lists to PlayerManager after the default setup, so anything it writes
        // into them overrides the 0.0 starting values.
        PlayerManager.getInstance().getEqualizer(mEqualbars_left, mEqualbars_right);

        tab_eq_left.setOnClickListener(this);
        tab_eq_right.setOnClickListener(this);
        setEqTab(R.id.tab_eq_left);

        // Only a stored true changes the switch; false leaves it in the state the layout gives it.
        boolean isSaved = KPlayerPreferences.isDSPEqualizerActivated(this);
        if(isSaved) {
            btn_eq_onoff.setSelected(true);
        }
    }

    /**
     * Builds the five compressor bars with their ranges and units and registers them in list
     * order. Finally it selects the low band, which fetches and resends that band's values.
     */
    private void initCompressorViews() {
        btn_compressor_onoff = findViewById(R.id.btn_compressor_onoff);
        btn_compressor_onoff.setOnClickListener(this);

        btn_comp_low = findViewById(R.id.btn_comp_low);
        btn_comp_mid = findViewById(R.id.btn_comp_mid);
        btn_comp_midhigh  = findViewById(R.id.btn_comp_midhigh);
        btn_comp_high = findViewById(R.id.btn_comp_high);

        btn_comp_low.setOnClickListener(this);
        btn_comp_mid.setOnClickListener(this);
        btn_comp_midhigh.setOnClickListener(this);
        btn_comp_high.setOnClickListener(this);

        CommonSeekBar b;
        b = findViewById(R.id.seeker_comp_01);
        b.setTitle("Normalize");
        b.setMIN(0f);
        b.setMAX(100f);
        b.setValue(50f);
        b.setDimension("%");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_comp_02);
        b.setTitle("Threshold");
        b.setMIN(-60f);
        b.setMAX(0f);
        b.setValue(-30f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_comp_03);
        b.setTitle("ACGRage");
        b.setMIN(0f);
        b.setMAX(30f);
        b.setValue(0f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_comp_04);
        b.setTitle("AttackTime");
        b.setMIN(0f);
        b.setMAX(50f);
        // Compressor bars get no setDecimal call, unlike the equalizer and crossover bars, so how
        // 0.4 is shown depends on CommonSeekBar's default precision.
        b.setValue(0.4f);
        b.setDimension("ms");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_comp_05);
        b.setTitle("ReleaseTime");
        b.setMIN(0f);
        b.setMAX(500f);
        b.setValue(4f);
        b.setDimension("ms");
        b.setTextColor(R.color.colorGray2);


        // List order fixes each bar's position in what setCompressor receives. findViewById
        // returns the same views that were configured above.
        mCompressor_seekbar.add(findViewById(R.id.seeker_comp_01));
        mCompressor_seekbar.add(findViewById(R.id.seeker_comp_02));
        mCompressor_seekbar.add(findViewById(R.id.seeker_comp_03));
        mCompressor_seekbar.add(findViewById(R.id.seeker_comp_04));
        mCompressor_seekbar.add(findViewById(R.id.seeker_comp_05));

        // The five listeners differ only in their log text. A drag on any of them sends all five
        // values for the band in selCompIndex.
        mCompressor_seekbar.get(0).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    KPLog.d(TAG, "onProgressChanged seek_comp_01");
                    PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCompressor_seekbar.get(1).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    KPLog.d(TAG, "onProgressChanged seek_comp_02");
                    PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCompressor_seekbar.get(2).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    KPLog.d(TAG, "onProgressChanged seek_comp_03");
                    PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCompressor_seekbar.get(3).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    KPLog.d(TAG, "onProgressChanged seek_comp_04");
                    PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCompressor_seekbar.get(4).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    KPLog.d(TAG, "onProgressChanged seek_comp_05");
                    PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must come after the list is filled, because it passes mCompressor_seekbar to
        // PlayerManager; it makes low (index 0) the current band.
        setCompressorCheck(btn_comp_low);

        boolean isSaved = KPlayerPreferences.isDSPCompressorActivated(this);
        if(isSaved) {
            btn_compressor_onoff.setSelected(true);
        }
    }

    /**
     * Mirrors the compressor setup with four bars and no ACGRage; here Normalize starts at 0
     * instead of 50.
     */
    private void initExpanderViews() {
        btn_expd_onoff = findViewById(R.id.btn_expander_onoff);
        btn_expd_onoff.setOnClickListener(this);

        btn_expd_low = findViewById(R.id.btn_expd_low);
        btn_expd_mid = findViewById(R.id.btn_expd_mid);
        btn_expd_midhigh  = findViewById(R.id.btn_expd_midhigh);
        btn_expd_high = findViewById(R.id.btn_expd_high);

        btn_expd_low.setOnClickListener(this);
        btn_expd_mid.setOnClickListener(this);
        btn_expd_midhigh.setOnClickListener(this);
        btn_expd_high.setOnClickListener(this);

        CommonSeekBar b;
        b = findViewById(R.id.seeker_expd_01);
        b.setTitle("Normalize");
        b.setMIN(0f);
        b.setMAX(100f);
        b.setValue(0f);
        b.setDimension("%");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_expd_02);
        b.setTitle("Threshold");
        b.setMIN(-60f);
        b.setMAX(0f);
        b.setValue(-30f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_expd_03);
        b.setTitle("AttackTime");
        b.setMIN(0f);
        b.setMAX(50f);
        b.setValue(0.4f);
        b.setDimension("ms");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_expd_04);
        b.setTitle("ReleaseTime");
        b.setMIN(0f);
        b.setMAX(500f);
        b.setValue(4f);
        b.setDimension("ms");
        b.setTextColor(R.color.colorGray2);


        mExpander_seekbar.add(findViewById(R.id.seeker_expd_01));
        mExpander_seekbar.add(findViewById(R.id.seeker_expd_02));
        mExpander_seekbar.add(findViewById(R.id.seeker_expd_03));
        mExpander_seekbar.add(findViewById(R.id.seeker_expd_04));

        // Each expander drag sends all four values for band selExpdIndex; unlike the compressor
        // listeners, nothing is logged.
        mExpander_seekbar.get(0).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) PlayerManager.getInstance().setExpander(selExpdIndex, mExpander_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mExpander_seekbar.get(1).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) PlayerManager.getInstance().setExpander(selExpdIndex, mExpander_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mExpander_seekbar.get(2).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) PlayerManager.getInstance().setExpander(selExpdIndex, mExpander_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mExpander_seekbar.get(3).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) PlayerManager.getInstance().setExpander(selExpdIndex, mExpander_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Selects the low band after the list is filled. setExpanderCheck only calls getExpander,
        // so unlike the compressor, no values are resent at this point.
        setExpanderCheck(btn_expd_low);

        boolean isSaved = KPlayerPreferences.isDSPExpanderActivated(this);
        if(isSaved) {
            btn_expd_onoff.setSelected(true);
        }
    }


    /**
     * Builds the seven crossover bars, each with one decimal. The frequency ranges meet end to end
     * at 50–250 Hz, 250–1000 Hz and 1000–12000 Hz, with a level bar on either side of each. The
     * crossover has no band selection, so every call uses the whole list.
     */
    private void initCrossOverViews() {

        btn_crsov_onoff = findViewById(R.id.btn_crossover_onoff);
        btn_crsov_onoff.setOnClickListener(this);

        CommonSeekBar b;
        b = findViewById(R.id.seeker_crsov_01);
        b.setTitle("LowVol");
        b.setDecimal(1);
        b.setMIN(0f);
        b.setMAX(100f);
        b.setValue(70f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_crsov_02);
        b.setTitle("Low Freq");
        b.setDecimal(1);
        b.setMIN(50f);
        b.setMAX(250f);
        b.setValue(85f);
        b.setDimension("Hz");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_crsov_03);
        b.setTitle("Mid");
        b.setDecimal(1);
        b.setMIN(0f);
        b.setMAX(100f);
        b.setValue(50f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_crsov_04);
        b.setTitle("Mid Freq");
        b.setDecimal(1);
        b.setMIN(250f);
        b.setMAX(1000f);
        b.setValue(500f);
        b.setDimension("Hz");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_crsov_05);
        b.setTitle("Hi-Mid");
        b.setDecimal(1);
        b.setMIN(0f);
        b.setMAX(100f);
        b.setValue(50f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);

        b = findViewById(R.id.seeker_crsov_06);
        b.setTitle("High Freq");
        b.setDecimal(1);
        b.setMIN(1000f);
        b.setMAX(12000f);
        b.setValue(4000f);
        b.setDimension("Hz");
        b.setTextColor(R.color.colorGray2);
        // Only the High Freq bar gets setEnableClick; the other crossover bars are left without
        // it.
        b.setEnableClick();

        b = findViewById(R.id.seeker_crsov_07);
        b.setTitle("High");
        b.setDecimal(1);
        b.setMIN(0f);
        b.setMAX(100f);
        b.setValue(50f);
        b.setDimension("dB");
        b.setTextColor(R.color.colorGray2);


        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_01));
        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_02));
        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_03));
        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_04));
        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_05));
        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_06));
        mCrossOver_seekbar.add(findViewById(R.id.seeker_crsov_07));


        // The seven listeners are identical: a drag on any bar sends all seven values to
        // setCrossOver.
        mCrossOver_seekbar.get(0).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCrossOver_seekbar.get(1).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCrossOver_seekbar.get(2).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCrossOver_seekbar.get(3).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCrossOver_seekbar.get(4).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCrossOver_seekbar.get(5).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCrossOver_seekbar.get(6).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Passed to PlayerManager after the list is complete and the defaults are set, so anything
        // it writes replaces defaults such as LowVol 70 or Mid Freq 500.
        PlayerManager.getInstance().getCrossOver(mCrossOver_seekbar);


        boolean isSaved = KPlayerPreferences.isDSPCrossoverActivated(this);
        if(isSaved) {
            btn_crsov_onoff.setSelected(true);
        }
    }


    /**
     * Applies the master switch. It stores the state in preferences, forces all four section
     * switches to match and so overrides each section's own choice, then sends the four activation
     * flags and every current value. Turning it on therefore turns on every section, and turning
     * it off turns them all off.
     */
    private void enableDSP(boolean select) {

        KPlayerPreferences.setDSPActivate(this, select);

        btn_eq_onoff.setSelected(select);
        btn_compressor_onoff.setSelected(select);
        btn_expd_onoff.setSelected(select);
        btn_crsov_onoff.setSelected(select);

        // The flags are read back from the switches just set, so all four equal select here.
        PlayerManager.getInstance().setActivateEqualizer(btn_eq_onoff.isSelected());
        PlayerManager.getInstance().setActivateCompressor(btn_compressor_onoff.isSelected());
        PlayerManager.getInstance().setActivateExpander(btn_expd_onoff.isSelected());
        PlayerManager.getInstance().setActivateCrossOver(btn_crsov_onoff.isSelected());

        // Values are resent after the flags so that each section's current settings go with its
        // new on or off state; the compressor and expander calls cover only the selected band.
        PlayerManager.getInstance().setEqualizer(mEqualbars_left, mEqualbars_right);
        PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
        PlayerManager.getInstance().setExpander(selExpdIndex, mExpander_seekbar);
        PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
    }

    /**
     * In test mode the current DSP state is written to test_default.wa in the default folder
     * before leaving. The saved flag is set only if that write returns without throwing; any
     * exception is printed and the screen still closes.
     */
    @Override
    public void onBackPressed() {
        if(isDoingTest) {
            try {
                // The path is the default folder plus a slash, so the file lands directly inside
                // that folder.
                String testDefaultPath = KPlayerApplication.getInstance().getDefaultFolderPath()
                        + "/";
                PlayerManager.getInstance().mWADSP.StoreDSPtoFile(testDefaultPath +
                        "test_default.wa");
                KPlayerPreferences.setTestDefaultSaved(DspActivity.this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onBackPressed();
    }

    /**
     * One click handler for every control; ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_popup_close:
                // The close button goes through onBackPressed, so it also triggers the test-mode
                // store.
                onBackPressed();
                break;

            case R.id.btn_dsp_onoff:
                // Turning the master switch off is immediate; turning it on goes through the daily
                // notice check.
                if(btn_dsp_onoff.isSelected()) {
                    btn_dsp_onoff.setSelected(false);
                    enableDSP(btn_dsp_onoff.isSelected());
                }
                else {
                    // When checkNoticedToday is true, the switch turns on without a dialog.
                    // Otherwise the first listener given to showDangerAlert turns it on and
                    // records the notice with saveNoticedToday. The second listener only
                    // dismisses, leaving the switch off.
                    if(checkNoticedToday())
                    {
                        btn_dsp_onoff.setSelected(true);
                        enableDSP(btn_dsp_onoff.isSelected());
                    }
                    else {
                        showDangerAlert(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                btn_dsp_onoff.setSelected(true);
                                enableDSP(btn_dsp_onoff.isSelected());

                                saveNoticedToday();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.btn_save:
                // An empty member number from preferences shows the login alert instead of opening
                // the save screen.
                if("".equals(KPlayerPreferences.getMemNo(this)))    {
                    showNeedLoginAlert();
                } else {
                    Intent i = new Intent(this, DSPSaveActivity.class);
                    // The test key is passed on, with the value true, only in test mode.
                    if(isDoingTest) {
                        i.putExtra("KEY_IS_DOING_ACTIVETUNE_TEST", true);
                    }
                    startListActivityFromRight(i);
                }
                break;
            case R.id.tab_eq:
            case R.id.tab_compressor:
            case R.id.tab_expander:
            case R.id.tab_crossover:
                setInnerTab(v.getId());
                break;
            case R.id.btn_eq_onoff:
                // Each section switch flips its own state, tells PlayerManager, and resends that
                // section's values; it does not change the master switch.
                if(btn_eq_onoff.isSelected()) btn_eq_onoff.setSelected(false);
                else btn_eq_onoff.setSelected(true);
                PlayerManager.getInstance().setActivateEqualizer(btn_eq_onoff.isSelected());
                PlayerManager.getInstance().setEqualizer(mEqualbars_left, mEqualbars_right);
                break;
            case R.id.btn_compressor_onoff:
                if(btn_compressor_onoff.isSelected()) btn_compressor_onoff.setSelected(false);
                else btn_compressor_onoff.setSelected(true);
                PlayerManager.getInstance().setActivateCompressor(btn_compressor_onoff.isSelected());
                PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
                break;
            case R.id.btn_expander_onoff:
                if(btn_expd_onoff.isSelected()) btn_expd_onoff.setSelected(false);
                else btn_expd_onoff.setSelected(true);
                PlayerManager.getInstance().setActivateExpander(btn_expd_onoff.isSelected());
                PlayerManager.getInstance().setExpander(selExpdIndex, mExpander_seekbar);
                break;
            case R.id.btn_crossover_onoff:
                if(btn_crsov_onoff.isSelected()) btn_crsov_onoff.setSelected(false);
                else btn_crsov_onoff.setSelected(true);
                PlayerManager.getInstance().setActivateCrossOver(btn_crsov_onoff.isSelected());
                PlayerManager.getInstance().setCrossOver(mCrossOver_seekbar);
                break;
            // These band buttons choose which band the compressor or expander bars show and edit.
            case R.id.btn_comp_low:
            case R.id.btn_comp_mid:
            case R.id.btn_comp_midhigh:
            case R.id.btn_comp_high:
                setCompressorCheck(v);
                break;
            case R.id.btn_expd_low:
            case R.id.btn_expd_mid:
            case R.id.btn_expd_midhigh:
            case R.id.btn_expd_high:
                setExpanderCheck(v);
                break;
            case R.id.tab_eq_left:
            case R.id.tab_eq_right:
                setEqTab(v.getId());
                break;

            case R.id.btn_eq_sum:
                // The side currently shown is the source. With the left tab selected, left values
                // are copied onto the right; otherwise right values are copied onto the left.
                if(tab_eq_left.isSelected()) setSumEqualizer(true);
                else setSumEqualizer(false);
                break;
        }
    }


    /**
     * Clears all four band buttons, selects v, then maps v to its index; for example,
     * btn_comp_midhigh gives selCompIndex 2. A view that matches none of them is still selected
     * but leaves the index unchanged.
     */
    private void setCompressorCheck(View v){
        btn_comp_low.setSelected(false);
        btn_comp_mid.setSelected(false);
        btn_comp_midhigh.setSelected(false);
        btn_comp_high.setSelected(false);

        v.setSelected(true);

        if(v == btn_comp_low) selCompIndex = 0;
        else if(v == btn_comp_mid) selCompIndex = 1;
        else if(v == btn_comp_midhigh) selCompIndex = 2;
        else if(v == btn_comp_high) selCompIndex = 3;

        // Calls getCompressor and then setCompressor, in that order, with the new index and the
        // same bars, so a band switch is followed at once by a send for that band.
        PlayerManager.getInstance().getCompressor(selCompIndex, mCompressor_seekbar);
        PlayerManager.getInstance().setCompressor(selCompIndex, mCompressor_seekbar);
    }

    /**
     * Same band selection as setCompressorCheck, applied to the expander.
     */
    private void setExpanderCheck(View v){
        btn_expd_low.setSelected(false);
        btn_expd_mid.setSelected(false);
        btn_expd_midhigh.setSelected(false);
        btn_expd_high.setSelected(false);

        v.setSelected(true);

        if(v == btn_expd_low) selExpdIndex = 0;
        else if(v == btn_expd_mid) selExpdIndex = 1;
        else if(v == btn_expd_midhigh) selExpdIndex = 2;
        else if(v == btn_expd_high) selExpdIndex = 3;

        // Only getExpander is called here; expander values reach PlayerManager again on the next
        // drag, switch toggle or enableDSP.
        PlayerManager.getInstance().getExpander(selExpdIndex, mExpander_seekbar);
    }

    /**
     * Copies every band from one channel to the other by index, then sends both lists once.
     * Example: with left 250Hz at +4.5 and isLeftSum true, right 250Hz becomes +4.5. The loop runs
     * over the source size and indexes the target, so both lists must stay the same length.
     */
    private void setSumEqualizer(boolean isLeftSum) {
        if(isLeftSum){
            for(int i=0; i<mEqualbars_left.size(); i++){
                CommonSeekBar b = mEqualbars_left.get(i);
                mEqualbars_right.get(i).setValue(b.getValue());
            }
        }else{
            for(int i=0; i<mEqualbars_right.size(); i++){
                CommonSeekBar b = mEqualbars_right.get(i);
                mEqualbars_left.get(i).setValue(b.getValue());
            }
        }

        // The copied values are sent here in one call instead of relying on the bar listeners.
        PlayerManager.getInstance().setEqualizer(mEqualbars_left, mEqualbars_right);
    }


    /**
     * Hides every section and clears every tab, then shows the one matching id; an id that matches
     * none leaves all four hidden.
     */
    private void setInnerTab(int id) {
        tab_eq.setSelected(false);
        tab_compressor.setSelected(false);
        tab_expander.setSelected(false);
        tab_crossover.setSelected(false);

        layout_dsp_eq.setVisibility(View.GONE);
        layout_dsp_compressor.setVisibility(View.GONE);
        layout_dsp_expander.setVisibility(View.GONE);
        layout_dsp_crossover.setVisibility(View.GONE);

        if(id == R.id.tab_eq) {
            tab_eq.setSelected(true);
            layout_dsp_eq.setVisibility(View.VISIBLE);
        }
        else if(id == R.id.tab_compressor) {
            tab_compressor.setSelected(true);
            layout_dsp_compressor.setVisibility(View.VISIBLE);
        }
        else if(id == R.id.tab_expander) {
            tab_expander.setSelected(true);
            layout_dsp_expander.setVisibility(View.VISIBLE);
        }
        else if(id == R.id.tab_crossover) {
            tab_crossover.setSelected(true);
            layout_dsp_crossover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same show-one pattern for the left and right equalizer pages; the selected state of
     * tab_eq_left later picks the source in setSumEqualizer.
     */
    private void setEqTab(int id) {
        tab_eq_left.setSelected(false);
        tab_eq_right.setSelected(false);

        layout_eq_left.setVisibility(View.GONE);
        layout_eq_right.setVisibility(View.GONE);

        if(id == R.id.tab_eq_left) {
            tab_eq_left.setSelected(true);
            layout_eq_left.setVisibility(View.VISIBLE);
        }
        else if(id == R.id.tab_eq_right) {
            tab_eq_right.setSelected(true);
            layout_eq_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Publishes the bar lists and band indexes to KPlayerApplication each time the screen pauses.
     * ArrayList.clone is shallow, so the application gets new lists holding these same
     * CommonSeekBar views, whose values keep changing while this screen lives.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KPlayerApplication.getInstance().mEqualbars_left = (ArrayList) mEqualbars_left.clone();
        KPlayerApplication.getInstance().mEqualbars_right = (ArrayList) mEqualbars_right.clone();
        KPlayerApplication.getInstance().selCompIndex = selCompIndex;
        KPlayerApplication.getInstance().mCompressor_seekbar = (ArrayList) mCompressor_seekbar.clone();
        KPlayerApplication.getInstance().selExpdIndex = selExpdIndex;
        KPlayerApplication.getInstance().mExpander_seekbar = (ArrayList) mExpander_seekbar.clone();
        KPlayerApplication.getInstance().mCrossOver_seekbar = (ArrayList) mCrossOver_seekbar.clone();
    }

    /**
     * Only the list references are cleared; selCompIndex and selExpdIndex stay on
     * KPlayerApplication with the values from the last pause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application lets go of this screen's bars; getCurrentDspValues makes its own again.
        KPlayerApplication.getInstance().mEqualbars_left = null;
        KPlayerApplication.getInstance().mEqualbars_right = null;
        KPlayerApplication.getInstance().mCompressor_seekbar = null;
        KPlayerApplication.getInstance().mExpander_seekbar = null;
        KPlayerApplication.getInstance().mCrossOver_seekbar = null;
    }

    /**
     * Calls printValue on the first three crossover bars: LowVol, Low Freq and Mid.
     */
    private void printValue() {
        mCrossOver_seekbar.get(0).printValue();
        mCrossOver_seekbar.get(1).printValue();
        mCrossOver_seekbar.get(2).printValue();
    }
}
