/*
 * Runs a three-step instruction screen ahead of a sound test, showing text and an image for each
 * step from two parallel resource arrays indexed by cur_step. Pressing next moves forward one
 * step, and after the last step it opens WiseAudioTestActivity. On the last step the button is
 * relabeled and enabled only when the audio system or the application reports a wired headset or a
 * Bluetooth link. While that step is shown, a headset-plug receiver sends messages through
 * mHandler that enable or disable the button. The receiver is registered in onCreate and released
 * in onDestroy.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.receiver.EarphoneConnectReceiver;

public class WiseAudioTestStepActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = WiseAudioTestStepActivity.class.getName();

    private LinearLayout ll_test_info;

    private ImageView iv_test;
    private TextView tv_test;
    private LinearLayout btn_next;

    /**
     * Both arrays need one entry per step, three in all, to match the step limit checked in
     * onClick; index 2 is the final step.
     */
    private int[] str_next_info = {R.string.str_wiseaudio_test_info_1, R.string.str_wiseaudio_test_info_2, R.string.str_wiseaudio_test_info_3};
    private int[] img_next_info = {R.drawable.wise_test_1, R.drawable.wise_test_2, R.drawable.wise_test_4};

    /**
     * Holds the step currently on screen, 0 to 2; onClick raises it to 3 just before leaving the
     * screen.
     */
    private int cur_step = 0;

    /**
     * Created while the activity is constructed, so this handler uses that thread's looper and can
     * update the button directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Plug events before the final step are ignored, since setCurrentStepInfo checks the
            // headset state again when step 2 opens.
            if (cur_step == 2) {

                // 512: headset plugged in, 513: headset removed
                if (msg.what == EarphoneConnectReceiver.MSG_PLUGGED) {
                    isConnectedEarPhone = true;
                    btn_next.setEnabled(true);
                } else if (msg.what == EarphoneConnectReceiver.MSG_UNPLUGGED) {
                    isConnectedEarPhone = false;
                    btn_next.setEnabled(false);
                }

            }

            return true;
        }
    });

    private BroadcastReceiver mHeadsetReceiver;
    private boolean isConnectedEarPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiseaudio_test_step);

        initViews();

        cur_step = 0;

        // The receiver forwards headset-plug broadcasts to mHandler; it must be unregistered in
        // onDestroy.
        mHeadsetReceiver = new EarphoneConnectReceiver(mHandler);
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetReceiver, mIntentFilter);

        // Stops any playback before the test steps begin.
        if (MusicUtils.isPlaying()) {
            MusicUtils.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null after unregistering makes a second pass skip this; the catch
        // absorbs the exception unregisterReceiver throws for a receiver that is not registered.
        if (mHeadsetReceiver != null) {
            try {
                unregisterReceiver(mHeadsetReceiver);
                mHeadsetReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_popup_title)).setText(R.string.str_title_wiseaudio_test);

        LinearLayout btn_popup_close = findViewById(R.id.ll_btn_popup_close);
        btn_popup_close.setOnClickListener(this);

        ll_test_info = findViewById(R.id.ll_test_info);

        iv_test = findViewById(R.id.iv_test);
        tv_test = findViewById(R.id.tv_test);

        btn_next = findViewById(R.id.btn_next);

        // Shows step 0, because cur_step still holds its initial value here.
        tv_test.setText(str_next_info[cur_step]);
        iv_test.setImageResource(img_next_info[cur_step]);

        btn_next.setOnClickListener(this);

    }

    /**
     * step must be 0, 1 or 2 to index the arrays; only step 2 changes the button.
     */
    private void setCurrentStepInfo(int step) {

        tv_test.setText(str_next_info[step]);
        iv_test.setImageResource(img_next_info[step]);

        if (step == 2) {

            // Relies on the first child of the next button being a TextView.
            TextView textView = (TextView) btn_next.getChildAt(0);
            textView.setText(R.string.str_wiseaudio_test_start);

            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Disabled first, then enabled if any one of four checks passes: wired headset,
            // Bluetooth pairing, SCO on, or a Bluetooth connection.
            btn_next.setEnabled(false);

            if (mAudioManager.isWiredHeadsetOn()) {
                btn_next.setEnabled(true);
            } else {
                if (KPlayerApplication.getInstance().isPairingBlueTooth()) {
                    btn_next.setEnabled(true);
                } else {
                    if (mAudioManager.isBluetoothScoOn()) {
                        btn_next.setEnabled(true);
                    } else if (KPlayerApplication.getInstance().isConnectedBlueTooth()) {
                        btn_next.setEnabled(true);
                    }
                }
            }
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:

                // The increment comes before the check: 0 becomes 1 and 1 becomes 2, which show
                // new steps, while 2 becomes 3, which starts the test.
                cur_step++;

                if (cur_step < 3) {
                    setCurrentStepInfo(cur_step);
                } else {
                    startCustomActivity(new Intent(WiseAudioTestStepActivity.this, WiseAudioTestActivity.class));
                    // Finishing here removes this screen from the back stack, so Back from the
                    // test does not return to it.
                    finish();
                }

                break;
            case R.id.ll_btn_popup_close:

                onBackPressed();

                break;
        }

    }

}
