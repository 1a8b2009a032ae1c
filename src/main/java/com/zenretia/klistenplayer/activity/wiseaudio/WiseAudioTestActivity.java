/*
 * Runs an interactive hearing test through WATest and turns its result into per-band values for
 * each ear. onCreate registers a call-state listener and starts the test; mHandler then ticks
 * every 2500 ms, passing the latest button state to wa_process_stereo, fetching the matching sound
 * with WASound.wa_get_data and playing it through a file and MediaPlayer. A btn_ok press only sets
 * bKeyState, which the next tick turns into waInOut.key. waInOut is the state all steps share: at
 * WA_END the results are read, stored in KPlayerApplication and PlayerManager and the result
 * screen opens, while WA_BREAK or a call ends polling.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedex.android.wiseaudio.tester.WASound;
import com.pelbedex.android.wiseaudio.tester.WATest;
import com.pelbedex.android.wiseaudio.tester.WA_IN_OUT;
import com.pelbedex.android.wiseaudio.tester.WA_SND_DATA;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.manager.PlayerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WiseAudioTestActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = WiseAudioTestActivity.class.getName();

    private LinearLayout btn_ok, btn_go_result;
    private static final int TIME_MSG = 1;
    /**
     * Message id posted by UserPhoneStateListener; the handler treats it the same as 513.
     */
    private final int RECEIVE_CALL = 0x202;
    private WA_IN_OUT waInOut = new WA_IN_OUT();
    private WA_SND_DATA waSndData = new WA_SND_DATA();
    /**
     * bKeyState is a pending press that the next tick consumes; bState is true while a test is
     * running and decides whether startTest starts or breaks.
     */
    boolean bKeyState, bState;
    /**
     * Ten band values per channel; they stay at zero for any band the engine does not return.
     */
    private short[] leftEQs = new short[10];
    private short[] rightEQs = new short[10];
    private UserPhoneStateListener callListener = null;
    private AudioManager mAudMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiseaudio_test);

        initViews();

        callListener = new UserPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

        startTest();

    }

    @Override
    public void onDestroy() {
        // Pending ticks go first, so no tick can play sound after the file is deleted and the
        // player released.
        mHandler.removeMessages(TIME_MSG);

        try {
            // The cleanup steps share one try, so a failure is only logged and super.onDestroy
            // still runs.
            File file = new File(filePath);
            file.delete();

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // LISTEN_NONE unregisters the listener, so no call event posts to the handler after
            // destroy.
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);

            if (mp != null) {
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_popup_title)).setText(R.string.str_title_wiseaudio_test);
        findViewById(R.id.ll_btn_popup_close).setOnClickListener(this);

        btn_ok = findViewById(R.id.btn_ok);
        btn_go_result = findViewById(R.id.btn_go_result);
        btn_go_result.setEnabled(false);

        btn_ok.setOnClickListener(this);
        btn_go_result.setOnClickListener(this);
    }

    private void initFrequency() {
        for (int i = 0; i < 10; i++) {
            leftEQs[i] = 0;
            rightEQs[i] = 0;
        }
    }

    /**
     * Each channel is read by setting a result-request status and calling wa_process_stereo again.
     * Only a return of 0 copies values, so a failed channel keeps the zeros from initFrequency.
     * The copy stops at the shorter of db.length and 10; an 8-entry db fills bands 0 to 7 and
     * leaves 8 and 9 at zero.
     */
    private void waTestGetResult() {
        // read left channel dB values
        waInOut.status = WATest.WA_RLT_L;
        if (WATest.wa_process_stereo(waInOut) == 0) {
            for (int i = 0; i < waInOut.db.length && i < 10; i++)
                leftEQs[i] = waInOut.db[i];
        }
        // read right channel dB values
        waInOut.status = WATest.WA_RLT_R;
        if (WATest.wa_process_stereo(waInOut) == 0) {
            for (int i = 0; i < waInOut.db.length && i < 10; i++)
                rightEQs[i] = waInOut.db[i];
        }

        KPlayerApplication.getInstance().setLeftWiseTestEQs(leftEQs);
        KPlayerApplication.getInstance().setRightWiseTestEQs(rightEQs);

        for (int i = 0; i < 10; i++) {
            // Row 0 holds the left ear and row 1 the right; WiseAudioTestPlayActivity reads this
            // matrix.
            PlayerManager.getInstance().m_resultWiseAudioTesterEQ[0][i] = leftEQs[i];
            PlayerManager.getInstance().m_resultWiseAudioTesterEQ[1][i] = rightEQs[i];
        }
        PlayerManager.getInstance().printWiseAudioValue(TAG);
    }

    /**
     * Acts as a toggle: when no test runs, the bands are zeroed and a test starts; otherwise a
     * break is requested.
     */
    private void startTest() {
        if (!bState){
            initFrequency();
            waTestStart();
        } else
            waTestBreak();
    }

    /**
     * The waiting flag is set before the first tick, so a second startTest call breaks instead of
     * starting again.
     */
    private void waTestStart() {
        setWaiting(true);
        waTestInit();
        mHandler.sendEmptyMessage(TIME_MSG);
    }

    private void waTestBreak() {
        // The next tick sees WA_BREAK and stops polling without reading results.
        waInOut.status = WATest.WA_BREAK;
    }

    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case TIME_MSG:
                    // Clears any queued tick, so at most one stays pending.
                    this.removeMessages(TIME_MSG);

                    // test finished or interrupted
                    if (waInOut.status == WATest.WA_END ||
                            waInOut.status == WATest.WA_BREAK)
                    {
                        // Only a normal end reads results; a break just clears the waiting flag
                        // and leaves the screen open.
                        if (waInOut.status == WATest.WA_END)
                        {
                            setWaiting(false);
                            waTestFinish();
                        }
                        else
                        {
                            setWaiting(false);
                        }
                    }
                    else
                    {
                        // A press is sent as key 1 for exactly one tick and then reset; a press
                        // between ticks reaches the engine up to 2500 ms later.
                        if (bKeyState)
                        {
                            Log.e(TAG, "clicked");
                            waInOut.key = 1;
                            bKeyState = false;
                        } else {
                            Log.e(TAG, "not clicked");
                            waInOut.key = 0;
                        }
                        // The return value is ignored here; the status and code left in waInOut
                        // choose the sound now and the branch on the next tick.
                        WATest.wa_process_stereo(waInOut);
                        WASound.wa_get_data((short) 0, waInOut.code, waSndData);
                        playSndData(waSndData);

                        // Only this branch reschedules, so a tick that sees WA_END or WA_BREAK
                        // ends the loop.
                        sendEmptyMessageDelayed(TIME_MSG, 2500);
                    }
                    break;
                case RECEIVE_CALL:
                // Either message stops the test and closes the screen.
                case 513:
                    waTestBreak();
                    finish();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * If wa_init returns nonzero, waInOut is left as it was, although waTestStart still schedules
     * the first tick.
     */
    private void waTestInit() {
        if (WATest.wa_init(0, 3) != 0)
        {
            return;
        }

        waInOut.status = WATest.WA_START;
        waInOut.count = 1;
        waInOut.code = 0;
        waInOut.key = 2;
        bKeyState = false;
    }

    private void setWaiting(boolean bState){
        this.bState = bState;
    }

    /**
     * A nonzero wa_finish shows a failure toast and closes the screen. Otherwise the results are
     * stored before the result activity opens, because that screen reads them from
     * KPlayerApplication.
     */
    private void waTestFinish() {
        if (WATest.wa_finish() != 0){
            Toast.makeText(this, getString(R.string.str_wiseaudio_test_failed), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            waTestGetResult();
            Toast.makeText(this, getString(R.string.str_wiseaudio_test_success), Toast.LENGTH_SHORT).show();

            startCustomActivity(new Intent(this, WiseAudioTestResultActivity.class));
            finish();
        }
    }

    /**
     * Presses after WA_END are ignored; several presses between two ticks merge into one key 1.
     */
    private void waTestListenKey() {
        if (waInOut.status == WATest.WA_END)
            return;

        Toast.makeText(this, getString(R.string.str_wiseaudio_test_touched), Toast.LENGTH_SHORT).show();

        bKeyState = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                waTestListenKey();
                break;

            case R.id.ll_btn_popup_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Every tick reuses this one file, overwriting it, and onDestroy deletes it.
     */
    private final String filePath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/wiseaudio.mp3";

    private MediaPlayer mp = null;
    private void playSndData(WA_SND_DATA sndData) {
        // When data_len is 0, nothing is written or restarted and any earlier sound keeps playing.
        if (sndData.data_len != 0) {
            try {
                // A write error is only logged, and playback is still attempted from whatever the
                // file holds.
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    fos.write(sndData.data);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // The old player is stopped and released first, so only one MediaPlayer is alive
                // at a time.
                if (mp != null) {
                    if (mp.isPlaying())
                        mp.stop();

                    mp.release();
                    mp = null;
                }

                mp = new MediaPlayer();
                mp.setLooping(false);

                mp.setDataSource(filePath);
                // prepare runs synchronously on the UI thread inside the handler tick.
                mp.prepare();
                mp.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public class UserPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Both ringing and off-hook post to the handler, so the break and finish run on the UI
            // thread; the idle state is ignored.
            if ((state == TelephonyManager.CALL_STATE_OFFHOOK) || (state == TelephonyManager.CALL_STATE_RINGING)) {
                mHandler.sendEmptyMessage(RECEIVE_CALL);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
