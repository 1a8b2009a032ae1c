/*
 * Holds one process-wide media player and the audio-effects engine that shapes its sound, and
 * moves effect settings between that engine, preferences, stored effect files and on-screen
 * sliders. initPlayer builds everything in a fixed order: the media player with its callbacks, a
 * record-and-play loop for the tuning engine, the tuning engine, the effects engine at 44100 Hz,
 * and then the stored effect settings. Playback is asynchronous: startPlayer sets a file source
 * and calls prepare, and the prepared callback does the actual start. Decoded PCM flows back
 * through the PCM callback into the effects engine. Init and completion events reach the app as
 * numbered messages on the Handler given to setHandler, and m_applyResultEQ mirrors the engine's
 * equalizer so activatePreset can re-apply or zero it.
 */
package com.zenretia.klistenplayer.manager;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioFormat;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbedex.android.ovenmediaplayer.OvenAudioPcmCallbackListener;
import com.pelbedex.android.ovenmediaplayer.OvenBufferingListener;
import com.pelbedex.android.ovenmediaplayer.OvenCompletionListener;
import com.pelbedex.android.ovenmediaplayer.OvenErrorListener;
import com.pelbedex.android.ovenmediaplayer.OvenInitCompleteListener;
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer;
import com.pelbedex.android.ovenmediaplayer.OvenPreparedListener;
import com.pelbedex.android.ovenmediaplayer.OvenSeekCompleteListener;
import com.pelbedex.android.wiseaudio.activetune.WAActiveTune;
import com.pelbedex.android.wiseaudio.common.WAAudioPlay;
import com.pelbedex.android.wiseaudio.common.WAAudioRecord;
import com.pelbedex.android.wiseaudio.common.WAAudioRecordPcmReceivedListener;
import com.pelbedex.android.wiseaudio.dsp.WACompressorParams;
import com.pelbedex.android.wiseaudio.dsp.WACrossoverParams;
import com.pelbedex.android.wiseaudio.dsp.WADSP;
import com.pelbedex.android.wiseaudio.dsp.WAEqualizerParams;
import com.pelbedex.android.wiseaudio.dsp.WAExpanderParams;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.service.PlayerService;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.CommonSeekBar;

import java.util.ArrayList;

public class PlayerManager {
	
	private final String TAG = PlayerManager.class.getName();
	/**
	 * Single shared instance, created lazily by getInstance and never cleared anywhere in this
	 * class.
	 */
	private static PlayerManager uniqueInstance = null;
	
	/**
	 * Used for preferences, toasts, the media-store query and the tuning engine. It is set by
	 * setContext or initPlayer and may still be null before either runs, in which case initDsp
	 * falls back to the application.
	 */
	private Context ctxt = null;
	private OvenMediaPlayer mMediaPlayer = null;
	public long[] mAutoShuffleList = null;
	/**
	 * Media ids of the current play queue. startPlayer resolves mPlayingIdList[mPlayPos] to a file
	 * path, so mPlayPos must be a valid index here whenever it is not -1.
	 */
	public long[] mPlayingIdList = null;
	public int mPlayListLen = 0;
	public boolean isModifiedEqValue = false;
	/**
	 * Queue index of the track to play. -1 means none, and startPlayer then stops playback instead
	 * of starting it.
	 */
	public int mPlayPos = -1;
	/**
	 * Any value above -1 makes the completion callback send message 7 instead of the end-of-queue
	 * messages 8, 1 and 2.
	 */
	public int mNextPlayPos = -1;
	/**
	 * Records that playback was requested, not that it has begun. startPlayer sets it before the
	 * prepared callback starts the player, resumeMedia sets it again, and the stop, pause and
	 * error paths clear it.
	 */
	private boolean m_bPlayerStarted = false;
	
	/**
	 * Set only by the init-complete callback. The completion callback checks it before asking for
	 * the next track.
	 */
	private boolean isInitialized = false;
	
	/**
	 * Receives the numbered event messages. The completion callback sends to it directly, so it
	 * must be set before a track can end.
	 */
	private Handler mHandler = null;
	public WAActiveTune mWAActiveTune = null;
	public WADSP mWADSP = null;
	/**
	 * Capture whose PCM buffers are run through the tuning engine and then written to
	 * mAudioPlayer. Its sample rate and buffer size also size the tuning engine.
	 */
	public WAAudioRecord mAudioRecord = null;
	public WAAudioPlay mAudioPlayer = null;
	
	/**
	 * Each matrix holds equalizer gains as [channel][band]: row 0 is left and row 1 is right, with
	 * 10 bands each. m_initializeEQ is handed to the tuning engine at init, and m_applyResultEQ
	 * mirrors the effects engine's current equalizer for activatePreset.
	 */
	public float[][] m_initializeEQ = new float[2][10];
	public float[][] m_resultPresetEQ = new float[2][10];
	public float[][] m_resultActiveTuneEQ = new float[2][10];
	public float[][] m_resultWiseAudioTesterEQ = new float[2][10];
	public float[][] m_applyResultEQ = new float[2][10];
	
	/**
	 * Double-checked creation. The unlocked test skips the lock once the instance exists. The
	 * second test inside the lock stops two threads that both saw null from each creating an
	 * instance.
	 */
	public static PlayerManager getInstance(){
		if (uniqueInstance == null) {
            synchronized (PlayerManager.class) {
                if(uniqueInstance == null) {
                	uniqueInstance = new PlayerManager();
                }
            }
        }
        return uniqueInstance;
	}
	
	public boolean isInitialized(){
		return isInitialized;
	}
	
	/**
	 * Returns the requested-playback flag, which is already true while the player is still
	 * preparing.
	 */
	public boolean isSupposedToBePlaying(){
		return m_bPlayerStarted;
	}
	
	public void setContext(Context pContext){
		ctxt = pContext;
	}
	
	public void setHandler(Handler pHandler){
		mHandler = pHandler;
	}
	
	/**
	 * Must run before playback and before any effect call that uses mWADSP without building it. A
	 * repeat call releases the old media player and rebuilds the tuning and effects engines, so
	 * earlier effect settings are replaced by the stored ones. Order matters: initActiveTune reads
	 * the recorder made in initWiseAudio, and the last two steps need mWADSP from initDsp.
	 */
	public void initPlayer(Context pContext){		
		KPLog.e(TAG, "initPlayer");

		ctxt = pContext;
		// Called before any effect file in the default folder is read by the steps below.
		KPlayerUtil.copyDefaultToLocal(KPlayerApplication.getInstance());
		
		// Releases the earlier player before replacing it, so a second initPlayer does not leave
		// that player holding its resources.
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		mMediaPlayer = new OvenMediaPlayer(ctxt);
		mMediaPlayer.setInitCompleteListener(mInitCompleteListener);
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mMediaPlayer.setAudioPcmCallbackListener(mAudioPcmListener);
		mMediaPlayer.setUseHardwareCodecAudio(true);
		mMediaPlayer.setUseHardwareCodecVideo(true);
		
		initWiseAudio();
		initActiveTune();
		initDsp();
		initDefaultWaData();
		setSelectedWiseAudioData();
	}
	
	/**
	 * Zeroes the initial, tester and tuning matrices and leaves the preset and applied ones as
	 * they are. It then builds a 44100 Hz stereo 16-bit output track and a matching recorder,
	 * whose callback passes each captured buffer through the tuning engine and plays it.
	 */
	public void initWiseAudio(){
		for (int nI = 0; nI < 2; nI++) {
	        for (int jdx = 0; jdx < SIZE_OF_EQ; jdx++) {
	        	m_initializeEQ[nI][jdx] = 0;
	        	m_resultWiseAudioTesterEQ[nI][jdx] = 0;
	        	m_resultActiveTuneEQ[nI][jdx] = 0;
	        }
	    }
		
		// The previous output track and recorder are stopped before they are replaced.
		if (mAudioPlayer != null) mAudioPlayer.stopPlayback();
		if (mAudioRecord != null) mAudioRecord.stopRecording();
		mAudioPlayer = new WAAudioPlay(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		
		mAudioRecord = new WAAudioRecord(new WAAudioRecordPcmReceivedListener()
		{

			@Override
			public void onPcmReceived(short[] pcm)
			{
				if (mWAActiveTune != null)
				{
					// The same array is processed and then written out, so what is played is
					// whatever Process left in it. Buffers that arrive before the tuning engine
					// exists are dropped, not played raw.
					mWAActiveTune.Process(pcm, pcm.length);
					mAudioPlayer.writeToTrack(pcm, pcm.length);
				}
			}
		}, 44100, AudioFormat.CHANNEL_IN_STEREO,  AudioFormat.ENCODING_PCM_16BIT);
	}
	
	/**
	 * Requires initWiseAudio to have run, because the engine is sized from the recorder's sample
	 * rate and buffer size. It starts from m_initializeEQ, which initWiseAudio has just zeroed.
	 */
	public void initActiveTune() {
		mWAActiveTune = new WAActiveTune(ctxt);
		mWAActiveTune.Initialize(mAudioRecord.getSampleRate(), mAudioRecord.getBufferSize(), m_initializeEQ);
	}
	
	/**
	 * Also called lazily by the getters when mWADSP is null. Each call makes a new engine at 44100
	 * Hz, the same rate the output track and recorder use.
	 */
	private void initDsp() {
		mWADSP = new WADSP(ctxt != null ? ctxt : KPlayerApplication.getInstance());
		mWADSP.Initialize(44100);
	}
	
	/**
	 * Loads a baseline effect state only when no preset is marked active; when one is,
	 * setSelectedWiseAudioData loads it next. A saved test default takes priority over Default.wa.
	 * Any exception is printed and ignored, leaving the engine as initDsp built it.
	 */
	private void initDefaultWaData() {
		KPLog.e(TAG, "called initDefaultWaData");
		
		try{
			// 선택된 EQ 정보가 없을 경우
			if("".equals(KPlayerPreferences.getActivatedPresetFileNm(ctxt))){
				// Test용 디폴트값을 단말에 저장한 적이 있을 경우
				if(KPlayerPreferences.isTestDefaultSaved(ctxt)){
					loadWiseAudioFromFile(KPlayerApplication.getInstance().getDefaultFolderPath() + "/test_default.wa", KPlayerConst.WATYPE.DEFAULT);
				} else {
					// 프리셋 디폴트값일 경우
					mWADSP.RestoreDSPFromFile(KPlayerApplication.getInstance().getDefaultFolderPath() + "/Default.wa");
					// Default.wa is restored directly here, so this branch skips the empty-path
					// check that loadWiseAudioFromFile applies.
					reloadAllDSPData(KPlayerConst.WATYPE.NONE);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private OvenInitCompleteListener mInitCompleteListener = new OvenInitCompleteListener() {
		
		@Override
		public void onInitComplete(OvenMediaPlayer ovenMediaPlayer) {
			KPLog.e(TAG, "OvenInitCompleteListener Initialize Complete");
			// Marks the player usable and resets it, as stopPlayer does before a new source is
			// set. If a handler is set, message 9 is sent to it.
			isInitialized = true;
			
			ovenMediaPlayer.reset();
			if(mHandler != null){
				mHandler.sendEmptyMessage(9);
			}
		}
		
	};
	
	private OvenPreparedListener mPreparedListener = new OvenPreparedListener() {

		@Override
		public void onPrepared(OvenMediaPlayer ovenMediaPlayer, boolean result) {
			KPLog.e(TAG, "OvenPreparedListener result > " + result);
			// prepare is asynchronous, so playback starts only here, at normal speed, once
			// preparation has succeeded. A failed prepare only resets the player.
			if (result) {
				ovenMediaPlayer.setSpeed(1.0f);
				ovenMediaPlayer.start();
			} else {
				ovenMediaPlayer.reset();
			}
		}
	};
	
	private OvenErrorListener mErrorListener = new OvenErrorListener() {
		
		@Override
		public void onError(OvenMediaPlayer ovenMediaPlayer, int error, int detailError, String reason) {
			// Of the listed top-level codes, 9000 is the only one shown as a toast without a log
			// line.
			switch (error){
				case 1000: {
					Log.e(TAG, String.format("Couldn't open file"));
					Toast.makeText(ctxt, String.format("Couldn't open file"), Toast.LENGTH_SHORT).show();
					break;
				}
				case 2000: {
					Log.e(TAG, String.format("Couldn't find stream information"));
					Toast.makeText(ctxt, String.format("Couldn't find stream information"), Toast.LENGTH_SHORT).show();
					break;
				}
				case 3000: {
					Log.e(TAG, String.format("Unstable network or unknown error"));
					Toast.makeText(ctxt, String.format("Unstable network or unknown error"), Toast.LENGTH_SHORT).show();
					break;
				}
				case 9000: {
					Toast.makeText(ctxt, String.format("unknown error"), Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			// Both switches run, so one error can show two toasts: a general one and a detailed
			// one. Codes that are not listed show nothing, but playback is still stopped and reset
			// below, so that a new data source can be set.
			switch (detailError){
				case 1999:
					Log.d(TAG, String.format("정의안됨. Reason 참조. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("정의안됨. Reason 참조. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 2999:
					Log.d(TAG, String.format(". reason(%s)", reason));
					Toast.makeText(ctxt, String.format(". reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 3999:
					Log.d(TAG, String.format("정의안됨. Reason 참조. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("정의안됨. Reason 참조. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
					
				case 1001:
					Log.d(TAG, String.format("프로토콜 지원 불가. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("프로토콜 지원 불가. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 1002:
					Log.d(TAG, String.format("접속 불가. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("접속 불가. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 1003:
					Log.d(TAG, String.format("잘못된 요청. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("잘못된 요청. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 1004:
					Log.d(TAG, String.format("권한 없음. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("권한 없음. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 1005:
					Log.d(TAG, String.format("요청 거부됨. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("요청 거부됨. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 1006:
					Log.d(TAG, String.format("타임아웃. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("타임아웃. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
					
				case 2001:
					KPLog.e(TAG, String.format("지원하지 않는 스트림 정보. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("지원하지 않는 스트림 정보. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 2002:
					KPLog.e(TAG, String.format("지원하지 않는 코덱. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("지원하지 않는 코덱. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 2003:
					Log.d(TAG, String.format("스트리밍 분석 실패. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("스트리밍 분석 실패. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
					
				case 3001:
					Log.d(TAG, String.format("코덱 디코딩 실패. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("코덱 디코딩 실패. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 3002:
					Log.d(TAG, String.format("네트워크 타임아웃. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("네트워크 타임아웃. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 3003:
					Log.d(TAG, String.format("네트워크 중단. reason(%s)", reason));
					Toast.makeText(ctxt, String.format("네트워크 중단. reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;
				case 3004:
					Log.d(TAG, String.format(" 렌더링 지연(오디오 또는 비디오의 성능 부족). reason(%s)", reason));
					Toast.makeText(ctxt, String.format(" 렌더링 지연(오디오 또는 비디오의 성능 부족). reason(%s)", reason), Toast.LENGTH_SHORT).show();
					break;

			}
			
			// Stops and resets the player, as stopPlayer does, and clears the requested-playback
			// flag so isSupposedToBePlaying reports false after any error.
			ovenMediaPlayer.stop();
			ovenMediaPlayer.reset();
			m_bPlayerStarted = false;
		}
	};
	
	private OvenCompletionListener mCompletionListener = new OvenCompletionListener() {

		@Override
		public void onCompletion(OvenMediaPlayer mp) {
			Log.e(TAG, "OvenCompletionListener > mNextPlayPos > " + mNextPlayPos);
			// Chaining needs a player, a completed init and a next index. For example, with
			// mNextPlayPos 3 only message 7 is sent; with -1, messages 8, 1 and 2 are sent in that
			// order. The handler decides what each number does.
			if(getInstance().getPlayer() != null && getInstance().isInitialized() && mNextPlayPos > -1){
				mHandler.sendEmptyMessage(7);
			} else {
				mHandler.sendEmptyMessage(8);
				mHandler.sendEmptyMessage(1);
				mHandler.sendEmptyMessage(2);
			}
		}
	};
	
	private OvenSeekCompleteListener mSeekCompleteListener = new OvenSeekCompleteListener() {
		
		@Override
		public void onSeekComplete(OvenMediaPlayer mp) {
		}
	};

	private OvenBufferingListener mBufferingUpdateListener = new OvenBufferingListener() {
		
		@Override
		public void onBuffering(OvenMediaPlayer mp, int percent) {
		}
	};
	
	private OvenAudioPcmCallbackListener mAudioPcmListener = new OvenAudioPcmCallbackListener() {
		
		@Override
		public void onPcm(OvenMediaPlayer ovenMediaPlayer, byte[] pcm, int size, int channels, int sampleRate, int format) {
			// Runs for each decoded PCM buffer and hands the bytes and their size to the effects
			// engine. Channels, rate and format are not passed on. mWADSP exists here because
			// initPlayer creates it before returning.
			mWADSP.Process(pcm, size);
		}
	};
	
	public OvenMediaPlayer getPlayer(){
		return mMediaPlayer;
	}
	
	/**
	 * Plays the queue entry at mPlayPos. It needs initPlayer and a filled mPlayingIdList, and
	 * mPlayPos -1 means stop. The file path comes from the media store, and the prepared callback
	 * performs the actual start.
	 */
	public void startPlayer(){
		
		if(mMediaPlayer == null){
			Toast.makeText(ctxt, "MediaPlayer is Null", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(mPlayPos == -1){
			stopPlayer();
			return;
		}

		String path = getAudioPath(mPlayingIdList[mPlayPos]);
		KPLog.e(TAG, "play > index > " + mPlayPos);
		KPLog.e(TAG, "play > getAudioId > " + mPlayingIdList[mPlayPos]);
		KPLog.e(TAG, "play > getAudioPath > " + path);
		
		// The player takes a new source only when idle: a paused, stopped or ended one is stopped
		// and reset first.
		if (mMediaPlayer.getStatus() != OvenMediaPlayer.OVEN_STATUS_IDLE){
			stopPlayer();
		}
		
		String url = "file://" + path;
		if (!mMediaPlayer.setDataSource(url)){
			Toast.makeText(ctxt, "FileOpen failed", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The flag is set as soon as prepare is requested; the player itself starts later, in
		// mPreparedListener.
		mMediaPlayer.prepare();
		m_bPlayerStarted = true;
	}

	/**
	 * Stop then reset leaves the player ready for a new source. It does nothing before initPlayer
	 * or after destroyPlayer.
	 */
	public void stopPlayer(){
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			m_bPlayerStarted = false;
		}
	}
	
	/**
	 * Only a paused player is restarted. From any other state this does nothing, so it cannot
	 * start a track that was never prepared.
	 */
	public void resumeMedia(){
		KPLog.e(TAG, "resumeMedia");
		// 5: 일시정지 상태
		if (mMediaPlayer != null && mMediaPlayer.getStatus() == OvenMediaPlayer.OVEN_STATUS_PAUSE){
			mMediaPlayer.start();
			m_bPlayerStarted = true;
		}
	}
	
	/**
	 * Pauses only while the player is actually playing. A pause during preparation therefore does
	 * nothing, and the prepared callback will still start playback.
	 */
	public void pausePlayer(){
		KPLog.e(TAG, "pauseMedia");
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
			m_bPlayerStarted = false;
		}
	}
	
	public void destroyPlayer(){
		KPLog.e(TAG, "destroyPlayer");

		// After this call mMediaPlayer is null, and startPlayer only shows a toast until
		// initPlayer runs again. The output track and recorder are stopped, which releases them.
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mAudioPlayer != null) mAudioPlayer.stopPlayback();
		if (mAudioRecord != null) mAudioRecord.stopRecording();
	}
	
	// Wise Test 시작
	public void startWiseTestPlayer(Context pContext){
		// Same flow as startPlayer, but it plays the fixed test.mp3 from the default folder and
		// shows toasts on the caller's context. The queue position is not used.
		if(mMediaPlayer == null){
			Toast.makeText(pContext, "MediaPlayer is Null", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (mMediaPlayer.getStatus() != OvenMediaPlayer.OVEN_STATUS_IDLE){
			stopPlayer();
		}
		
		String uri = "file://" + KPlayerApplication.getInstance().getDefaultFolderPath() + "/test.mp3";
		KPLog.e(TAG, "uri > " + uri);
		if (!mMediaPlayer.setDataSource(uri)){
			Toast.makeText(pContext, "FileOpen failed", Toast.LENGTH_SHORT).show();
			return;
		}
		
		mMediaPlayer.prepare();
		m_bPlayerStarted = true;
	}
	
	// Wise Test 중지
	public void stopWiseTestPlayer(){
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			m_bPlayerStarted = false;
		}
	}
	
	/**
	 * Stores the flag with the application context before touching the engine, so the saved choice
	 * is kept even when mWADSP has not been built yet.
	 */
	public void setActivateEqualizer(boolean pActive){
		KPLog.e(TAG, "setActivateEqualizer > " + pActive);
		try{
			KPlayerPreferences.setDSPEqalizerActivate(KPlayerApplication.getInstance().getApplicationContext(), pActive);
			if(mWADSP != null){
				mWADSP.SetEqualizerEnabled(pActive);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each slider value is cast to short and used as one band gain. A list shorter than 10 leaves
	 * the remaining bands at 0. A longer list throws at index 10 before SetEqualizer, and the
	 * catch leaves the engine unchanged.
	 */
	public void setEqualizer(ArrayList<CommonSeekBar> seekbar_eq_left, ArrayList<CommonSeekBar> seekbar_eq_right){
		try {
			WAEqualizerParams eqParams = new WAEqualizerParams();
			short[] gains_l = new short[SIZE_OF_EQ];
			short[] gains_r = new short[SIZE_OF_EQ];
			
			KPLog.e(TAG, "seekbar_eq_left size > " + seekbar_eq_left.size());
			KPLog.e(TAG, "seekbar_eq_right size > " + seekbar_eq_right.size());
			KPLog.e(TAG, "gains_l size > " + gains_l.length);
			KPLog.e(TAG, "gains_r size > " + gains_r.length);
			
			for (int i = 0; i < seekbar_eq_left.size(); i++) {
				gains_l[i] = (short) seekbar_eq_left.get(i).getValue();
				KPLog.e(TAG, "getValue Left["+i+"] > " + gains_l[i]);
			}
			eqParams.setLEFT(gains_l);
			
			for (int i = 0; i < seekbar_eq_right.size(); i++) {
				gains_r[i] = (short) seekbar_eq_right.get(i).getValue();
				KPLog.e(TAG, "getValue Right["+i+"] > " + gains_r[i]);
			}
			eqParams.setRIGHT(gains_r);

			mWADSP.SetEqualizer(eqParams);
			
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Sets the equalizer's enabled state first, then applies pValue as gains, with row 0 left and
	 * row 1 right, 10 bands each. The float-to-short cast truncates toward zero, so -2.9 becomes
	 * -2 and 5.99 becomes 5. A pValue smaller than 2 by 10 throws, and the catch skips
	 * SetEqualizer.
	 */
	public void setEqualizer(boolean pActive, float[][] pValue){
		KPLog.e(TAG, "called setEqualizer");
		
		try {
			
			setActivateEqualizer(pActive);
			
			WAEqualizerParams eqParams = new WAEqualizerParams();
			short[] gains_l = new short[SIZE_OF_EQ];
			short[] gains_r = new short[SIZE_OF_EQ];
			
			for (int i = 0; i < SIZE_OF_EQ; i++) {
				gains_l[i] = (short) pValue[0][i];
				KPLog.e(TAG, "gains_left[" + i + "] > " + gains_l[i]);
			}
			eqParams.setLEFT(gains_l);
			
			for (int j = 0; j < SIZE_OF_EQ; j++) {
				gains_r[j] = (short) pValue[1][j];
				KPLog.e(TAG, "gains_right[" + j + "] > " + gains_r[j]);
			}
			eqParams.setRIGHT(gains_r);

			mWADSP.SetEqualizer(eqParams);
			
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Fills the sliders from the engine and builds the engine lazily if needed. Sliders are
	 * matched to the engine's band arrays by position, so a list longer than those arrays throws
	 * and the catch stops filling midway.
	 */
	public void getEqualizer(ArrayList<CommonSeekBar> seekbar_eq_left, ArrayList<CommonSeekBar> seekbar_eq_right){
		KPLog.e(TAG, "getEqualizer");
		try {
			
			if(mWADSP == null){
				initDsp();
			}
			
			WAEqualizerParams eqParams = new WAEqualizerParams();
			
			if(mWADSP != null){
				mWADSP.GetEqualizer(eqParams);
			}
			
			for (int i = 0; i < seekbar_eq_left.size(); i++) {
				seekbar_eq_left.get(i).setValue(eqParams.getLEFT()[i]);
				KPLog.e(TAG, "getEqualizer Left["+i+"] > " + eqParams.getLEFT()[i]);
			}
			for (int i = 0; i < seekbar_eq_right.size(); i++) {
				seekbar_eq_right.get(i).setValue(eqParams.getRIGHT()[i]);
				KPLog.e(TAG, "getEqualizer Right["+i+"] > " + eqParams.getRIGHT()[i]);
			}
			
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Saves with ctxt rather than the application context that setActivateEqualizer uses, then
	 * enables the engine's compressor. mWADSP must already exist.
	 */
	public void setActivateCompressor(boolean pActive){
		KPLog.e(TAG, "setActivateCompressor > " + pActive);
		KPlayerPreferences.setDSPCompressorActivate(ctxt, pActive);
		mWADSP.SetCompressorEnable(pActive);
	}
	
	/**
	 * Updates one compressor band chosen by pTypeFreq 0 to 3, whose current settings are read
	 * first. Five slider values then overwrite them in the order normalize factor, threshold, ACG
	 * range, attack and release. The result is written back and logged. Other pTypeFreq values
	 * leave the band as a new params object has it. Nothing is caught, so a list of fewer than
	 * five throws to the caller.
	 */
	public void setCompressor(int pTypeFreq, ArrayList<CommonSeekBar> pSeekbarValue) {

		KPLog.d(TAG, "setCompressor > " + getCompressorKey(pTypeFreq));
		
		if(mWADSP == null){
			initDsp();
		}

		WACompressorParams compParams = new WACompressorParams();
		if (pTypeFreq == 0) {
			compParams.setFreqType(0);
		} else if(pTypeFreq == 1){
			compParams.setFreqType(1);
		} else if(pTypeFreq == 2){
			compParams.setFreqType(2);
		} else if(pTypeFreq == 3){
			compParams.setFreqType(3);
		}

		// Reading first means any compressor field not taken from a slider keeps the engine's
		// current value.
		if(mWADSP != null){
			mWADSP.GetCompressor(compParams);
		}

		compParams.setNormalizeFactor(pSeekbarValue.get(0).getValue());
		compParams.setThreshold(pSeekbarValue.get(1).getValue());
		compParams.setACGRange(pSeekbarValue.get(2).getValue());
		compParams.setAttackTime(pSeekbarValue.get(3).getValue());
		compParams.setReleaseTime(pSeekbarValue.get(4).getValue());

		mWADSP.SetCompressor(compParams);

		printCompressor(pTypeFreq);
	}

	/**
	 * Reverse of setCompressor, with the same slider order. Errors are caught, and the band is
	 * logged afterwards either way.
	 */
	public void getCompressor(int pTypeFreq, ArrayList<CommonSeekBar> pSeekbarValue) {
		
		KPLog.d(TAG, "getCompressor > " + getCompressorKey(pTypeFreq));
		
		try {
			
			if(mWADSP == null){
				initDsp();
			}
			
			WACompressorParams compParams = new WACompressorParams();

			if (pTypeFreq == 0) {
				compParams.setFreqType(0);
			} else if(pTypeFreq == 1){
				compParams.setFreqType(1);
			} else if(pTypeFreq == 2){
				compParams.setFreqType(2);
			} else if(pTypeFreq == 3){
				compParams.setFreqType(3);
			}

			if(mWADSP != null){
				mWADSP.GetCompressor(compParams);
			}
			
			pSeekbarValue.get(0).setValue(compParams.getNormalizeFactor());
			pSeekbarValue.get(1).setValue(compParams.getThreshold());
			pSeekbarValue.get(2).setValue(compParams.getACGRange());
			pSeekbarValue.get(3).setValue(compParams.getAttackTime());
			pSeekbarValue.get(4).setValue(compParams.getReleaseTime());
		} catch (Exception e) {
            e.printStackTrace();
        }
		printCompressor(pTypeFreq);
	}
	
	/**
	 * Same pattern as setActivateCompressor, applied to the expander.
	 */
	public void setActivateExpander(boolean pActive){
		KPLog.e(TAG, "setActivateExpander > " + pActive);
		KPlayerPreferences.setDSPExpanderActivate(ctxt, pActive);
		 mWADSP.SetExpanderEnable(pActive);
	}
	
	/**
	 * Unlike setCompressor, this neither reads the band first nor builds the engine. It starts
	 * from a new params object, applies band pType and four slider values (normalize factor,
	 * threshold, attack and release), and needs mWADSP to exist.
	 */
	public void setExpander(int pType, ArrayList<CommonSeekBar> pSeekbarValue) {
		WAExpanderParams expaParams = new WAExpanderParams();

		if (pType == 0) {
			expaParams.setFreqType(0);
		} else if(pType == 1){
			expaParams.setFreqType(1);
		} else if(pType == 2){
			expaParams.setFreqType(2);
		} else if(pType == 3){
			expaParams.setFreqType(3);
		}

		expaParams.setNormalizeFactor(pSeekbarValue.get(0).getValue());
		expaParams.setThreshold(pSeekbarValue.get(1).getValue());
		expaParams.setAttackTime(pSeekbarValue.get(2).getValue());
		expaParams.setReleaseTime(pSeekbarValue.get(3).getValue());

		mWADSP.SetExpander(expaParams);
	}

	/**
	 * Reads band pType into the same four-slider order that setExpander writes.
	 */
	public void getExpander(int pType, ArrayList<CommonSeekBar> pSeekbarValue) {
		try {
			
			if(mWADSP == null){
				initDsp();
			}
			
			WAExpanderParams expaParams = new WAExpanderParams();

			if (pType == 0) {
				expaParams.setFreqType(0);
			} else if(pType == 1){
				expaParams.setFreqType(1);
			} else if(pType == 2){
				expaParams.setFreqType(2);
			} else if(pType == 3){
				expaParams.setFreqType(3);
			}

			if(mWADSP != null){
				mWADSP.GetExpander(expaParams);
			}
			
			pSeekbarValue.get(0).setValue(expaParams.getNormalizeFactor());
			pSeekbarValue.get(1).setValue(expaParams.getThreshold());
			pSeekbarValue.get(2).setValue(expaParams.getAttackTime());
			pSeekbarValue.get(3).setValue(expaParams.getReleaseTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setActivateCrossOver(boolean pActive){
		KPLog.e(TAG, "setActivateCrossOver > " + pActive);
		KPlayerPreferences.setDSPCrossoverActivate(ctxt, pActive);
		mWADSP.SetCrossoverEnable(pActive);
	}
	
	/**
	 * Applies seven slider values, each rounded to two decimals, to channel 0 and then to channel
	 * 1, so both channels get identical settings. The order is low volume, low frequency, mid
	 * volume, mid frequency, mid-high volume, high frequency and high volume.
	 */
	public void setCrossOver(ArrayList<CommonSeekBar> pSeekbarValue){
		WACrossoverParams croParams = new WACrossoverParams();
		// Rounding step: Math.round(1.236f * 100) is 124, and 124 / 100f is 1.24.
		float scala = 100;

		croParams.setChannel(0);
		croParams.setLowVolume(Math.round(pSeekbarValue.get(0).getValue() * scala) / scala);
		croParams.setLowFrequency(Math.round(pSeekbarValue.get(1).getValue() * scala) / scala);
		croParams.setMidVolume(Math.round(pSeekbarValue.get(2).getValue() * scala) / scala);
		croParams.setMidFrequency(Math.round(pSeekbarValue.get(3).getValue() * scala) / scala);
		croParams.setMidHighVolume(Math.round(pSeekbarValue.get(4).getValue() * scala) / scala);
		croParams.setHighFrequency(Math.round(pSeekbarValue.get(5).getValue() * scala) / scala);
		croParams.setHighVolume(Math.round(pSeekbarValue.get(6).getValue() * scala) / scala);
		mWADSP.SetCrossover(croParams);

		// The same params object is reused. Only the channel changes before the identical values
		// are set and written again.
		croParams.setChannel(1);
		croParams.setLowVolume(Math.round(pSeekbarValue.get(0).getValue() * scala) / scala);
		croParams.setLowFrequency(Math.round(pSeekbarValue.get(1).getValue() * scala) / scala);
		croParams.setMidVolume(Math.round(pSeekbarValue.get(2).getValue() * scala) / scala);
		croParams.setMidFrequency(Math.round(pSeekbarValue.get(3).getValue() * scala) / scala);
		croParams.setMidHighVolume(Math.round(pSeekbarValue.get(4).getValue() * scala) / scala);
		croParams.setHighFrequency(Math.round(pSeekbarValue.get(5).getValue() * scala) / scala);
		croParams.setHighVolume(Math.round(pSeekbarValue.get(6).getValue() * scala) / scala);
		
		mWADSP.SetCrossover(croParams);
	}
	
	/**
	 * Reads channel 0 only. After setCrossOver that also matches channel 1, since it writes both
	 * channels alike.
	 */
	public void getCrossOver(ArrayList<CommonSeekBar> pSeekbarValue){
		try {
		
			if(mWADSP == null){
				initDsp();
			}
			
			WACrossoverParams croParams = new WACrossoverParams();
			
			croParams.setChannel(0);
			
			if(mWADSP != null){
				mWADSP.GetCrossover(croParams);
			}
			
			pSeekbarValue.get(0).setValue(croParams.getLowVolume());
			pSeekbarValue.get(1).setValue(croParams.getLowFrequency());
			pSeekbarValue.get(2).setValue(croParams.getMidVolume());
			pSeekbarValue.get(3).setValue(croParams.getMidFrequency());
			pSeekbarValue.get(4).setValue(croParams.getMidHighVolume());
			pSeekbarValue.get(5).setValue(croParams.getHighFrequency());
			pSeekbarValue.get(6).setValue(croParams.getHighVolume());
			
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Logs channel 0 of the crossover; mWADSP must exist before this is called.
	 */
	public void printCrossOver() {
		// getCrossover
		WACrossoverParams croParams = new WACrossoverParams();
		croParams.setChannel(0);
		mWADSP.GetCrossover(croParams);

		KPLog.d(TAG, "printCrossOver getLowVolume > " + croParams.getLowVolume());
		KPLog.d(TAG, "printCrossOver getLowFrequency > " + croParams.getLowFrequency());
		KPLog.d(TAG, "printCrossOver getMidVolume > " + croParams.getMidVolume());
		KPLog.d(TAG, "printCrossOver getMidFrequency > " + croParams.getMidFrequency());
		KPLog.d(TAG, "printCrossOver getMidHighVolume > " + croParams.getMidHighVolume());
		KPLog.d(TAG, "printCrossOver getHighFrequency > " + croParams.getHighFrequency());
		KPLog.d(TAG, "printCrossOver getHighVolume > " + croParams.getHighVolume());
	}

	/**
	 * Reads band pTypeFreq into a new params object and logs it. When mWADSP is null, the logged
	 * values are those of the new object.
	 */
	public void printCompressor(int pTypeFreq) {
		// getCompressor
		WACompressorParams compParams = new WACompressorParams();
		if (pTypeFreq == 0) {
			compParams.setFreqType(0);
		} else if (pTypeFreq == 1) {
			compParams.setFreqType(1);
		} else if (pTypeFreq == 2) {
			compParams.setFreqType(2);
		} else if (pTypeFreq == 3) {
			compParams.setFreqType(3);
		}

		if (mWADSP != null) {
			mWADSP.GetCompressor(compParams);
		}

		KPLog.d(TAG, "printCompressor ====================================================");
		KPLog.d(TAG, "printCompressor getFreqType > " + getCompressorKey(compParams.getFreqType()));

		KPLog.d(TAG, "printCompressor getNormalizeFactor > " + compParams.getNormalizeFactor());
		KPLog.d(TAG, "printCompressor getThreshold > " + compParams.getThreshold());
		KPLog.d(TAG, "printCompressor getACGRange > " + compParams.getACGRange());
		KPLog.d(TAG, "printCompressor getAttackTime > " + compParams.getAttackTime());
		KPLog.d(TAG, "printCompressor getReleaseTime > " + compParams.getReleaseTime());
	}
	
	/**
	 * With pActive set, the gains in m_applyResultEQ are copied into temp; otherwise temp stays
	 * all zero, which gives a flat equalizer. The gains are applied with the stored equalizer
	 * flag, and then setActivateDSP applies the stored master flag to all four modules. As a
	 * result, the equalizer's final enabled state and its saved flag follow the master flag.
	 */
	public void activatePreset(Context pContext, boolean pActive){
		KPLog.e(TAG, "called activatePreset > " + pActive);
		float[][] temp = new float[2][SIZE_OF_EQ];
		
		for(int j = 0; j < 2; j++) {
            for(int k = 0; k < SIZE_OF_EQ; k++) {
            	temp[j][k] = 0;
    			if(pActive){
    				KPLog.e(TAG, "activatePreset > eq was set");
    				temp[j][k] += PlayerManager.getInstance().m_applyResultEQ[j][k];
    			}
            }
        }
		
		setEqualizer(KPlayerPreferences.isDSPEqualizerActivated(pContext), temp);
		
		// 저장된 DSP 활성 상태 적용
		setActivateDSP(KPlayerPreferences.isDSPActivated(pContext));
	}
	
	/**
	 * A null or empty path does nothing. After the restore, reloadAllDSPData copies the restored
	 * equalizer into m_applyResultEQ and re-applies it. Exceptions are printed and ignored,
	 * leaving whatever state the restore reached.
	 */
	public void loadWiseAudioFromFile(String pFilePath, String pDivNm){
		KPLog.e(TAG, "called loadWiseAudioFromFile > " + pFilePath);
		
		try {
			if(! TextUtils.isEmpty(pFilePath)){
				mWADSP.RestoreDSPFromFile(pFilePath);
				reloadAllDSPData(pDivNm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Complements initDefaultWaData: when a preset file name is stored, it is loaded from the
	 * Preset subfolder; otherwise nothing happens here.
	 */
	public void setSelectedWiseAudioData(){
		KPLog.e(TAG, "called setSelectedWiseAudioData");
		
		String fNm = KPlayerPreferences.getActivatedPresetFileNm(ctxt);
		KPLog.e(TAG, "getActivatedPresetFileNm > " + fNm);
		
		// 사용자가 지정했던 EQ프리셋 적용
		if(fNm.length() > 0){
			String filePath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/Preset/" + fNm;
			loadWiseAudioFromFile(filePath, KPlayerConst.WATYPE.DEFAULT);
		}
	}
	
	/**
	 * Copies the engine's left and right equalizer gains into rows 0 and 1 of m_applyResultEQ,
	 * then reads the compressor, expander and crossover channel 0. Finally it calls
	 * activatePreset, so the copied gains are applied again together with the stored enable flags.
	 */
	public void reloadAllDSPData(String pDivType){
		KPLog.e(TAG, "called reloadAllDSPData > div > " + pDivType);
		
		// Equalizer
		WAEqualizerParams eqParams = new WAEqualizerParams();
		mWADSP.GetEqualizer(eqParams);
		for (int idx = 0; idx < SIZE_OF_EQ; idx++) {
			m_applyResultEQ[0][idx] = eqParams.getLEFT()[idx];
			KPLog.e(TAG, "m_applyResultEQ["+0+"]["+idx+"] > " + m_applyResultEQ[0][idx]);
		}
		
		for (int idx = 0; idx < SIZE_OF_EQ; idx++) {
			m_applyResultEQ[1][idx] = eqParams.getRIGHT()[idx];
			KPLog.e(TAG, "m_applyResultEQ["+1+"]["+idx+"] > " + m_applyResultEQ[1][idx]);
		}
		
		// Compressor
		WACompressorParams compParams = new WACompressorParams(); 
		// A negative band in a new params object is replaced by band 0 before the read.
		if(compParams.getFreqType() < 0){
			compParams.setFreqType(0);
		}
		mWADSP.GetCompressor(compParams);
		
		// Expander
		WAExpanderParams expenderParams = new WAExpanderParams();
		if(expenderParams.getFreqType() < 0){
			expenderParams.setFreqType(0);
		}
		mWADSP.GetExpander(expenderParams);
		
		// Crossover
		WACrossoverParams crossParams = new WACrossoverParams();
		crossParams.setChannel(0);
		mWADSP.GetCrossover(crossParams);
		
		activatePreset(ctxt, true);
	}
	
	/**
	 * Saves the master flag and gives each module's saved flag the same value, then switches the
	 * equalizer, compressor, expander and crossover together. This overwrites any per-module
	 * choice made earlier.
	 */
	public void setActivateDSP(boolean pActive){
		// Equalizer
		KPlayerPreferences.setDSPActivate(ctxt, pActive);
		KPlayerPreferences.setDSPEqalizerActivate(ctxt, pActive);
		mWADSP.SetEqualizerEnabled(pActive);
		
		// Compressor
		KPlayerPreferences.setDSPCompressorActivate(ctxt, pActive);
		mWADSP.SetCompressorEnable(pActive);

		// Expender
		KPlayerPreferences.setDSPExpanderActivate(ctxt, pActive);
		mWADSP.SetExpanderEnable(pActive);
		
		// CrossOver
		KPlayerPreferences.setDSPCrossoverActivate(ctxt, pActive);
		mWADSP.SetCrossoverEnable(pActive);
	}
	
	/**
	 * Looks up the file path of one media-store audio row by its id. It returns an empty string
	 * when the query gives no cursor, when no row matches (reading an unpositioned cursor throws
	 * and is caught), or on any other exception. Once a cursor is opened, it is closed in every
	 * case.
	 */
	private String getAudioPath(long audioId){
		String retVal = "";
		
		try {
			Cursor cursorT = ctxt.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
					PlayerService.mCursorCols, "_id="+audioId , null, null); 
			if (cursorT != null) {
				try {
					cursorT.moveToFirst();
					KPLog.e(TAG, "cursor path > " + cursorT.getString(cursorT.getColumnIndex(MediaStore.Audio.Media.DATA)));
					retVal = cursorT.getString(cursorT.getColumnIndex(MediaStore.Audio.Media.DATA));
				} finally {
					cursorT.close();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return retVal;
	}
	
	public void printActiveTuneValue(String pTag){
		for(int j = 0; j < 2; j++){
			for(int k = 0; k < SIZE_OF_EQ; k++){
				KPLog.e(pTag, "m_resultActiveTuneEQ["+j+"]["+k+"] > " + m_resultActiveTuneEQ[j][k]);
			}
		}
	}
	
	public void printWiseAudioValue(String pTag){
		for(int j = 0; j < 2; j++){
			for(int k = 0; k < SIZE_OF_EQ; k++){
				KPLog.e(pTag, "m_resultWiseAudioTesterEQ["+j+"]["+k+"] > " + m_resultWiseAudioTesterEQ[j][k]);
			}
		}
	}
	
	public void printDefaultPresetValue(String pTag){
		for(int j = 0; j < 2; j++){
			for(int k = 0; k < SIZE_OF_EQ; k++){
				KPLog.e(pTag, "m_resultPresetEQ["+j+"]["+k+"] > " + m_resultPresetEQ[j][k]);
			}
		}
	}
	
	/**
	 * Logs any two-row, 10-band matrix passed in; the label reads m_resultEQ whichever matrix it
	 * is.
	 */
	public void printResultEQValue(String pTag, float[][] pValue){
		for (int i = 0; i < 2; i++) {
            for (int j = 0; j < SIZE_OF_EQ; j++){
            	KPLog.d(pTag, "m_resultEQ["+i+"]["+j+"] > " + pValue[i][j]);
            }
        }
	}
	
	public void printEQValue(String pTag){
		for (int i = 0; i < 2; i++) {
            for (int j = 0; j < SIZE_OF_EQ; j++){
            	KPLog.d(pTag, "m_applyResultEQ["+i+"]["+j+"] > " + m_applyResultEQ[i][j]);
            }
        }
	}
	
	/**
	 * Number of equalizer bands per channel. Loops here index the [2][10] matrices and the
	 * engine's band arrays up to this count, so it must match their second dimension.
	 */
	private final int SIZE_OF_EQ = 10;

	/**
	 * Maps band 0 to Low, 1 to Mid and 2 to MidHigh, and every other value, negatives included, to
	 * High. Used only for log text.
	 */
	private String getCompressorKey(int pType) {
		String key = "";
		if(pType == 0){
			key = "Low";
		}else if(pType == 1){
			key = "Mid";
		}else if(pType == 2){
			key = "MidHigh";
		}else {
			key = "High";
		}
		return key;
	}
}
