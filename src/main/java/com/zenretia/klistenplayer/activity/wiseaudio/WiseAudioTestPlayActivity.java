/*
 * Plays test audio through PlayerManager so the user can compare sound with and without the
 * measured equalizer. 500 ms after creation it selects both toggles, applies the stored gains and
 * starts the test player. The switch toggle decides whether mWADSP gets the PlayerManager result
 * matrix with the equalizer enabled, or zeros with it disabled; the play toggle starts and stops
 * the player. Next opens WiseAudioSaveActivity; back or close asks for confirmation and then
 * returns to WiseAudioActivity.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.manager.PlayerManager;

public class WiseAudioTestPlayActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = WiseAudioTestPlayActivity.class.getName();
	/**
	 * Index 0 labels the switched-off state and index 1 the switched-on state.
	 */
	private int id_str_wiseaudio[] = {R.string.str_wiseaudio_eq_off, R.string.str_wiseaudio_eq_on};
	private LinearLayout btn_next;
	private LinearLayout ll_btn_play, ll_btn_switch;
    private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wiseaudio_test_play);
		initViews();
		PlayerManager.getInstance().printWiseAudioValue(TAG);

        // Both views must be selected before updateResultGains runs, because it reads
        // ll_btn_switch to pick the measured gains or zeros.
        tv_info.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_btn_play.setSelected(true);
                ll_btn_switch.setSelected(true);

                updateResultGains();

                PlayerManager.getInstance().startWiseTestPlayer(WiseAudioTestPlayActivity.this);
            }
        }, 500);
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.tv_popup_title)).setText(R.string.str_title_wiseaudio_test);
		findViewById(R.id.ll_btn_popup_close).setOnClickListener(this);

        tv_info = findViewById(R.id.tv_info);
		ll_btn_play = findViewById(R.id.ll_btn_play);
		ll_btn_switch = findViewById(R.id.ll_btn_switch);

		ll_btn_play.setOnClickListener(this);
		ll_btn_switch.setOnClickListener(this);

		// Both toggles start deselected; the delayed runnable in onCreate selects them.
		ll_btn_play.setSelected(false);
		ll_btn_switch.setSelected(false);

        btn_next = findViewById(R.id.ll_next);
        btn_next.setOnClickListener(this);
	}

    @Override
    public void onBackPressed() {
        // The first listener confirms: it leaves for WiseAudioActivity and finishes. The second
        // only dismisses the dialog and stays on this screen.
        showCloseAlertWithoutSave(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                startCustomActivity(new Intent(WiseAudioTestPlayActivity.this, WiseAudioActivity.class));
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
            case R.id.ll_btn_play:
                // The selected state of the view is the only record of whether the test player is
                // running.
                if (ll_btn_play.isSelected()) {
                    ll_btn_play.setSelected(false);

                    PlayerManager.getInstance().stopWiseTestPlayer();
                } else {
                    ll_btn_play.setSelected(true);
                    PlayerManager.getInstance().startWiseTestPlayer(this);
                }
                break;
            case R.id.ll_btn_popup_close :
                onBackPressed();
                break;

            case R.id.ll_btn_switch:
                setSwitch();
                break;

            case R.id.ll_next:
                startCustomActivity(new Intent(this, WiseAudioSaveActivity.class));
                finish();
                break;
		}
	}

    @Override
    protected void onDestroy() {
        // Stops the test player so playback does not continue after this screen is left.
        PlayerManager.getInstance().stopWiseTestPlayer();
        super.onDestroy();
    }

    private void setSwitch() {
		// The label and the DSP are updated together, so the text always matches the equalizer
		// state.
		if (ll_btn_switch.isSelected()) {
			ll_btn_switch.setSelected(false);
            tv_info.setText(id_str_wiseaudio[0]);
        } else {
			ll_btn_switch.setSelected(true);
            tv_info.setText(id_str_wiseaudio[1]);
        }

		updateResultGains();
	}

    /**
     * Builds a 2x10 matrix, row 0 left and row 1 right. Every value stays 0 unless the switch is
     * selected; a stored -5 becomes -5.0f when on and 0 when off.
     */
    public void updateResultGains(){
        float resultEqualizerGains[][] = new float[2][10];
        for (int i = 0; i < 2; i ++)
        {
            for (int j = 0; j < 10; j ++)
            {
                resultEqualizerGains[i][j] = 0;

                if (ll_btn_switch.isSelected()) {
                    resultEqualizerGains[i][j] = PlayerManager.getInstance().m_resultWiseAudioTesterEQ[i][j];
                }
            }
        }

        setEqualizer(resultEqualizerGains);
    }

    public void setEqualizer(float[][] resultEqGains) {
        // The enabled flag follows the switch, so when it is off the zero gains are sent to a
        // disabled equalizer.
        PlayerManager.getInstance().mWADSP.SetEqualizerEnabled(ll_btn_switch.isSelected());

        WAEqualizerParams waEqualizerParams = new WAEqualizerParams();

        short[] leftEQs = new short[10];
        for (int i = 0; i < 10; i++) {
            // The cast truncates toward zero; values copied from the short result matrix come back
            // unchanged.
            leftEQs[i] = (short)resultEqGains[0][i];
            Log.e(TAG, "left[" + i + "] > " + leftEQs[i]);
        }
        waEqualizerParams.setLEFT(leftEQs);

        short[] rightEQs = new short[10];
        for (int i = 0; i < 10; i++) {
            rightEQs[i] = (short)resultEqGains[1][i];
            Log.e(TAG, "right[" + i + "] > " + rightEQs[i]);
        }
        waEqualizerParams.setRIGHT(rightEQs);

        PlayerManager.getInstance().mWADSP.SetEqualizer(waEqualizerParams);
    }
}
