/*
 * Runs an ActiveTune measurement and stores the resulting equalizer gains. The start button resets
 * the engine, recorder and test-tone player held by the PlayerManager singleton. It then
 * initializes the engine with the recorder's sample rate and buffer size, and starts recording and
 * playback once the engine accepts the measurement. The completion listener set in onCreate stops
 * both; on success it copies the left and right gains into PlayerManager, saves and applies them,
 * and sends the user to DspActivity. m_bActiveTuneMeasurementStarted guards every start and stop.
 */
package com.zenretia.klistenplayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedex.android.wiseaudio.activetune.WAActiveTuneMeasurementCompleteListener;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.ActiveTuneEq;

import java.util.ArrayList;

public class MeasurementActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout btn_measurement_start;
    private LinearLayout btn_measurement_stop;

    /**
     * True from startActiveTuneTest until the measurement completes, fails to start or is stopped.
     * It blocks a second start and makes a stop with no running test do nothing.
     */
    private boolean m_bActiveTuneMeasurementStarted = false;
    private boolean m_bActiveTuneMeasurementDone = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measurement);
        initViews();

        PlayerManager.getInstance().printActiveTuneValue(MeasurementActivity.class.getName());

        m_bActiveTuneMeasurementDone = false;
        // Set on the engine held by the shared PlayerManager, so it receives the completion of
        // measurements started by this screen's start button.
        PlayerManager.getInstance().mWAActiveTune.setOnMeasurementCompleteListener(new WAActiveTuneMeasurementCompleteListener() {
            @Override
            public final void onComplete(boolean success) {
                if (success == true) {
                    // 녹음 중지
                    PlayerManager.getInstance().mAudioRecord.stopRecording();
                    // 테스트 톤 플레이 중지
                    // Thread.sleep을 통해 Complete를 받은 시점에서 넉넉히 wait
                    try {
                        // If interrupted, the wait is cut short but playback is still stopped.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PlayerManager.getInstance().mAudioPlayer.stopPlayback();

                    // Channel 0 becomes the left gains and channel 1 the right, as the loop below
                    // stores them.
                    float[] leftresult = PlayerManager.getInstance().mWAActiveTune.GetGains(0);
                    float[] rightresult = PlayerManager.getInstance().mWAActiveTune.GetGains(1);

                    ArrayList<ActiveTuneEq> activeTuneEq = new ArrayList<ActiveTuneEq>();
                    // Exactly ten bands are copied, so both gain arrays must hold at least ten
                    // values. Index i fills column i of rows 0 and 1 of m_resultActiveTuneEQ and
                    // position i of the list.
                    for (int i = 0; i < 10; i++) {
                        PlayerManager.getInstance().m_resultActiveTuneEQ[0][i] = leftresult[i];
                        PlayerManager.getInstance().m_resultActiveTuneEQ[1][i] = rightresult[i];

                        ActiveTuneEq newEq = new ActiveTuneEq();
                        newEq.eqLeft = leftresult[i];
                        newEq.eqRight = rightresult[i];
                        activeTuneEq.add(i,newEq);
                    }
                    PlayerManager.getInstance().printActiveTuneValue(MeasurementActivity.class.getName());
                    m_bActiveTuneMeasurementDone = true;

                    // The gains are saved to preferences, then applied to the equalizer from the
                    // shared array just filled. ActiveTune is then marked active before the DSP
                    // data is reloaded for that type.
                    KPlayerPreferences.saveTestedActiveTune(MeasurementActivity.this, activeTuneEq);
                    PlayerManager.getInstance().setEqualizer(false, PlayerManager.getInstance().m_resultActiveTuneEQ);
                    KPlayerPreferences.setActiveTuneActivate(MeasurementActivity.this, true);
                    PlayerManager.getInstance().reloadAllDSPData(KPlayerConst.WATYPE.ACTIVETUNE);

                    // DspActivity opens only after the user confirms the alert, with
                    // KEY_IS_DOING_ACTIVETUNE_TEST set to true.
                    AlertDialogUtil.sAlert(MeasurementActivity.this, "", getString(R.string.str_activetune_measurement_success), R.string.alert_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MeasurementActivity.this, DspActivity.class);
                            intent.putExtra("KEY_IS_DOING_ACTIVETUNE_TEST", true);
                            startActivityFromRight(intent);
                            finish();
                        }
                    });
                } else {
                    // 녹음 중지
                    PlayerManager.getInstance().mAudioRecord.stopRecording();
                    // 테스트 톤 플레이 중지
                    PlayerManager.getInstance().mAudioPlayer.stopPlayback();
                }
                // Reset on both outcomes, so the start button works again after a success or a
                // failure.
                m_bActiveTuneMeasurementStarted = false;
            }
        });
    }

    private void initViews() {
        TextView title = findViewById(R.id.tv_popup_title);
        title.setText(R.string.str_title_measurement);

        LinearLayout btn_close = findViewById(R.id.ll_btn_popup_close);
        btn_close.setOnClickListener(this);

        btn_measurement_start = findViewById(R.id.btn_measurement_start);
        btn_measurement_stop = findViewById(R.id.btn_measurement_stop);

        btn_measurement_start.setOnClickListener(this);
        btn_measurement_stop.setOnClickListener(this);
    }

    /**
     * Back stops any running test and returns to ActiveTuneActivity instead of following the
     * default back behavior.
     */
    @Override
    public void onBackPressed() {
        stopActiveTuneTest();
        Intent intent = new Intent(this, ActiveTuneActivity.class);
        startCustomActivity(intent);
        finish();
    }

    private void startActiveTuneTest() {
        // A second tap while measuring only shows a toast; nothing is restarted.
        if (m_bActiveTuneMeasurementStarted) {
            Toast.makeText(this, getString(R.string.str_calibration_doing_test), Toast.LENGTH_SHORT).show();
        } else {
            // 측정전에 해야할 일들..
            PlayerManager.getInstance().mWAActiveTune.CancelCalibration();
            PlayerManager.getInstance().mWAActiveTune.CancelMeasurement();

            // 녹음 중지
            if(PlayerManager.getInstance().mAudioPlayer != null){
                PlayerManager.getInstance().mAudioRecord.stopRecording();
            }
            // 테스트 톤 플레이 중지
            if(PlayerManager.getInstance().mAudioPlayer != null){
                PlayerManager.getInstance().mAudioPlayer.stopPlayback();
            }

            // Set before Initialize and StartMeasurement; if the engine refuses to start, the flag
            // is cleared again so the next tap can retry.
            m_bActiveTuneMeasurementStarted = true;
            PlayerManager.getInstance().mWAActiveTune.Initialize(PlayerManager.getInstance().mAudioRecord.getSampleRate(), PlayerManager.getInstance().mAudioRecord.getBufferSize(), PlayerManager.getInstance().m_initializeEQ);

            // Measurement 시작
            if (!PlayerManager.getInstance().mWAActiveTune.StartMeasurement()) {
                m_bActiveTuneMeasurementStarted = false;
                return;
            }

            // 녹음 시작
            PlayerManager.getInstance().mAudioRecord.startRecording();
            // 테스트 톤 플레이
            PlayerManager.getInstance().mAudioPlayer.startPlayback();
        }
    }

    private void stopActiveTuneTest() {
        // Because the flag is cleared first, repeated stop calls, or a stop with no test running,
        // do nothing.
        if (m_bActiveTuneMeasurementStarted) {
            m_bActiveTuneMeasurementStarted = false;
            PlayerManager.getInstance().mWAActiveTune.CancelMeasurement();
            // 녹음 중지
            PlayerManager.getInstance().mAudioRecord.stopRecording();
            // 테스트 톤 플레이 중지
            PlayerManager.getInstance().mAudioPlayer.stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_popup_close:
                stopActiveTuneTest();
                // Calls the inherited onBackPressed directly, so the close button skips this
                // class's override and does not open ActiveTuneActivity.
                super.onBackPressed();
                break;
            case R.id.btn_measurement_start:
                startActiveTuneTest();
                break;
            case R.id.btn_measurement_stop:
                stopActiveTuneTest();
                break;
        }
    }
}
