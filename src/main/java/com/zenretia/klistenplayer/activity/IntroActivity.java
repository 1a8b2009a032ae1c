/*
 * Runs the launch screen. It asks for storage and microphone permissions when they are missing,
 * prepares the default folder off the main thread, then moves on to the track list. onCreate
 * either shows the permission panel, whose agree button triggers the system request, or goes
 * straight to checkDefaultFolder. onRequestPermissionsResult finishes the screen on any denial and
 * otherwise continues the same way. checkDefaultFolder chains preAction, backgroundAction and
 * postAction, and postAction schedules IntroTimer, which opens TrackMainActivity after 1.5
 * seconds.
 */
package com.zenretia.klistenplayer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.CustomProgressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends BaseActivity {
    private CustomProgressDialog progressDialog;

    /**
     * Must match the three permissions tested in checkPermissions, since this array is what
     * requestPermissions asks for.
     */
    protected String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private final int PERMISSIONS_REQUEST = 1000;

    private LinearLayout ll_permission, ll_agree;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        KPlayerApplication.getInstance().getHashKey();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ll_permission = findViewById(R.id.ll_permission);
        ll_agree = findViewById(R.id.ll_agree);
        // When a permission is missing, nothing proceeds until the user taps agree; the panel is
        // hidden before the system dialog appears.
        if (!checkPermissions()) {
            ll_permission.setVisibility(View.VISIBLE);
            ll_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_permission.setVisibility(View.GONE);
                    ActivityCompat.requestPermissions(IntroActivity.this, permissions, PERMISSIONS_REQUEST);
                }
            });
        } else {
            checkDefaultFolder();
        }
    }

    /**
     * The delay runs on a java.util.Timer thread, so IntroTimer.run, not the main thread, starts
     * the next activity.
     */
    private void goMain() {
        Timer timer = new Timer();
        TimerTask task = new IntroTimer();
        timer.schedule(task, 1500);
    }

    private class IntroTimer extends java.util.TimerTask {
        public void run() {
            Intent intent = new Intent(IntroActivity.this, TrackMainActivity.class);
            intent.putExtras(getIntent()); // a tapped push message's data, for its details
            // Marks the launch for TrackMainActivity on top of any extras copied from the intent
            // that opened this screen.
            intent.putExtra("isStart", true);
            startActivity(intent);
            finish();
        }
    }

    private boolean checkPermissions() {
        boolean granted = true;

        // Below Android 6.0 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean granted2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean granted3 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            // All three must be granted; one missing permission fails the whole check.
            if (!granted1 || !granted3 || !granted2) {
                granted = false;
            }
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            boolean denied = false;

            // An empty grantResults array, as when the request is interrupted, leaves denied
            // false, so the flow continues to checkDefaultFolder as if everything was granted.
            for (int count = 0; count < grantResults.length; count++) {
                if (grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    break;
                }
            }

            if (denied) {
                finish();
            } else {
                ll_permission.setVisibility(View.GONE);
                checkDefaultFolder();
            }
        }
    }

    private void checkDefaultFolder() {
        // preAction runs immediately on the calling thread, because just takes an already computed
        // value, so the progress dialog is shown on the main thread. Only the map step runs on the
        // io scheduler, and postAction runs back on the main thread.
        Disposable subscribe = Observable
                .just(preAction())
                .map(s -> backgroundAction(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( s -> postAction());
        // The subscription is handed to the inherited disposable through add.
        disposable.add(subscribe);
    }

    private String preAction() {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        return "";
    }

    private String backgroundAction(String str) {
        try{
            //check default folder
            KPlayerUtil.makeDefaultFolder();
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private void postAction() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        goMain();
    }
}
