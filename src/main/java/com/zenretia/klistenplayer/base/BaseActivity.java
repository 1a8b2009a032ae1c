/*
 * Shared base for the app's screens. onCreate binds to the music service through MusicUtils,
 * builds the two-item track menu and opens a CompositeDisposable; onDestroy unbinds that token and
 * disposes the container, so subclasses that override either method must call super. onResume
 * forces portrait again and rebinds when MusicUtils.sService is null, except on PlaybackActivity.
 * Screen changes go through helpers that pair startActivity with a slide animation, and some of
 * them also finish the current screen. Confirmation dialogs built with AlertDialogUtil lead to
 * login, playlist selection, track deletion and a daily warning whose date is kept in
 * KPlayerPreferences.
 */
package com.zenretia.klistenplayer.base;

import static com.zenretia.klistenplayer.constant.ConstKey.KEY_AUDIO_ID;
import static com.zenretia.klistenplayer.constant.ConstKey.KEY_AUDIO_ID_LIST;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.ActiveTuneActivity;
import com.zenretia.klistenplayer.activity.DspActivity;
import com.zenretia.klistenplayer.activity.PlaybackActivity;
import com.zenretia.klistenplayer.activity.list.PlayListMenuActivity;
import com.zenretia.klistenplayer.activity.member.LoginActivity;
import com.zenretia.klistenplayer.activity.preset.PresetActivity;
import com.zenretia.klistenplayer.activity.wiseaudio.WiseAudioActivity;
import com.zenretia.klistenplayer.activity.wiseaudio.WiseAudioTestActivity;
import com.zenretia.klistenplayer.activity.wiseaudio.WiseAudioTestStepActivity;
import com.zenretia.klistenplayer.listener.OnListEventListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.SongData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts both as the list-event listener and as the ServiceConnection passed to
 * MusicUtils.bindToService. The callbacks here are empty, so subclasses override the ones they
 * need.
 */
public class BaseActivity extends AppCompatActivity implements OnListEventListener, ServiceConnection {

    /**
     * Holds the name of BaseActivity itself, not of the subclass, so log lines add
     * getClass().getSimpleName() to show which screen wrote them.
     */
    private final String TAG = BaseActivity.class.getName();

    /**
     * Replaced on every bindService call and set back to null in onDestroy after unbinding; null
     * means there is nothing to unbind.
     */
    public MusicUtils.ServiceToken mToken;
    /**
     * Filled in onCreate: index 0 is the add-to-playlist label and index 1 is the delete label.
     */
    public CharSequence[] trackMenu;


    /**
     * Holds the single external-storage read permission, in the array form that permission
     * requests take.
     */
    protected String[] scanningPermission = {Manifest.permission.READ_EXTERNAL_STORAGE};



    /**
     * Stays null until onCreate runs; subscriptions that subclasses add to it are disposed
     * together in onDestroy.
     */
    public CompositeDisposable disposable = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KPLog.d(TAG, getClass().getSimpleName() + " onCreate");

        disposable = new CompositeDisposable();

        // Binding runs before the menu is built, with this activity passed as the
        // ServiceConnection callback.
        bindService();
        trackMenu = new CharSequence[]{
                getString(R.string.str_menu_add_playlist),
                getString(R.string.str_menu_delete)
        };

        // Orientation is locked to portrait here and again in onResume; any exception from the
        // call is only printed, so creation still finishes.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindService() {
        // Overwrites mToken with the token returned by this bind.
        mToken = MusicUtils.bindToService(this, this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    public void startScanService(){
        // Hands this activity to the SongManager singleton as the scan's context.
        SongManager.getInstance().startScan(this);
    }

    @Override
    public void onFuncClicked(SongData item) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        // Settings-type screens simply close and uncover whatever is below them. The two WiseAudio
        // test screens first open WiseAudioActivity and then finish. Every other screen keeps the
        // default back behaviour.
        if (this instanceof ActiveTuneActivity || this instanceof WiseAudioActivity || this instanceof DspActivity || this instanceof PresetActivity) {
            finish();
        } else if (this instanceof WiseAudioTestStepActivity || this instanceof WiseAudioTestActivity) {
            startCustomActivity(new Intent(this, WiseAudioActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }


    public void startCustomActivity(Intent intent) {
        startActivity(intent);
        // The transition has to follow startActivity to apply to it: the new screen slides in from
        // the left while the current one stays still.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_not_move);
    }


    public void startActivityFromRight(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }


    /**
     * Uses the same right-to-left slide as startActivityFromRight, but also finishes this screen,
     * so the new list screen replaces it instead of stacking on top.
     */
    public void startListActivityFromRight(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    /**
     * Mirrors startListActivityFromRight: the new screen enters from the left, this one exits to
     * the right and is finished.
     */
    public void startListActivityFromLeft(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        finish();
    }

    /**
     * The result comes back to this activity's onActivityResult under requestCode; the new screen
     * slides in from the right over a still one.
     */
    public void startAgreeActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_not_move);
    }


    public void showNeedLoginAlert() {
        // The title is empty. The positive button opens LoginActivity with the right-side slide,
        // and the negative button only dismisses the dialog.
        AlertDialogUtil.sAlert(this, "", getString(R.string.str_alert_need_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityFromRight(new Intent(BaseActivity.this, LoginActivity.class));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    public void showDangerAlert(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Both button actions come from the caller; the title is a fixed English string and the
        // message comes from a string resource.
        AlertDialogUtil.sAlert(this, "Warning", getString(R.string.str_alert_danger), okListener, cancelListener);
    }

    public void saveNoticedToday() {
        // Stores today as an eight-digit year-month-day string from the default calendar and time
        // zone, which is the form checkNoticedToday reads back.
        KPlayerPreferences.setAgreedWarningDate(this, new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
    }


    public boolean checkNoticedToday() {
        // An empty stored value means no agreement has been recorded, so the method returns false
        // without parsing anything.
        if (KPlayerPreferences.getAgreedWarningDate(this).length() == 0) {
            return false;
        } else
        if (Long.parseLong(KPlayerPreferences.getAgreedWarningDate(this)) == Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()))) {
            return true;
        } else {
            return false;
        }
    }

    public void showCloseAlertWithoutSave(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialogUtil.sAlert(this, "WiseAudio Test", getString(R.string.str_wiseaudio_alert_not_save), okListener, cancelListener);
    }


    @Override
    protected void onResume() {
        KPLog.d(TAG, "onResume");

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // PlaybackActivity is excluded; every other screen rebinds when the static service
        // reference is null.
        if (!(this instanceof PlaybackActivity) && MusicUtils.sService == null) {
            bindService();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        KPLog.d(TAG, getClass().getSimpleName() + " onDestroy");

        // Unbinds at most once, because the token is set to null straight after the call.
        if (mToken != null) {
            KPLog.d(TAG, getClass().getSimpleName() + " onDestroy unbindFromService");
            MusicUtils.unbindFromService(mToken);
            mToken = null;
        }

        // Skips a container that was never created or has already been disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        super.onDestroy();
    }


    /**
     * title heads the dialog, and audioid goes to PlayListMenuActivity as a long extra under
     * KEY_AUDIO_ID.
     */
    public void addPlayListDialog(String title, final long audioid) {
        //플레이 리스트 추가 팝업
        AlertDialogUtil.sAlert(this, title, getString(R.string.str_playlist_add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(BaseActivity.this, PlayListMenuActivity.class);
                intent.putExtra(KEY_AUDIO_ID, audioid);
                startCustomActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Works like addPlayListDialog but sends the whole long[] under KEY_AUDIO_ID_LIST. The
     * dialog's listener captures the array reference, so any change to the array before the click
     * is what gets sent.
     */
    public void addAllPlayListDialog(String title, final long[] audioidlist) {
        //플레이 리스트에 모두 추가 팝업
        AlertDialogUtil.sAlert(this, title, getString(R.string.str_playlist_add_all), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(BaseActivity.this, PlayListMenuActivity.class);
                intent.putExtra(KEY_AUDIO_ID_LIST, audioidlist);
                startCustomActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The message depends on Environment.isExternalStorageRemovable(): one text when primary
     * external storage is removable, another when it is not. listener may be null.
     */
    public void deleteTrackDialog(String title, final long selectedId, final ListChangedListener listener) {
        //실제 파일 삭제
        AlertDialogUtil.sAlert(this, title
                , Environment.isExternalStorageRemovable() ? getString(R.string.delete_song_desc)
                        : getString(R.string.delete_song_desc_nosdcard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MusicUtils.deleteTracks takes an array, so the single id is wrapped in a
                        // one-element array.
                        long[] list = new long[1];
                        list[0] = selectedId;
                        MusicUtils.deleteTracks(BaseActivity.this, list);
                        dialog.dismiss();

                        // Runs after the deletion and the dismissal so the caller can refresh its
                        // list; it is skipped when listener is null.
                        if (listener != null) {
                            listener.onTrackDeleted();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Callback for deleteTrackDialog, fired once for each confirmed deletion.
     */
    public interface ListChangedListener {

        void onTrackDeleted();

    }
}
