/*
 * Shows the now-playing screen for a track played by a bound player service, and lets the user
 * control playback and pick a sound preset. onStart binds through MusicUtils and registers a
 * receiver for metadata and play-state broadcasts. Once connected, startPlayback fills in the
 * track info and starts a self-rescheduling REFRESH loop on mHandler that moves the time label and
 * seek bar until onStop sets paused. Album art is decoded on a low-priority looper thread (Worker
 * plus AlbumArtHandler) and handed back to mHandler on the main thread. Presets are read once the
 * write-storage permission is held, shown in a ViewPager, and applied on an RxJava I/O thread when
 * the page changes.
 */
package com.zenretia.klistenplayer.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.PlayListMenuActivity;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.activity.member.MyPageActivity;
import com.zenretia.klistenplayer.activity.preset.PresetActivity;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.ActivityPlaybackBinding;
import com.zenretia.klistenplayer.listener.OnPresetResultEventListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.vo.PresetVo;
import com.zenretia.klistenplayer.service.IPlayerService;
import com.zenretia.klistenplayer.service.PlayerService;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.PresetData;
import com.nineoldandroids.animation.ObjectAnimator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class PlaybackActivity extends BaseActivity implements MusicUtils.Defs, View.OnClickListener, OnPresetResultEventListener {
	private final String TAG = PlaybackActivity.class.getName();

	private ActivityPlaybackBinding binding;
	/**
	 * Passed to requestPermissions with request code 100, which onRequestPermissionsResult
	 * matches.
	 */
	private String [] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Bound to mAlbumArtWorker's looper in onCreate, so its handleMessage runs off the main
	 * thread; the worker is quit in onDestroy.
	 */
	private AlbumArtHandler mAlbumArtHandler;
	private Worker mAlbumArtWorker;
	private IPlayerService mService = null;
	private int seekmethod;
	/**
	 * False between onStart and onStop; queueNextRefresh checks it so no REFRESH message is queued
	 * while the screen is stopped.
	 */
	private boolean paused;
	private long mPosOverride = -1;
	/**
	 * Track length in milliseconds, 0 until the delayed read in updateTrackInfo sets it; it is
	 * both the seek bar maximum and the pacing input for refreshNow.
	 */
	private int mDuration;

	/**
	 * Audio id of the current track, sent as the "id" extra when the playlist menu is opened from
	 * btn_add.
	 */
	private long trackId;

	/**
	 * REFRESH, QUIT, ALBUM_ART_DECODED and DURATION are handled by mHandler; GET_ALBUM_ART goes
	 * only to AlbumArtHandler.
	 */
	private static final int REFRESH = 1;
	private static final int QUIT = 2;
	private static final int GET_ALBUM_ART = 3;
	private static final int ALBUM_ART_DECODED = 4;
	private static final int DURATION = 5;

	// preset
	private ArrayList<PresetData> presetArrayList = new ArrayList<>();
	/**
	 * Index into presetArrayList; set from the saved file name in loadPresetList and from page
	 * selection in changePreset, then read by presetBackgroundAction.
	 */
	private int presetPos = 0;
	private PresetPagerAdapter presetAdapter;

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
		}

		// Progress is in milliseconds because the bar's maximum is mDuration, so it is passed
		// straight to seek.
		public void onProgressChanged(SeekBar bar, int progress,
									  boolean fromuser) {
			// Calls from refreshNow's setProgress arrive with fromuser false; skipping them keeps
			// the service from being seeked to where it already is.
			if (!fromuser || (mService == null))
				return;
			try {
				mService.seek(progress);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			mPosOverride = -1;
		}
	};

	private View.OnClickListener mShuffleListener = new View.OnClickListener() {
		public void onClick(View v) {
			toggleShuffle();
		}
	};

	private View.OnClickListener mRepeatListener = new View.OnClickListener() {
		public void onClick(View v) {
			cycleRepeat();
		}
	};

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			doPauseResume();
		}
	};

	private View.OnClickListener mPrevListener = new View.OnClickListener() {
		// In the first 2000 ms of a track this goes to the previous track; later it restarts the
		// current one. Example: at 1500 ms prev(true) is called, at 5000 ms the track seeks to 0
		// and plays.
		public void onClick(View v) {
			if (mService == null)
				return;
			try {
				if (mService.position() < 2000) {

					mService.prev(true);
				} else {
					mService.seek(0);
					mService.play();
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	};

	private View.OnClickListener mNextListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mService == null)
				return;
			try {
				mService.next();

			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	};


	/**
	 * On connect the binder is wrapped, the UI and refresh loop are started, and the screen stays
	 * only if the service reports an audio id of 0 or more, playback, or a non-null path; a
	 * RemoteException falls through to the finish path below.
	 */
	private ServiceConnection osc = new ServiceConnection() {
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			KPLog.d(TAG, "onServiceConnected");
			mService = IPlayerService.Stub.asInterface(obj);

			startPlayback();
			try {
				// Assume something is playing when the service says it is,
				// but also if the audio ID is valid but the service is paused.
				if (mService.getAudioId() >= 0 || mService.isPlaying()
						|| mService.getPath() != null) {
					// something is playing now, we're done
					binding.btnRepeat.setVisibility(View.VISIBLE);
					binding.btnShuffle.setVisibility(View.VISIBLE);
					setRepeatButtonImage();
					setShuffleButtonImage();
					setPauseButtonImage();
					return;
				}
			} catch (RemoteException ex) {
			}

			// Service is dead or not playing anything. If we got here as a
			// result
			// of a VIEW action, we fall through to here.

			if (getIntent().getData() == null) {
				// Only when the launching intent has no data URI is the track list started in a
				// new task before this screen finishes.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(PlaybackActivity.this, TrackMainActivity.class);
				startActivity(i);
			}
			finish();
		}

		public void onServiceDisconnected(ComponentName classname) {
			KPLog.d(TAG, "onServiceDisconnected");
			// With mService null every button handler and refresh step returns early until the
			// next connection.
			mService = null;
		}
	};

	/**
	 * Created on the main thread, so it runs on the main looper. REFRESH schedules the next
	 * refresh using refreshNow's returned delay; QUIT shows a toast and finishes.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH:
					long next = refreshNow();
					queueNextRefresh(next);
					break;

				case QUIT:
					Toast.makeText(PlaybackActivity.this,
							"The song couldn't be played.",
							Toast.LENGTH_SHORT).show();
					finish();
					break;

				case ALBUM_ART_DECODED:
					// The bitmap may be null, which AlbumArtHandler sends to clear the old art.
					binding.ivAlbum.setImageBitmap((Bitmap) msg.obj);
					binding.ivAlbum.getDrawable().setDither(true);
					break;

				case DURATION:
					binding.tvTotalTime.setText(MusicUtils.makeTimeString(PlaybackActivity.this, mDuration / 1000));
					// Setting the maximum to the length in milliseconds lets refreshNow pass the
					// raw position to setProgress.
					binding.progress.setMax(mDuration);
					break;
			}
		}
	};

	private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A track change refreshes the labels and art and queues a refresh after 1 ms so the
			// counter jumps at once; a play-state change only swaps the play button image.
			if (action.equals("com.zenretia.klistenplayer.metachanged")) {
				updateTrackInfo();
				setPauseButtonImage();
				queueNextRefresh(1);
			} else if (action.equals("com.zenretia.klistenplayer.playstatechanged")) {
				setPauseButtonImage();
			}
		}
	};

	/**
	 * Carries both ids in a single Message.obj.
	 */
	private static class AlbumSongIdWrapper {
		public long albumid;
		public long songid;

		AlbumSongIdWrapper(long aid, long sid) {
			albumid = aid;
			songid = sid;
		}
	}

	/**
	 * mAlbumId remembers the last album decoded, so a repeat request for the same album is skipped
	 * and the shown art stays; a negative album id is always decoded again. Example: album 7 is
	 * decoded, the next track is also album 7, so nothing is done.
	 */
	public class AlbumArtHandler extends Handler {
		private long mAlbumId = -1;

		public AlbumArtHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			long albumid = ((AlbumSongIdWrapper) msg.obj).albumid;
			long songid = ((AlbumSongIdWrapper) msg.obj).songid;
			if (msg.what == GET_ALBUM_ART
					&& (mAlbumId != albumid || albumid < 0)) {
					// A null bitmap is scheduled for 300 ms from now; if decoding finishes sooner,
					// removeMessages below replaces it with the real art, so the old image is
					// blanked only when decoding is slow or finds nothing.
					Message numMsg = mHandler.obtainMessage(ALBUM_ART_DECODED,
							(Bitmap) null);
					mHandler.removeMessages(ALBUM_ART_DECODED);
					mHandler.sendMessageDelayed(numMsg, 300);
				Bitmap bm = MusicUtils.getArtwork(PlaybackActivity.this,
						songid, albumid, false);
				// When the album lookup yields nothing, a lookup with song id and album -1 is
				// tried, and mAlbumId is stored as -1 so the next request is decoded again.
				if (bm == null) {
					bm = MusicUtils.getArtwork(PlaybackActivity.this,	songid, -1);
					albumid = -1;
				}
				if (bm != null) {
					numMsg = mHandler.obtainMessage(ALBUM_ART_DECODED, bm);
					mHandler.removeMessages(ALBUM_ART_DECODED);
					mHandler.sendMessage(numMsg);
				}
				mAlbumId = albumid;
			}
		}
	}

	/**
	 * The constructor starts the thread and blocks on mLock until run has published its Looper, so
	 * getLooper returns a non-null looper once construction returns. Interrupts during the wait
	 * are swallowed and the wait continues.
	 */
	private static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		Worker(String name) {
			Thread t = new Thread(null, this, name);
			// Minimum priority keeps decoding behind the UI thread.
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			synchronized (mLock) {
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		public void run() {
			synchronized (mLock) {
				// The looper is prepared and published inside the lock before notifyAll, so the
				// waiting constructor sees mLooper set when it wakes.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			// Blocks, dispatching AlbumArtHandler messages, until quit is called.
			Looper.loop();
		}

		public void quit() {
			// Looper.quit ends the loop and drops pending messages, so a queued art request is
			// discarded.
			mLooper.quit();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Makes the volume keys control the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_playback);

		binding.setActivity(this);

		// The worker must exist first because AlbumArtHandler needs its looper in its constructor.
		mAlbumArtWorker = new Worker("album art worker");
		mAlbumArtHandler = new AlbumArtHandler(mAlbumArtWorker.getLooper());

		initViews();
	}

	private void initViews() {
		binding.btnShuffle.setOnClickListener(mShuffleListener);
		binding.btnRepeat.setOnClickListener(mRepeatListener);
		binding.btnPrev.setOnClickListener(mPrevListener);
		binding.btnPlay.setOnClickListener(mPauseListener);
		binding.btnNext.setOnClickListener(mNextListener);

		if(binding.progress instanceof  SeekBar) {
			binding.progress.setOnSeekBarChangeListener(mSeekListener);
		}

		// The DSP button mirrors the stored preference; updateTrackInfo repeats this on every
		// track change.
		binding.btnDspOnoff.setSelected(false);
		// DSP 활성화 저장 여부에 따라 설정
		if (KPlayerPreferences.isDSPActivated(this)) {
			binding.btnDspOnoff.setSelected(true);
		}

		// preset
		presetAdapter = new PresetPagerAdapter(this);
		binding.vpPreset.setAdapter(presetAdapter);
		binding.vpPreset.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if(!PlayerManager.getInstance().isModifiedEqValue) {
					changePreset(position);
				}

				if(position == 0) {
					binding.ivArrL.setVisibility(View.INVISIBLE);
				} else {
					binding.ivArrL.setVisibility(View.VISIBLE);
				}

				if(position == presetArrayList.size() - 1) {
					binding.ivArrR.setVisibility(View.INVISIBLE);
				} else {
					binding.ivArrR.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 사용자가 이펙트 변경을 시작할 경우 플래그 변경
				if(PlayerManager.getInstance().isModifiedEqValue) {
					PlayerManager.getInstance().isModifiedEqValue = false;
				}
			}
		});
	}

	/**
	 * Stops the refresh loop, unregisters the receiver and unbinds; clearing mToken and mService
	 * lets onStart and onResume bind again.
	 */
	public void onStop() {
		KPLog.d(TAG, "onStop");

		paused = true;
		mHandler.removeMessages(REFRESH);

		unregisterReceiver(mStatusListener);
		MusicUtils.unbindFromService(mToken);
		mToken = null;
		mService = null;
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		paused = false;
		mToken = MusicUtils.bindToService(this, osc);
		if (mToken == null) {
			// Could not bind to Service, quit
			mHandler.sendEmptyMessage(QUIT);
		}

		// Register a listener for the playback broadcasts
		IntentFilter f = new IntentFilter();
		f.addAction("com.zenretia.klistenplayer.playstatechanged");
		f.addAction("com.zenretia.klistenplayer.metachanged");
		// The receiver is registered with a copy of the filter built above.
		registerReceiver(mStatusListener, new IntentFilter(f));
		updateTrackInfo();
		long next = refreshNow();
		queueNextRefresh(next);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Stored so onServiceConnected checks the data URI of the latest intent.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
        KPLog.d(TAG, "onResume");
		// This binds only when onStart could not: the connection of onStart arrives after onResume.
		if(mService == null && mToken == null) {
			mToken = MusicUtils.bindToService(this, osc);
		}

		updateTrackInfo();
		setPauseButtonImage();

		// The now-playing flag is consumed once: doPlayResume is started and the flag cleared
		// here, before that delayed call runs.
		if(KPlayerApplication.getInstance().isClickNowPlaying()) {
			Log.e(TAG, "clickNowPlaying");
			doPlayResume();

			KPlayerApplication.getInstance().setClickNowPlaying(false);
		}

		// check storage permission of file
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// Sending through loadPresetHandler runs loadPresetList on a later pass of the
				// main loop.
				loadPresetHandler.sendEmptyMessage(0);
			} else {
				ActivityCompat.requestPermissions(this, permissions, 100);
			}
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                boolean isDenied = false;

    			for (int i = 0; i < grantResults.length ; i++) {
    				if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						isDenied = true;
						break;
					}
				}

                if(isDenied) {
                    finish();
                } else {
                    loadPresetHandler.sendEmptyMessage(0);
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onDestroy() {
		// Ends the album-art thread's loop so the thread can exit.
		mAlbumArtWorker.quit();
		super.onDestroy();
	}

	/**
	 * Toggles play and pause; refreshNow's delay is ignored here because the running REFRESH loop
	 * keeps its own schedule.
	 */
	private void doPauseResume() {
		try {
			if (mService != null) {
				if (mService.isPlaying()) {
					mService.pause();
				} else {
					mService.play();
				}
				refreshNow();
				setPauseButtonImage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * After 600 ms on the main thread this starts playback only if it is stopped, so it never
	 * pauses. If mService is still null then, nothing happens.
	 */
	private void doPlayResume() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (mService != null) {
						if (!mService.isPlaying()) {
							mService.play();
						}
						updateTrackInfo();
						refreshNow();
						setPauseButtonImage();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, 600);
	}

	// shuffle mode: 0 = none, 1 = normal, 2 = auto
	// repeat mode: 0 = none, 1 = current, 2 = all
	private void toggleShuffle() {
		if (mService == null) {
			return;
		}
		try {
			int shuffle = mService.getShuffleMode();
			if (shuffle == PlayerService.SHUFFLE_NONE) {
				mService.setShuffleMode(1);
				if (mService.getRepeatMode() == PlayerService.REPEAT_CURRENT) {
					mService.setRepeatMode(PlayerService.REPEAT_ALL);
					setRepeatButtonImage();
				}
				Toast.makeText(PlaybackActivity.this, "shuffle on",	Toast.LENGTH_SHORT).show();
			} else if (shuffle == 1
					|| shuffle == 2) {
				mService.setShuffleMode(PlayerService.SHUFFLE_NONE);
				Toast.makeText(PlaybackActivity.this, "shuffle off",	Toast.LENGTH_SHORT).show();
			} else {
				Log.e(TAG, "Invalid shuffle mode: " + shuffle);
			}
			setShuffleButtonImage();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Cycles NONE to ALL to CURRENT to NONE; entering CURRENT turns shuffle off. A RemoteException
	 * leaves the buttons as they were.
	 */
	private void cycleRepeat() {
		if (mService == null) {
			return;
		}
		try {
			int mode = mService.getRepeatMode();
			if (mode == PlayerService.REPEAT_NONE) {
				mService.setRepeatMode(PlayerService.REPEAT_ALL);
				Toast.makeText(PlaybackActivity.this, "repeat all",
						Toast.LENGTH_SHORT).show();
			} else if (mode == PlayerService.REPEAT_ALL) {
				mService.setRepeatMode(PlayerService.REPEAT_CURRENT);
				if (mService.getShuffleMode() != PlayerService.SHUFFLE_NONE) {
					mService.setShuffleMode(PlayerService.SHUFFLE_NONE);
					setShuffleButtonImage();
				}
				Toast.makeText(PlaybackActivity.this, "repeat current",
						Toast.LENGTH_SHORT).show();
			} else {
				mService.setRepeatMode(PlayerService.REPEAT_NONE);
				Toast.makeText(PlaybackActivity.this, "repeat off",
						Toast.LENGTH_SHORT).show();
			}
			setRepeatButtonImage();
		} catch (RemoteException ex) {
		}
	}

	/**
	 * Called from onServiceConnected once mService is set, so track info and the refresh loop see
	 * a live service.
	 */
	private void startPlayback() {
		KPLog.d(TAG, "startPlayback");
		if (mService == null) {
			KPLog.d(TAG, "service is null");
			return;
		}
		updateTrackInfo();
		long next = refreshNow();
		queueNextRefresh(next);
	}

	/**
	 * REPEAT_ALL shows mode_01, REPEAT_CURRENT mode_02, and any other value mode_03.
	 */
	private void setRepeatButtonImage() {
		if (mService == null) {
			return;
		}
		try {
			switch (mService.getRepeatMode()) {
				case PlayerService.REPEAT_ALL:
					binding.btnRepeat.setImageResource(R.drawable.play_bt_mode_01);
					break;
				case PlayerService.REPEAT_CURRENT:
					binding.btnRepeat.setImageResource(R.drawable.play_bt_mode_02);
					break;
				default:
					binding.btnRepeat.setImageResource(R.drawable.play_bt_mode_03);
			}
		} catch (RemoteException ex) {
		}
	}

	private void setShuffleButtonImage() {
		if (mService == null) {
			return;
		}
		try {
			if (mService.getShuffleMode() == PlayerService.SHUFFLE_NONE) {
				binding.btnShuffle.setImageResource(R.drawable.play_bt_shuffle_off);
			} else {
				binding.btnShuffle.setImageResource(R.drawable.play_bt_shuffle_on);
			}
		} catch (RemoteException ex) {
		}
	}

	/**
	 * Shows the play image when the service is null, not playing, or the call throws.
	 */
	private void setPauseButtonImage() {
		try {
			if (mService != null && mService.isPlaying()) {
				binding.btnPlay.setBackgroundResource(R.drawable.selector_btn_playback_pause);
			} else {
				binding.btnPlay.setBackgroundResource(R.drawable.selector_btn_playback_play);
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removing the pending REFRESH first keeps one loop running even though onStart, the receiver,
	 * startPlayback and the handler all call this.
	 */
	private void queueNextRefresh(long delay) {
		if (!paused) {
			Message msg = mHandler.obtainMessage(REFRESH);
			mHandler.removeMessages(REFRESH);
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	/**
	 * Returns the delay in milliseconds until the next refresh. When paused, the time label
	 * toggles every 500 ms, so it blinks.
	 */
	private long refreshNow() {
		if (mService == null) {
			return 500;
		}
		try {
			int pos = mService.position();
			if (pos >= 0 && mDuration > 0) {
				binding.tvCurrentTime.setText(MusicUtils.makeTimeString(this, pos / 1000));
				binding.progress.setProgress(pos);
				if (mService.isPlaying()) {
					binding.tvCurrentTime.setVisibility(View.VISIBLE);
				} else {
					// blink the counter
					int vis = binding.tvCurrentTime.getVisibility();
					binding.tvCurrentTime.setVisibility(vis == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
					return 500;
				}
			} else {
				// Reached when the position is negative or the duration is still 0. Example: pos
				// -1 and mDuration 0 give remaining 1001 and smooth time 0, so 20 is returned and
				// the screen polls every 20 ms until the duration arrives.
				binding.tvCurrentTime.setText("0:00");
				binding.progress.setProgress(1000);
			}
			// calculate the number of milliseconds until the next full second,
			// so
			// the counter can be updated at just the right time
			long remaining = 1000 - (pos % 1000);
			// approximate how often we would need to refresh the slider to
			// move it smoothly
			long smoothrefreshtime = mDuration / 320;

			if (smoothrefreshtime > remaining)
				return remaining;
			// Short tracks are floored at 20 ms: a 3000 ms track gives 9, which becomes 20.
			if (smoothrefreshtime < 20)
				return 20;
			return smoothrefreshtime;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 500;
	}

	/**
	 * Used as the dialog title when adding the track to a playlist.
	 */
	private String trackTitle = "";
	/**
	 * A null path or any exception finishes the screen. MediaStore's unknown marker becomes
	 * "UNKNOWN" in the album and artist label.
	 */
	private void updateTrackInfo() {
		if (mService == null) {
			Log.e(TAG, "updateTrackInfo() > mService is null return");
			return;
		}
		try {
			binding.btnDspOnoff.setSelected(false);
			
			// DSP 활성화 저장 여부에 따라 설정
			if (KPlayerPreferences.isDSPActivated(this)) {
				binding.btnDspOnoff.setSelected(true);
			}

			String path = mService.getPath();
			KPLog.d(TAG, "updateTrackInfo() path > " + path);
			if (path == null) {
				finish();
				return;
			}

			String artistName = mService.getArtistName();
			KPLog.d(TAG, "updateTrackInfo() artistName > " + artistName);
			if(MediaStore.UNKNOWN_STRING.equals(artistName)) {
				artistName = "UNKNOWN";
			}
			String albumName = mService.getAlbumName();
			KPLog.d(TAG, "updateTrackInfo() albumName > " + albumName);
			if(MediaStore.UNKNOWN_STRING.equals(albumName)) {
				albumName = "UNKNOWN";
			}

			binding.tvAlbumArtist.setText(albumName + " - " + artistName);

			// Update the album art
			long albumId = mService.getAlbumId();
			trackId = mService.getAudioId();
			// A pending art request for an earlier track is dropped so only the latest one is
			// decoded; song id -1 is sent.
			mAlbumArtHandler.removeMessages(GET_ALBUM_ART);
			mAlbumArtHandler.obtainMessage(GET_ALBUM_ART, new AlbumSongIdWrapper(albumId, -1)).sendToTarget();
			binding.ivAlbum.setVisibility(View.VISIBLE);
			binding.tvTitle.setText(mService.getTrackName());
			trackTitle = mService.getTrackName();

			// The duration is read 100 ms later on the main thread, then DURATION updates the
			// total time and the seek bar maximum.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						mDuration = mService.duration();
						KPLog.d(TAG, "updateTrackInfo() duration > " + mDuration);
						mHandler.sendEmptyMessage(DURATION);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}, 100);
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	/**
	 * The preference and the four effect switches are set together; getCurrentDspValues is called
	 * before the application's equalizer, compressor, expander and crossover fields are read and
	 * pushed to PlayerManager.
	 */
	private void enableDSP(boolean activated) {
		KPlayerApplication.getInstance().getCurrentDspValues();
		KPlayerPreferences.setDSPActivate(this, activated);
		PlayerManager.getInstance().setActivateEqualizer(activated);
		PlayerManager.getInstance().setActivateCompressor(activated);
		PlayerManager.getInstance().setActivateExpander(activated);
		PlayerManager.getInstance().setActivateCrossOver(activated);

		PlayerManager.getInstance().setEqualizer(KPlayerApplication.getInstance().mEqualbars_left, KPlayerApplication.getInstance().mEqualbars_right);
		PlayerManager.getInstance().setCompressor(KPlayerApplication.getInstance().selCompIndex, KPlayerApplication.getInstance().mCompressor_seekbar);
		PlayerManager.getInstance().setExpander(KPlayerApplication.getInstance().selExpdIndex, KPlayerApplication.getInstance().mExpander_seekbar);
		PlayerManager.getInstance().setCrossOver(KPlayerApplication.getInstance().mCrossOver_seekbar);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
			case R.id.btn_dsp_onoff:
				// Turning DSP off is immediate. Turning it on needs the danger dialog unless
				// checkNoticedToday returns true; confirming also calls saveNoticedToday, and
				// cancelling leaves it off.
				if(binding.btnDspOnoff.isSelected()) {
					binding.btnDspOnoff.setSelected(false);
					enableDSP(binding.btnDspOnoff.isSelected());
				} else {
					// 오늘 이미 공지한 경우 노출하지 않는다.
					boolean isNoticedToday = checkNoticedToday();
					if(isNoticedToday){
						binding.btnDspOnoff.setSelected(true);
						enableDSP(binding.btnDspOnoff.isSelected());
					} else {
						showDangerAlert(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								binding.btnDspOnoff.setSelected(true);
								enableDSP(binding.btnDspOnoff.isSelected());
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
			case R.id.btn_dsp:
				intent = new Intent(this, DspMenuActivity.class);
				startCustomActivity(intent);
				break;
			case R.id.btn_preset:
				intent = new Intent(this, PresetActivity.class);
				intent.putExtra("KEY_IS_SHOW_DSPMENU", true);
				startCustomActivity(intent);
				break;
			case R.id.btn_list:
				onBackPressed();
				break;
			case R.id.btn_add:
				AlertDialogUtil.sAlert(this, trackTitle,
						getString(R.string.str_playlist_add),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(PlaybackActivity.this, PlayListMenuActivity.class);
								intent.putExtra("id", trackId);
								startCustomActivity(intent);
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				break;
			case R.id.btn_my:
				// An empty stored login id shows the login prompt instead of the member page.
				if("".equals(KPlayerPreferences.getLoginedId(this))) {
					showNeedLoginAlert();
				} else {
					intent = new Intent(this, MyPageActivity.class);
					startActivityFromRight(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * getCount reads the outer presetArrayList, which loadPresetList replaces, so
	 * notifyDataSetChanged must follow each replacement. The listener is the activity cast from
	 * the context, so a tapped title calls onRowClicked(null), which opens DspActivity.
	 */
	private class PresetPagerAdapter extends PagerAdapter {
		private Context mContext = null;
		private OnPresetResultEventListener listener;

		public PresetPagerAdapter() {
			super();
		}

		public PresetPagerAdapter(Context context) {
			mContext = context;
			listener = (OnPresetResultEventListener)context;
		}

		public void setListener(OnPresetResultEventListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return v == (View)obj;
		}

		@Override
		public int getCount() {
			return presetArrayList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			TextView tvTitle = null;
			if(mContext != null) {
				LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflate.inflate(R.layout.layout_playback_preset_title, container, false);
				tvTitle = v.findViewById(R.id.tv_preset_title);
				tvTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onRowClicked(null);
						}
					}
				});

				String filenm = presetArrayList.get(position).fileName;
				// The last three characters of fileName are dropped, e.g. "Live123" shows "Live",
				// so a name must have at least three characters.
				tvTitle.setText(filenm.substring(0, filenm.length() - 3));
			}

			container.addView(v);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}

	// load current preset
	private Handler loadPresetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadPresetList();
		}
	};
	private void loadPresetList() {
		// A null list leaves the pager and the preset row unchanged.
		presetArrayList = KPlayerUtil.getSavedAllPresetList();

		if(presetArrayList == null) return;

		String currentPresetFile = KPlayerPreferences.getActivatedPresetFileNm(this);
		// If no saved name matches, presetPos keeps its previous value, 0 at first.
		if(currentPresetFile.length() > 0) {
			for(int i = 0; i < presetArrayList.size(); i++) {
				if(currentPresetFile.equals(presetArrayList.get(i).fileName)) {
					presetPos = i;
					break;
				}
			}
		}

		presetAdapter.notifyDataSetChanged();

		binding.llPreset.setVisibility(View.VISIBLE);
		binding.vpPreset.setCurrentItem(presetPos);
		if(presetPos == 0) {
			binding.ivArrL.setVisibility(View.INVISIBLE);
		} else {
			binding.ivArrL.setVisibility(View.VISIBLE);
		}
		// With an empty list size - 1 is -1, so presetPos 0 hides the left arrow and shows the
		// right one.
		if(presetPos == presetArrayList.size() - 1) {
			binding.ivArrR.setVisibility(View.INVISIBLE);
		} else {
			binding.ivArrR.setVisibility(View.VISIBLE);
		}

		// translation animation
		ObjectAnimator oa = ObjectAnimator.ofFloat(binding.llPreset, "translationX", 150, 0);
		oa.setDuration(500);
		oa.start();
	}

	@Override
	public void onRowClicked(PresetVo item) {
		Intent intent = new Intent(this, DspActivity.class);
		startActivityFromRight(intent);
	}

	private void changePreset(int position) {
		// presetPreAction runs right away on the calling thread when just() is built;
		// presetBackgroundAction runs on an I/O thread and presetPostAction back on the main
		// thread.
		presetPos = position;
		disposable.add(Observable.just(presetPreAction())
				.map(value -> presetBackgroundAction(value))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> presetPostAction()));
	}

	private String presetPreAction() {
		KPLog.d(TAG, "presetPreAction");
		return "";
	}

	/**
	 * Builds the default folder path plus "/Preset/" plus the file name, saves the name as active
	 * and loads it; an exception is only logged and "" is still returned, so presetPostAction
	 * still runs.
	 */
	private String presetBackgroundAction(String value) {
		KPLog.d(TAG, "presetBackgroundAction");
		try {
			PresetData presetData = presetArrayList.get(presetPos);
			String presetFileNm = KPlayerApplication.getInstance().getDefaultFolderPath() + "/Preset/"
					+ presetData.fileName;

			KPLog.d(TAG, "preset pos > " + presetPos);
			KPLog.d(TAG, "preset fileName > " + presetFileNm);
			KPlayerPreferences.setActivatedPresetFileNm(this, presetData.fileName);
			PlayerManager.getInstance().loadWiseAudioFromFile(presetFileNm, KPlayerConst.WATYPE.DEFAULT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Activates the loaded preset, then calls getCurrentDspValues so later enableDSP calls read
	 * the new values.
	 */
	private void presetPostAction() {
		KPLog.d(TAG, "presetPostAction");
		try {
			PlayerManager.getInstance().activatePreset(this, true);
			KPlayerApplication.getInstance().getCurrentDspValues();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
