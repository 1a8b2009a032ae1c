/*
 * Runs a playback-and-record calibration for ActiveTune and steers the music stream volume from
 * its feedback. The screen opens on an info panel; btn_start swaps in the calibration panel.
 * There, one of five depth buttons picks a target level, and the start button initializes
 * PlayerManager's mWAActiveTune, starts calibration, and then starts recording and playback.
 * Engine callbacks arrive through the listener set in initViews: onAdjustVolume moves the volume
 * bar by a step derived from deep. onComplete, or two consecutive deep == 0 reports, lead via
 * mSuccessHandler to a dialog that continues to MeasurementActivity.
 */
package com.zenretia.klistenplayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedex.android.wiseaudio.activetune.WAActiveTuneCalibrationCompleteListener;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.view.CommonSeekBar;

public class CalibrationActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = CalibrationActivity.class.getName();

    /**
     * True from a successful start until stopCalibrationTest runs, or until 2 s after completion
     * when the delayed runnable clears it. While it is true, a start click is refused with a
     * toast.
     */
    private boolean	m_bActiveTuneMeasurementStarted = false;
    private ScrollView ll_calibration;
    private LinearLayout ll_info;

    private LinearLayout    btn_test_start;
    private LinearLayout btn_calibration_start;
    private LinearLayout btn_calibration_stop;

    /**
     * setDeepBtn keeps exactly one of these five selected, and the selected one decides
     * target_volume.
     */
    private LinearLayout btn_deep_01, btn_deep_02, btn_deep_03, btn_deep_04, btn_deep_05;

    private CommonSeekBar mVolumeBar = null;

    /**
     * appropriateCnt counts deep == 0 reports since the last start. appropriateSequencial counts
     * consecutive ones and is reset by a start or any nonzero deep.
     */
    private int appropriateCnt		= 0;
    private int appropriateSequencial		= 0;

    /**
     * Set in initViews. Every volume read and write in this class goes through it on STREAM_MUSIC.
     */
    public AudioManager m_audMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        initViews();
    }

    private void initViews()
    {
        TextView tv_title = findViewById(R.id.tv_popup_title);
        tv_title.setText(R.string.str_title_calibration);
        LinearLayout ll_close = findViewById(R.id.ll_btn_popup_close);
        ll_close.setOnClickListener(this);

        ll_info = findViewById(R.id.ll_info);
        ll_calibration = findViewById(R.id.ll_calibration);

        ll_info.setVisibility(View.VISIBLE);
        ll_calibration.setVisibility(View.GONE);

        btn_test_start = findViewById(R.id.btn_start);
        btn_calibration_start = findViewById(R.id.btn_calibration_start);
        btn_calibration_stop = findViewById(R.id.btn_calibration_stop);

        btn_deep_01 = findViewById(R.id.btn_deep_01);
        btn_deep_02 = findViewById(R.id.btn_deep_02);
        btn_deep_03 = findViewById(R.id.btn_deep_03);
        btn_deep_04 = findViewById(R.id.btn_deep_04);
        btn_deep_05 = findViewById(R.id.btn_deep_05);

        btn_deep_01.setOnClickListener(this);
        btn_deep_02.setOnClickListener(this);
        btn_deep_03.setOnClickListener(this);
        btn_deep_04.setOnClickListener(this);
        btn_deep_05.setOnClickListener(this);
        // Depth two, target -40, is the choice in effect before any depth click.
        setDeepBtn(btn_deep_02);

        btn_test_start.setOnClickListener(this);
        btn_calibration_start.setOnClickListener(this);
        btn_calibration_stop.setOnClickListener(this);

        m_audMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        Log.e(TAG, "maxVolume > " + m_audMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeBar = findViewById(R.id.seekbar_volume);
        // The bar spans 0 to the stream's maximum index and starts at the current index, so bar
        // progress and stream volume share one scale.
        mVolumeBar.setMIN(0);
        mVolumeBar.setDecimal(1);
        mVolumeBar.setMAX(m_audMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeBar.setValue(m_audMgr.getStreamVolume(AudioManager.STREAM_MUSIC));
        mVolumeBar.setTitle("Volume");
        mVolumeBar.setTextColor(R.color.colorWhite);
        // Dragging the bar writes the progress straight to the music stream with flags 0, so no
        // system volume UI appears.
        mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                m_audMgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        PlayerManager.getInstance().mWAActiveTune.setOnCalibrationCompleteListener(new WAActiveTuneCalibrationCompleteListener() {
            @Override
            public void onComplete(boolean complete, int last_deep) {
                KPLog.we(TAG, "onComplete");
                if (complete) {
                    Log.e(TAG, "On Caribration Success. last_deep:" + last_deep);
                    KPLog.we(TAG, "On Caribration Success. last_deep:" + last_deep);

                    // Dialogs go through mSuccessHandler instead of being built here. A failure
                    // carries last_deep in arg1 so the handler can pick between its two messages.
                    mSuccessHandler.sendEmptyMessage(1);
                } else {
                    Log.e(TAG, "On Caribration Failed. last_deep:" + last_deep);
                    KPLog.we(TAG, "On Caribration Failed. last_deep:" + last_deep);
                    Message m = new Message();
                    m.what = 0;
                    m.arg1 = last_deep;
                    mSuccessHandler.sendMessage(m);
                }

                /* Measurement , Play Stop */
                PlayerManager.getInstance().mAudioRecord.stopRecording();
                // Recording stops at once, but playback stops 2 s later. The start flag stays true
                // until then, so a new start within those 2 s is refused.
                btn_deep_01.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /* Measurement , Play Stop */
                        PlayerManager.getInstance().mAudioPlayer.stopPlayback();
                        m_bActiveTuneMeasurementStarted = false;
                    }
                }, 2000);
            }

            @Override
            public void onAdjustVolume(int deep) {
                KPLog.we(TAG, "onAdjustVolume deep > " + deep);
                Log.e(TAG, String.format("On Aduject Volume : %d", deep));

                int current_volume = m_audMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e(TAG, "current_volume > " + current_volume);
                Log.e(TAG, "deep > " + deep);

                if (deep > 0) {
                    KPLog.we(TAG, "onAdjustVolume deep > 0");
                    // At the stream's maximum the volume is left unchanged, and a toast asks the
                    // user to raise the speaker volume.
                    if (current_volume >= m_audMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                        Toast.makeText(CalibrationActivity.this, getString(R.string.str_calibration_up_speaker_volume, String.valueOf(deep)), Toast.LENGTH_SHORT).show();
                    else {
                        // deep == 1 gets its own step because deep / 2 is 0 in integer division,
                        // which would change nothing. Larger values move by half, capped at the
                        // maximum; for example, volume 7 with deep 5 becomes min(9, max). This
                        // branch runs only below the maximum.
                        if (deep == 1)
                            current_volume = current_volume + 1;
                        else
                            current_volume = Math.min(current_volume + (deep / 2), m_audMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        mVolumeBar.setValue(current_volume);
                        Toast.makeText(CalibrationActivity.this, getString(R.string.str_calibration_set_volume, String.valueOf(current_volume)), Toast.LENGTH_SHORT).show();
                    }
                    // Any nonzero deep breaks the run of consecutive appropriate reports but
                    // leaves appropriateCnt unchanged.
                    appropriateSequencial = 0;
                } else if (deep < 0) {
                    KPLog.we(TAG, "onAdjustVolume deep < 0");
                    // At index 2 or lower the volume is not lowered; instead a toast asks the user
                    // to lower the speaker volume.
                    if (current_volume <= 2)
                        Toast.makeText(CalibrationActivity.this, getString(R.string.str_calibration_down_speaker_volume, String.valueOf(deep)), Toast.LENGTH_SHORT).show();
                    else {
                        // Halving works as in the upward case. deep -5 adds -5 / 2, which is -2
                        // because Java division truncates toward zero, so volume 6 becomes 4. deep
                        // -1 is handled separately because -1 / 2 is 0.
                        if (deep == -1)
                            current_volume = current_volume - 1;
                        else
                            current_volume = current_volume + (deep / 2);
                        mVolumeBar.setValue(current_volume);
                        Toast.makeText(CalibrationActivity.this, getString(R.string.str_calibration_set_volume, String.valueOf(current_volume)), Toast.LENGTH_SHORT).show();
                    }
                    appropriateSequencial = 0;
                } else {
                    KPLog.we(TAG, "onAdjustVolume deep == 0");
                    appropriateCnt++;
                    appropriateSequencial++;
                    Toast.makeText(CalibrationActivity.this, getString(R.string.str_calibration_appropriate_volume, String.valueOf(deep)), Toast.LENGTH_SHORT).show();
                    // Fires only when the run of consecutive deep == 0 reports reaches exactly
                    // two, and that ends the run as a success.
                    if(appropriateSequencial == 2){
                        KPLog.we(TAG, "onAdjustVolume deep == 0 appropriateSequencial");
                        doUserAppropriate();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A GONE info panel means the calibration panel is showing. Back then returns to the info
        // panel and stops any running test instead of leaving.
        if(ll_info.getVisibility() == View.GONE) {
            ll_info.setVisibility(View.VISIBLE);
            ll_calibration.setVisibility(View.GONE);
            stopCalibrationTest();
        }
        else {
            // From the info panel, back reopens ActiveTuneActivity, which finished itself when it
            // opened this screen.
            startCustomActivity(new Intent(CalibrationActivity.this, ActiveTuneActivity.class));
            finish();
        }
    }

    /**
     * setDeepBtn overwrites this, and startCalibrationTest sets it again from the selected button,
     * so the initial -30 matters only if no depth button were selected.
     */
    private int	target_volume = -30;
    private int currentVolume = 0;
    private void startCalibrationTest() {
        try {
            KPLog.we(TAG, "startCalibrationTest");
            // Music playback is stopped first. Any exception there is only printed, so the test
            // still goes on.
            if (MusicUtils.isPlaying()) {
                MusicUtils.stop();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if (m_bActiveTuneMeasurementStarted)
        {
            Toast.makeText(this, getString(R.string.str_calibration_doing_test), Toast.LENGTH_SHORT).show();
            return;
        }

        // The counters reset only after a start passes the running check, so a refused start keeps
        // the current run's counts.
        appropriateCnt = 0;
        appropriateSequencial = 0;
        // Runs on every accepted start, before StartCalibration, using the recorder's sample rate
        // and buffer size plus PlayerManager's m_initializeEQ.
        PlayerManager.getInstance().mWAActiveTune.Initialize(PlayerManager.getInstance().mAudioRecord.getSampleRate(), PlayerManager.getInstance().mAudioRecord.getBufferSize(), PlayerManager.getInstance().m_initializeEQ);

        // The depth buttons map to target levels in steps of 10, from btn_deep_01 at -30 to
        // btn_deep_05 at -70.
        if(btn_deep_01.isSelected())
            target_volume = -30;
        else if(btn_deep_02.isSelected())
            target_volume = -40;
        else if(btn_deep_03.isSelected())
            target_volume = -50;
        else if(btn_deep_04.isSelected())
            target_volume = -60;
        else if(btn_deep_05.isSelected())
            target_volume = -70;

        // If the engine does not start, neither recording nor playback begins and the flag stays
        // false.
        if (PlayerManager.getInstance().mWAActiveTune.StartCalibration(target_volume) != true)
            return;
        PlayerManager.getInstance().mAudioRecord.startRecording();
        PlayerManager.getInstance().mAudioPlayer.startPlayback();
        // The flag is set last, only after recording and playback have been started.
        m_bActiveTuneMeasurementStarted = true;
    }

    private void stopCalibrationTest() {
        // Does nothing when no test is running. So when the close button calls it and then
        // onBackPressed calls it again, the stop toast shows only once.
        if (m_bActiveTuneMeasurementStarted) {
            /* Stop */
            m_bActiveTuneMeasurementStarted = false;
            PlayerManager.getInstance().mWAActiveTune.CancelCalibration();
            PlayerManager.getInstance().mAudioRecord.stopRecording();
            PlayerManager.getInstance().mAudioPlayer.stopPlayback();
            Toast.makeText(this, getString(R.string.str_calibration_stopping_test), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_btn_popup_close:
            {
                // Close stops the test first. If the calibration panel is showing, onBackPressed
                // then returns to the info panel; otherwise it leaves for ActiveTuneActivity.
                stopCalibrationTest();
                onBackPressed();
            }
            break;
            case R.id.btn_start:
            {
                ll_info.setVisibility(View.GONE);
                ll_calibration.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.btn_calibration_start:
            {
                // The music stream volume before the test is kept on the application object as
                // testingCurrentVolume.
                KPlayerApplication.getInstance().testingCurrentVolume = m_audMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e(TAG, "currentVolume > " + KPlayerApplication.getInstance().testingCurrentVolume);
                KPLog.we(TAG, "currentVolume > " + KPlayerApplication.getInstance().testingCurrentVolume);
                startCalibrationTest();
            }
            break;
            case R.id.btn_calibration_stop:
            {
                // With two or more appropriate reports in this run, even if they were not
                // consecutive, stopping counts as a success and goes to the continue dialog. With
                // fewer, the test is cancelled.
                if (appropriateCnt >= 2) {
                    doUserAppropriate();
                } else {
                    stopCalibrationTest();
                }
            }
            break;
            case R.id.btn_deep_01:
            case R.id.btn_deep_02:
            case R.id.btn_deep_03:
            case R.id.btn_deep_04:
            case R.id.btn_deep_05:
            {
                setDeepBtn(v);
            }
            break;
        }
    }

    /**
     * The success path shared by two consecutive appropriate reports and the stop button. Like
     * onComplete's success case, it shows the continue dialog, stops recording now and stops
     * playback after 2 s.
     */
    private void doUserAppropriate() {
        mSuccessHandler.sendEmptyMessage(1);
        /* Measurement , Play Stop */
        PlayerManager.getInstance().mAudioRecord.stopRecording();
        btn_deep_01.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Measurement , Play Stop */
                PlayerManager.getInstance().mAudioPlayer.stopPlayback();
                m_bActiveTuneMeasurementStarted = false;
            }
        }, 2000);
    }

    /**
     * Clears all five buttons, then selects the clicked one so that exactly one stays selected,
     * and sets target_volume from its id. startCalibrationTest recomputes the same value at start.
     */
    private void setDeepBtn(View v){
        btn_deep_01.setSelected(false);
        btn_deep_02.setSelected(false);
        btn_deep_03.setSelected(false);
        btn_deep_04.setSelected(false);
        btn_deep_05.setSelected(false);

        v.setSelected(true);

        if(v.getId() == R.id.btn_deep_01)
            target_volume = -30;
        else if(v.getId() == R.id.btn_deep_02)
            target_volume = -40;
        else if(v.getId() == R.id.btn_deep_03)
            target_volume = -50;
        else if(v.getId() == R.id.btn_deep_04)
            target_volume = -60;
        else if(v.getId() == R.id.btn_deep_05)
            target_volume = -70;

    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity and
     * shows its dialogs there. A what of 1 means success and a what of 0 means failure.
     */
    private Handler mSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Confirming opens MeasurementActivity with KEY_IS_DOING_ACTIVETUNE_TEST set
                    // to true, then closes this screen.
                    AlertDialogUtil.sAlert(CalibrationActivity.this, "", CalibrationActivity.this.getString(R.string.str_calibration_success_next), R.string.alert_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CalibrationActivity.this, MeasurementActivity.class);
                            intent.putExtra("KEY_IS_DOING_ACTIVETUNE_TEST", true);
                            startCustomActivity(intent);
                            finish();
                        }
                    });
                    break;
                case 0:
                    // A positive last_deep picks str_calibration_deep_lower; zero or a negative
                    // value picks str_calibration_deep_higher. Neither dialog leaves the screen.
                    if (msg.arg1 > 0)
                        AlertDialogUtil.sAlert(CalibrationActivity.this, "", CalibrationActivity.this.getString(R.string.str_calibration_deep_lower));
                    else
                        AlertDialogUtil.sAlert(CalibrationActivity.this, "", CalibrationActivity.this.getString(R.string.str_calibration_deep_higher));
                    break;
            }
        }
    };
}
