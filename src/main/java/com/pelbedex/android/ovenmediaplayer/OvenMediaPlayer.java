/*
 * Wraps a native playback engine behind a MediaPlayer-like API. Each player is keyed by the
 * classUuid from OvenUtil.getUuid, and every native call carries that key. Most operations are
 * integer commands sent through nativeCommand with an int value and an optional string, and the
 * Java side rescales a few values such as volume and speed. Events come back from native code
 * through cbEvent and the other cb* methods. They are posted to an EventHander on the constructing
 * thread's Looper, which then calls the registered listeners. Keep-screen-on is applied to the
 * current SurfaceHolder, and an optional VAST plugin can take part in prepare, start, stop and
 * completion.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/**
 * Field initializers run before the constructor body, so mHandler is created with Handler's
 * no-argument constructor on the constructing thread. That thread must therefore have a Looper,
 * and all listener callbacks except the PCM one run on it.
 */
@SuppressWarnings("deprecation")
public class OvenMediaPlayer {
	/**
	 * Core Status.
	 */
	public static final int  OVEN_STATUS_INITIALIZE				    = -1;
	public static final int  OVEN_STATUS_IDLE				        = -2;
	public static final int  OVEN_STATUS_STOP			            = 0;
	public static final int  OVEN_STATUS_PREPARING			        = 1;
	public static final int  OVEN_STATUS_PREPARED			        = 2;
	public static final int  OVEN_STATUS_PREPARED_FAILED            = 3;
	/**
	 * isPlaying treats only PLAY and BUFFERING as playing; IDLE, PREPARED_FAILED and PBCOMPLETE
	 * fall to its default branch and also give false.
	 */
	public static final int  OVEN_STATUS_PLAY				        = 4;
	public static final int  OVEN_STATUS_PAUSE				        = 5;
	public static final int  OVEN_STATUS_BUFFERING			        = 6;
	public static final int  OVEN_STATUS_PBCOMPLETE                 = 7;
	
	/**
	 * Log tag.
	 */
	private static final String  TAG = "OvenPlayerLib";
	
	/**
	 * Per instance: set by this player's onInitComplete and cleared when it is created.
	 */
	private boolean initializeComplete;
	
	/**
	 * All setup, including library loading and native registration, happens inside
	 * OvenMediaPlayerCreate, so a usable instance comes only from this constructor.
	 */
	public OvenMediaPlayer(Context context) {
		OvenMediaPlayerCreate(context);
	}
	
	/**
	 * Only logs the uuid; native resources are freed by release or onDestroy, not here.
	 */
	@Override
	protected void finalize() throws Throwable {
		Log.e(TAG, String.format("%s:%s", classUuid, "finalize"));
		super.finalize();
	}

	/**
	 * The uuid is assigned first because every native call and the callback filter in cbEvent key
	 * on it. If library loading fails, the method returns early, so nativeSetSystemInfo,
	 * nativeInit, OvenAudio and nativeAuth never run. In that case mAudio stays null and
	 * getAudioSessionId returns -1.
	 */
	private void OvenMediaPlayerCreate(Context context) {
		
		mContext = context;
		classUuid = OvenUtil.getUuid();
		// Stays false until the engine posts EVENT_CALLBACK_INITIALIZE_COMPLETE, which is handled
		// by onInitComplete; setSurface refuses to work before that.
		initializeComplete = false;
		// Both limits change only through setLimitBandwidth afterwards.
		_limitBandwidthMin = -1;
		_limitBandwidthMax = -1;
		
		Resources r = mContext.getResources();
		// The host package must define a string resource named app_name. Otherwise getIdentifier
		// returns 0 and getText throws Resources.NotFoundException.
		String AppName		= (String) r.getText(r.getIdentifier("app_name", "string", mContext.getPackageName()));
		String PkgName 		= mContext.getPackageName();
		// Overwrites the field-initializer value; setUserAgent can replace it later.
		mUserAgent = getDefaultUserAgent();
		
		Log.i(TAG, String.format(""));
		Log.i(TAG, String.format("===[OvenPlayer for Android SDK 3.0] ========================================"));
		Log.i(TAG, String.format("Guid : %s", classUuid));
		Log.i(TAG, String.format("Application : %s", AppName));
		Log.i(TAG, String.format("Package : %s", PkgName));
		Log.i(TAG, String.format("OS Version : SDK %d/%s/%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.CODENAME));
		Log.i(TAG, String.format("Board : %s", Build.BOARD.toLowerCase()));
		Log.i(TAG, String.format("Manufacturer : %s", Build.MANUFACTURER));
		Log.i(TAG, String.format("Model: %s", Build.MODEL));
		Log.i(TAG, String.format("Product : %s", Build.PRODUCT));
		Log.i(TAG, String.format("LibDir : %s", context.getApplicationInfo().nativeLibraryDir));
		Log.i(TAG, String.format("UserAgent: %s", mUserAgent));
		Log.i(TAG, String.format("Processor Count : %d", Runtime.getRuntime().availableProcessors()));
		Log.i(TAG, String.format("==========================================================================="));

		try
		{
			// Must come before any native method call, or the JVM would raise UnsatisfiedLinkError
			// on the first one.
			OvenLibLoadLibrary loader = new OvenLibLoadLibrary(mContext);
			loader.loadLib();
		}
		catch (Exception e)
		{
			Log.e(TAG, "failed load library");
			return;
		}
		
		/**
		 *  Set DeviceInfo  
		 */
		nativeSetSystemInfo(
				Build.VERSION.SDK_INT,
				Build.VERSION.RELEASE,
				Build.MANUFACTURER,
				Build.MODEL,
				Build.PRODUCT,
				Build.BOARD.toLowerCase(),
				context.getApplicationInfo().nativeLibraryDir, 
				Environment.getExternalStorageDirectory().getAbsolutePath(),
				mUserAgent,
				PkgName,
				Runtime.getRuntime().availableProcessors());
		
		// Registers this uuid with the engine; later callbacks whose uuid differs are dropped in
		// cbEvent.
		nativeInit(getClassUuid());
		
		/**
		 * Start AudioTrack 
		 */
		mAudio = new OvenAudio(this);
		// OvenAudio is given this player; getAudioSessionId later reads its session id.
		mAudio.run();
		
		// The int result of nativeAuth is not checked, so construction continues whatever it
		// returns.
		nativeAuth(AppName,PkgName);
	}

	/**
	 * No-op; fixed sizing is not forwarded to the engine.
	 */
	public void	setSurfaceFixedSize(int width, int height) {
		// Not Supported
	}

	/**
	 * Passes the surface to native code without storing a SurfaceHolder, so keep-screen-on is not
	 * managed for surfaces set this way.
	 */
	public void setSurface(Surface _surface) {
		if (_surface != null) {
			// Unlike setDisplay, this path needs this player's init flag to be set first.
			if (isInitalized()) {
				Log.d(TAG, "[SURFACE] setSurface(Surface): " + _surface);
				setDisplaySurface(getClassUuid(), _surface);
			} else {
				Log.e(TAG, "[SURFACE] setSurface failed. not initalized ");
			}
		} else {
			Log.e(TAG, "[SURFACE] invalid parameters. setSurface is null.");
		}
	}
	
	/**
	 * Keep-screen-on moves with the holder: the previous holder is released first, and the current
	 * preference is then forced onto the new one.
	 */
	public void setDisplay(SurfaceHolder holder) {

		// Runs before the null check, so passing null still releases the old holder's
		// keep-screen-on. The old holder then remains stored.
		if (this.mSurfaceHolder != null && this.mSurfaceHolder != holder) {
			this.mSurfaceHolder.setKeepScreenOn(false);
		}
		
		if (holder == null) { 
			Log.e(TAG, "[SURFACE] invalid parameters. setDisplay(Holder) is null.");
			return;
		}
		
		this.mSurfaceHolder = holder;
		
		// A holder's surface can be null before the surface is created, so the holder is kept even
		// when nothing is sent to native code.
		if (this.mSurfaceHolder.getSurface() != null) { 
			setDisplaySurface(getClassUuid(), this.mSurfaceHolder.getSurface());
		} else {
			Log.e(TAG, "[SURFACE] invalid parameters. setDisplay(Surface) is null.");
		}
		
		// Forces the holder to match mScreenOnWhilePlaying: true keeps the screen on, false
		// releases it.
		if (mScreenOnWhilePlaying) {
			updateSurfaceScreenOn(true);
		} else {
			updateSurfaceScreenOff(true);
		}
	}

	public SurfaceHolder getDisplayHolder() {
		return this.mSurfaceHolder;
	}
	
	/**
	 * Returns null when no holder was set through setDisplay; surfaces given to setSurface are not
	 * visible here.
	 */
	public Surface getSurface() {
		if (mSurfaceHolder == null) {
			Log.e(TAG, "[SURFACE] getSurface is null");
			return null;
		}
		
		Log.i(TAG, "[SURFACE] getSurface" + mSurfaceHolder.getSurface());
		
		return mSurfaceHolder.getSurface();
	}
	
	/**
	 * The screen-off update must run before the holder is nulled, because the update methods do
	 * nothing without a holder. The native surface is cleared in every case.
	 */
	public void clearDisplay() {
		
		if (mSurfaceHolder != null) {
			updateSurfaceScreenOff(true);
		}

		mSurfaceHolder = null;
		clearDisplaySurface(getClassUuid());
	}
	
	public boolean isInitalized() {
		return initializeComplete;
	}
	
	public String getClassUuid() {
		return this.classUuid;
	}

	/**
	 * Returns true only when the native open command, code 1, returns 0. The current start
	 * position is sent along with the URI.
	 */
	public boolean setDataSource(String _dataSrcUri) {
		if (_dataSrcUri == null || _dataSrcUri.length() == 0)
			return false;
		
		try {
			URI uri = new URI(_dataSrcUri);
			
			String scheme = uri.getScheme();
			
			if (scheme != null) {
				if (scheme.contains("file") || scheme.toLowerCase().contains("file")) {
					mDataSourceUri = URLDecoder.decode(_dataSrcUri, "UTF-8");
				} else {
					mDataSourceUri = _dataSrcUri;
				}
			} else {
				mDataSourceUri = _dataSrcUri;
			}
			
			Uri contentUri = Uri.parse(mDataSourceUri);
			// Content URIs are resolved to a filesystem path and rewritten with a file:/ prefix;
			// an unresolvable one makes the call fail before any native command.
			if (OvenContentUriUtils.isContentUri(contentUri)) {
				String path = OvenContentUriUtils.getPath(mContext, contentUri);
				
				if (path == null || path.length() <= 0) {
					Log.e(TAG, "Physical path not found. uri("+mDataSourceUri+")");
					return false;
				} else {
					mDataSourceUri = String.format("file:/%s", path);
					Log.d(TAG, String.format("Physical path found. uri(%s), path(%s)", _dataSrcUri, mDataSourceUri));
				}
			}
			
		} catch (URISyntaxException e) {
			// A malformed URI is not rejected: the raw string is passed to the engine without
			// decoding or content resolution.
			Log.e(TAG, "URISyntaxException:" + e.toString());
			mDataSourceUri = _dataSrcUri;
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException:" + e.toString());
			return false;
		}
		
		int ret = nativeCommand(getClassUuid(), 1, mStartPosition, mDataSourceUri);
		
		if (ret == 0)
			return true;
		
		return false;
	}
	
	public String getDataSource() {
		return this.mDataSourceUri;
	}

	/**
	 * Consumed by setDataSource and prepareInternal, then reset to 0 by prepareInternal, so it
	 * must be set again before each prepare.
	 */
	public void setStartPosition(int pos) {
		this.mStartPosition = pos;
	}
	
	public int getStartPosition() {
		return this.mStartPosition;
	}

	/**
	 * prepare.
	 *
	 */
	public boolean prepare() {
		// With a VAST plugin set, the plugin's Prepare result is returned instead of calling
		// prepareInternal here.
		if( mVast != null ) {
			return mVast.Prepare();
		} 
		else {
			return prepareInternal();
		}
	}
	
	/**
	 * Sends prepare, command 10, with the start position, then resets position to 0 and the cached
	 * speed to 1.0. An empty or null URI returns false without reaching native code.
	 */
	public boolean prepareInternal() {
		if (mDataSourceUri != null && !mDataSourceUri.equals("")) {
			nativeCommand(getClassUuid(), 10, mStartPosition, mDataSourceUri);
			mStartPosition = 0;
			mPlaybackSpeed = 1.0f;
		} else {
			return false;
		}
	
			return true;
	}

	public void reset() {
		nativeCommand(getClassUuid(), 200, 0, null);
	}

	/**
	 * start.
	 */
	public boolean start() {
		// Keep-screen-on is applied before the play command, code 2; the method returns true
		// whatever the engine does.
		updateSurfaceScreenOn(true);
		nativeCommand(getClassUuid(), 2, 0, null);
		
		if( mVast != null ) {
			mVast.onPlay();
		}
		
		return true;
	}
	
	/**
	 * pause.
	 */
	public void pause() {
		updateSurfaceScreenOff(true);
		nativeCommand(getClassUuid(), 3, 0, null);
	}
	
	/**
	 * stop.
	 */
	public void stop() {
		// Also resets the VAST plugin; stopInternal stops playback without touching the plugin.
		stopInternal();
		
		/*VAST Stop Messages*/
		if( mVast != null ) {
			mVast.Reset();
		}
	}

	public void stopInternal() {
		updateSurfaceScreenOff(true);
		nativeCommand(getClassUuid(), 4, 0, null);
	}
	
	/**
	 * Same screen handling as stopInternal but sends command 35 instead of 4.
	 */
	public void stopAsync() {
		updateSurfaceScreenOff(true);
		nativeCommand(getClassUuid(), 35, 0, null);
	}
	
	/**
	 * get duration.
	 */
	public int getDuration() {
		// Returns the native value unchanged; seekTo documents milliseconds for positions.
		return nativeCommand(getClassUuid(), 13, 0, null);
	}
	
	/**
	 * set TimeShift Max Duration
	 */
	public void SetMaxDuration(int max){
		nativeCommand(getClassUuid(), 25, max, null);
	}
	/**
	 * get current position.
	 */
	public int getCurrentPosition() {
		return nativeCommand(getClassUuid(), 14, 0, null);
	}
	
	/**
	 * seek to position
	 * 
	 * @param pos position(millisecond)
	 */
	public void seekTo(int pos) {
		nativeCommand(getClassUuid(), 5, pos, null);
	}
	
	/**
	 * set volume
	 * 
	 * @param volume
	 */
	public void setVolume(float volume) {
		// Scaled to an integer percentage, with truncation. For example, 0.5 sends 50 and 0.999
		// sends 99; getVolume divides by 100, so 50 reads back as 0.5.
		nativeCommand(getClassUuid(), 30, (int)(volume * 100), null);
	}
	
	public float getVolume() {
		return nativeCommand(getClassUuid(), 31, 0, null) / 100.0f;
	}
	
	/**
	 * get stream information.
	 * 
	 * @param index stream index
	 */
	public int getStreamInfo(int index) {
		return nativeCommand(getClassUuid(), 6, index, null);
	}

	public int switchStreamByIndex(int index) {
		return nativeCommand(getClassUuid(), 22, index, null);
	}

	
	/**
	 * set allow/deny background task
	 * 
	 * @param param allow background task(true) or not(false)
	 */
	public void setAllowBackgroundTask(boolean param) {
		// Only stored here; nothing in the shown code sends it to the engine.
		mAllowBackgroundTask = param;
	}
	
	public boolean getAllowBackgoundTask() {
		return this.mAllowBackgroundTask;
	}
	
	/**
	 * Returns -1 after onDestroy or when library loading failed, because mAudio is null then.
	 */
	public int getAudioSessionId() {
		if (mAudio != null) {
			return mAudio.getAudioSessionId();
		}
		
		return -1;
	}
	
	public void release() {
		onDestroy();
	}
	
	public int getMediaType () {
		return nativeCommand(getClassUuid(), 16, 0, null);
	}
	
	public int getStreamType () {
		return nativeCommand(getClassUuid(), 17, 0, null);
	}

	public int  getVideoWidth() {
		return nativeCommand(getClassUuid(), 23, 0, null);
	}

	public int  getVideoHeight() {
		return nativeCommand(getClassUuid(), 24, 0, null);
	}
	
	/**
	 * Uses command 100, while getStatus and isPlaying query command 15.
	 */
	public int getCoreStatus() {
		return nativeCommand(getClassUuid(), 100, 0, null);
	}

	public void setScreenMode(int mode) {
		nativeCommand(getClassUuid(), 8, mode, null);
	}
	
	/**
	 * playback video with the given speed.
	 * 
	 * @param speed clamped to 0.25 <= speed <= 4.0
	 */
	public void setSpeed(float speed) {
		// Speeds are clamped to 0.25..4.0, then floored to thousandths and sent as an integer. For
		// example, 1.2345 becomes 1234, so 1.234 is cached; 5.0 is clamped to 4.0 and sends 4000.
		if (speed > 4.0f) {
			speed = 4.0f;
		} else if (speed < 0.25f) {
			speed = 0.25f;
		}

		speed = (float) Math.floor(speed * 1000.0f);
		
		mPlaybackSpeed = (speed / 1000.0f);
		
		nativeCommand(getClassUuid(), 9, (int)speed, null);
	}
	
	/**
	 * get playback speed.
	 * 
	 * @return playback speed
	 */
	public float getSpeed() {
		return this.mPlaybackSpeed;
	}
	
	/**
	 * isPlaying
	 */
	public boolean isPlaying(){
		boolean ret_value = false;
		// The raw status maps to the OVEN_STATUS_* constants; any unlisted value yields false.
		int ret = nativeCommand(getClassUuid(), 15, 0, null);
		
		switch(ret) {
		case OVEN_STATUS_INITIALIZE:
			ret_value = false;
			break;
		case OVEN_STATUS_STOP:
			ret_value = false;
			break;
		case OVEN_STATUS_PREPARING:
			ret_value = false;
			break;
		case OVEN_STATUS_PREPARED:
			ret_value = false;
			break;
		case OVEN_STATUS_PLAY:
			ret_value = true;
			break;
		case OVEN_STATUS_PAUSE:
			ret_value = false;
			break;
		case OVEN_STATUS_BUFFERING:
			ret_value = true;
			break;
		default:
			break;
		}
		
		return ret_value;
	}
	
	/**
	 * get status.
	 */
	public int getStatus() {
		return nativeCommand(getClassUuid(), 15, 0, null);
	}
	
	/**
	 * set buffer size in min.
	 * 
	 * @Deprecated If you call this set SourcePacketBuffer
	 */
	@Deprecated
	public void setBufferSizeMin(int param) {
		// Uses the same command, 28, as the minimum in setSourcePacketBuffer, so the two paths
		// overwrite each other.
		nativeCommand(getClassUuid(), 28, param, null);
	}
	
	/**
	 * get buffer size in minimum.
	 * 
	 * @Deprecated If you call this get SourcePacketBuffer
	 * 
	 * @return buffer size
	 */
	@Deprecated
	public int getBufferSizeMin() {
		return nativeCommand(getClassUuid(), 29, 0, null);
	}
	
	/**
	 * set buffer size in max.
	 * 
	 * @Deprecated If you call this set SourcePacketBuffer
	 */
	@Deprecated
	public void setBufferSizeMax(int param) {
		nativeCommand(getClassUuid(), 18, param, null);
	}
	
	/**
	 * get buffer size in maximum.
	 * 
	 * @Deprecated If you call this get SourcePacketBuffer
	 * 
	 * @return buffer size
	 */
	@Deprecated
	public int getBufferSizeMax() {
		return nativeCommand(getClassUuid(), 19, 0, null);
	}
	
	/**
	 * get buffer size in currently.
	 * 
	 * @Deprecated If you call this get SourcePacketBuffer
	 * 
	 * @return buffer size
	 */
	@Deprecated
	public int getBufferSizeCurr() {
		// Passes 0, which getSourcePacketBuffer uses for the audio queue count, so this reports
		// audio only.
		return nativeCommand(getClassUuid(), 20, 0, null);
	}
	
	/**
	 * Set SourcePacketBuffer
	 * 
	 * @param buffer SourcePacketBuffer
	 */
	public void setSourcePacketBuffer(OvenSourcePakcetBuffer buffer) {
		// Sends mode, minimum and maximum as three separate commands, 26, 28 and 18.
		nativeCommand(getClassUuid(), 26, buffer.getMode(), null);
		nativeCommand(getClassUuid(), 28, buffer.getMinimum(), null);
		nativeCommand(getClassUuid(), 18, buffer.getMaximum(), null);
	}
	
	/**
	 * Get SourcePacketBuffer
	 * 
	 * @return SourcePacketBuffer
	 */
	public OvenSourcePakcetBuffer getSourcePacketBuffer() {
		
		OvenSourcePakcetBuffer buffer = new OvenSourcePakcetBuffer();
		
		int mode = nativeCommand(getClassUuid(), 27, 0, null);
		int min = nativeCommand(getClassUuid(), 29, 0, null);
		int max = nativeCommand(getClassUuid(), 19, 0, null);
		// Command 20 takes the queue selector as its value: 1 for video, 0 for audio.
		int videoQueueCount = nativeCommand(getClassUuid(), 20, 1, null);
		int audioQueueCount = nativeCommand(getClassUuid(), 20, 0, null);
		
		buffer.setMode(mode);
		buffer.setMinimum(min);
		buffer.setMaximum(max);
		buffer.setCurrent(1, videoQueueCount);
		buffer.setCurrent(0, audioQueueCount);
		
		return buffer;
	}
	
	/**
	 * get Bitrate.
	 * 
	 * @return Bitrate
	 */
	public int getBitrate() {
		return nativeCommand(getClassUuid(), 50, 0, null);
	}
	
	/**
	 * get CPU Usage.
	 *
	 * @return CPU Usage
	 */
	public float getCpuUsage() {
		// Reads from OvenUtil and does not involve the engine or this player's uuid.
		return OvenUtil.getCpuUsage();
	}

	/**
	 * set system log enable/disable.
	 * 
	 * @param disable 
	 */
	public void setSystemLogDisable(boolean disable) {
		// true 1
		// false 0
		int bDisable = disable ? 1 : 0;  
		
		nativeCommand(getClassUuid(), 99, bDisable, null);
	}

	/**
	 * set system log enable/disable.
	 * 
	 * @param enable 
	 */
	public void setSystemLogEnable(boolean enable) {
		// true 0
		// false 1
		int bEnable = enable ? 0 : 1;
		
		nativeCommand(getClassUuid(), 99, bEnable, null);
	}

	/**
	 * set system log enable/disable.
	 * 
	 * @param enable 
	 */
	public void setLogEnable(boolean enable) {
		// true 0
		// false 1
		int bEnable = enable ? 0 : 1;
		
		nativeCommand(getClassUuid(), 99, bEnable, null);
	}
	
	/**
	 * Only records the preference; it takes effect at the next start, setDisplay or seek
	 * completion.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
		}
	}

	/**
	 * With force, the holder takes the preference as it stands; without force it only ever turns
	 * the screen off, when the preference is false. Exceptions from the holder are logged and
	 * swallowed so playback calls continue.
	 */
	private void updateSurfaceScreenOn(boolean force) {
		try {
			if (mSurfaceHolder != null) {
				if (force) {
					mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying);
					mScreenOnWhilePlayingCurr = mScreenOnWhilePlaying;
				} else {
					if (mScreenOnWhilePlaying == false) {
						mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying);
						mScreenOnWhilePlayingCurr = mScreenOnWhilePlaying;
					}
				}
			}
		} catch (Exception e) {
			Log.e("OvenPlayerApp", "Acquire Waunlock Exeception");
		}
	}

	/**
	 * With force, the screen is always released. Without force, it is released only if
	 * mScreenOnWhilePlayingCurr says this player last turned it on.
	 */
	private void updateSurfaceScreenOff(boolean force) {
		try {
			if (mSurfaceHolder != null) {
				if (force) {
					mSurfaceHolder.setKeepScreenOn(false);
					mScreenOnWhilePlayingCurr = false;
				} else {
					if (mScreenOnWhilePlayingCurr == true) {
						mSurfaceHolder.setKeepScreenOn(false);
						mScreenOnWhilePlayingCurr = false;
					}
				}
			}
		} catch (Exception e) {
			Log.e("OvenPlayerApp", "Acquire Wakeunlock Exeception");
		}
	}

	public void setUseHardwareCodecAudio(boolean enable) {
		nativeSetUseHardwareCodec(getClassUuid(), 1, false);
	}

	public void setUseHardwareCodecVideo(boolean enable) {
		// Index 0 selects video for nativeSetUseHardwareCodec; the audio setter passes index 1.
		nativeSetUseHardwareCodec(getClassUuid(), 0, enable);
	}

	public void setNatvieLogEnable(boolean enable) {
		// Same effect as setNativeLogEnable; both call the static-scope native log switch, which
		// takes no uuid.
		nativeSetFFmpegLogEnable(enable);
	}
	
	public void setNativeLogEnable(boolean enable) {
		nativeSetFFmpegLogEnable(enable);
	}
	
	public void setCacheDomain(int domain) {
		_cacheDomain = domain;
	}
	
	public int getCacheDomain() {
		return _cacheDomain;
	}
	
	public void setCacheDir(String customDir) {
		_cacheCustomDir = customDir;
	}
	
	/**
	 * Domain 0 gives "<internal cache>/_oven_cache_", domain 1 the same under the external cache
	 * dir, and domain 2 the custom dir. Any other domain returns null.
	 */
	public String getCacheDir() {
		String cachePath = null;
		
		if (_cacheDomain == 0) {
			cachePath = String.format("%s/%s", mContext.getCacheDir().toString(), "_oven_cache_");
		} else if (_cacheDomain == 1) {
			cachePath = String.format("%s/%s", mContext.getExternalCacheDir().toString(), "_oven_cache_");
		} else if (_cacheDomain == 2) {
			cachePath = _cacheCustomDir;
		}
		
		return cachePath;
	}
	
	public long getCacheUsage() {
		long size = 0;
		
		// For domains 0 and 1, this measures the whole cache directory, not the _oven_cache_
		// subfolder that getCacheDir names.
		if (_cacheDomain == 0) {
			size = OvenUtil.getFolderSize(mContext.getCacheDir());
			Log.d(TAG, String.format("Internal Cache Dir : %s,  size : %d", mContext.getCacheDir(), size));
		} else if (_cacheDomain == 1) {
			size = OvenUtil.getFolderSize(mContext.getExternalCacheDir());
			Log.d(TAG, String.format("Get External Cache Dir : %s, size : %d", mContext.getExternalCacheDir(), size));
		} else if (_cacheDomain == 2) {
			size = OvenUtil.getFolderSize(new File(_cacheCustomDir));
			Log.d(TAG, String.format("Get Custom Cache Dir : %s, size : %d", _cacheCustomDir, size));
		}
		
		return size;
	}
	
	public void setCacheSizeMax(long cacheMax) {
		_cacheSizeMax = cacheMax;
	}
	
	public long getCacheSizeMax() {
		return _cacheSizeMax;
	}
	
	public void setCacheEnable(boolean enable) {
		_cacheEnable = enable;
		_cacheEnable = false;	// not implemented.
	}
	
	public boolean getCacheEnable() {
		return _cacheEnable;
	}
	
	public static native void setLimitBandwidthJNI(int minBandwidth, int maxBandwidth);
	
	public void setLimitBandwidth(int minBandwidth, int maxBandwidth) {
		// Only stored; the static setLimitBandwidthJNI is separate and is not called from here.
		_limitBandwidthMin = minBandwidth;
		_limitBandwidthMax = maxBandwidth;
	}

	public void setInitCompleteListener(OvenLibInitComplete _onInitializeComplete) {
		this.cbInitComplete = _onInitializeComplete;
	}
	
	public void onInitComplete() {
		// The flag is set before the listener runs, so the listener can call setSurface
		// successfully.
		initializeComplete = true;
		if (cbInitComplete != null) {
			cbInitComplete.onInitComplete(this);
		}
	}

	public void setOnErrorListener(OvenErrorListener _onError) {
		this.cbError = _onError;
	}
	
	public void onError(int errCode, int subCode, String description) {
		if (cbError != null) {
			cbError.onError(this, errCode, subCode, description);
		}
	}

	public void setOnPreparedListener(OvenLibPrepared _onPrepared) {
		this.cbPrepared = _onPrepared;
	}

	public void onPrepared(boolean success) {
		if (cbPrepared != null) {
			cbPrepared.onPrepared(this, success);
		}
	}

	public void setOnCompletionListener(OvenLibCompletion _onCompletion) {
		this.cbCompletion = _onCompletion;
	}

	public void onCompletion() {
		/*VAST Complete Strart*/
		if( mVast != null ) {
			// While an ad is displayed, completion belongs to the plugin: screen-off and the app's
			// completion listener are both skipped.
			if( mVast.IsAdDisplayed()) {
				mVast.onComplete();
				return;
			}
			else {
				mVast.onComplete();
			}
		}
		/*VAST Complete End*/
		
		// The screen is released whether or not a completion listener is set.
		updateSurfaceScreenOff(true);
		if (cbCompletion != null) {
			cbCompletion.onCompletion(this);
		}
	}

	public void setOnBufferingUpdateListener(OvenLibBuffering _onBuffering) {
		this.cbBuffering = _onBuffering;
	}

	public void onBuffering(int bufferingState) {
		if (cbBuffering != null) {
			cbBuffering.onBuffering(this, bufferingState);
		}
	}

	public void setOnSeekCompleteListener(OvenLibSeekComplete _onSeekComplete) {
		this.cbSeekComplete = _onSeekComplete;
	}

	public void onSeekComplete() {
		if (cbSeekComplete != null) {
			// Keep-screen-on is reapplied only when a seek listener is registered.
			updateSurfaceScreenOn(true);
			cbSeekComplete.onSeekComplete(this);
		}
	}

	public void setOnLogListener(OvenLibLog _onLog) {
		this.cbLog = _onLog;
	}
	
	public void onLog(int logLevel, String data) {
		if (cbLog != null) {
			cbLog.onLog(this, logLevel, data);
		}
	}
	
	public void setOnTimedMetadataUpdateListener(OvenTimedMetadataUpdated _onTimedMetadataUpdated) {
		this.cbTimedMetaUpdate = _onTimedMetadataUpdated;
	}
	
	public void onTimedMetadateUpdate(String Key, String Value) {
		if (cbTimedMetaUpdate != null) {
			cbTimedMetaUpdate.onTimedMetadataUpdate(this, Key, Value);
		}
	}
	
	/**
	 * Reuses the handler path of native metadata, so the listener receives locally sent metadata
	 * on the handler thread, like engine data.
	 */
	public void sendTimedMetadata(String Key, String Value) {
		OvenTimedMetadata metadata = new OvenTimedMetadata();
		metadata.setKey(Key);
		metadata.setValue(Value);
		
		Message msg = getMessageHandler().obtainMessage();
		msg.what = EVENT_CALLBACK_TIME_METADATA;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj  = metadata;
		getMessageHandler().sendMessage(msg);
		
	}

	public void setDisplayChangeListener(OvenDisplayChange _onDisplayChange) {
		this.cbDisplayChange = _onDisplayChange;
	}
	
	public void onDisplayChange(int nWidth, int nHeight) {
		if (cbDisplayChange != null) {
			cbDisplayChange.onDisplayChange(this, nWidth, nHeight);
		}
	}

	public void setAudioPcmCallbackListener(OvenLibAudioPcmCallback _onPcmCallback) {
		if (_onPcmCallback != null) {
			this.cbAudioPcmCallback = _onPcmCallback;
		} else {
			this.cbAudioPcmCallback = null;
		} 
	}

	/**
	 * Package-private so callers in this package can post events through the same handler.
	 */
	EventHander getMessageHandler() {
		return mHandler;
	}

	/**
	 * The display is cleared before nativeUninit so the native surface is detached while this uuid
	 * is still registered; clearDisplay also nulls mSurfaceHolder.
	 */
	public void onDestroy() {
		clearDisplay();
		nativeUninit(classUuid);
		
		if (mSurfaceHolder != null) {
			Log.i(TAG, "[SURFACE] turn off keep screen");
			mSurfaceHolder.setKeepScreenOn(false);
		}
		
		if (mSurfaceHolder != null) {
			mSurfaceHolder = null;
		}

		// With mAudio null, getAudioSessionId returns -1 from here on.
		if (mAudio != null) {
			mAudio = null;
		}
	}

	public void onPause() {
		// Commands 11 and 12 relay host lifecycle pause and resume to the engine and are separate
		// from the playback pause, command 3.
		nativeCommand(getClassUuid(), 11, 0, null);
	}
	
	public void onResume() {
		nativeCommand(getClassUuid(), 12, 0, null);
	}
	
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
		
		nativeSetUserAgent(userAgent);
	}

	public String getUserAgent() {
		return mUserAgent;
	}
	
	/**
	 * Builds, for example, "OvenPlayer/3.1.2 (Linux; U; Android 12; X1 Build/ABC)". An empty
	 * release becomes "1.0", and the model is included only when CODENAME is "REL".
	 */
	public static String getDefaultUserAgent() {
		StringBuilder result = new StringBuilder(64);
		result.append("OvenPlayer/");
		result.append("3.1.2");
		result.append(" (Linux; U; Android ");

		String version = android.os.Build.VERSION.RELEASE;
		result.append(version.length() > 0 ? version : "1.0");

		if ("REL".equals(Build.VERSION.CODENAME)) {
			String model = Build.MODEL;
			if (model.length() > 0) {
				result.append("; ");
				result.append(model);
			}
		}

		String id = Build.ID;
		if (id.length() > 0) {
			result.append(" Build/");
			result.append(id);
		}

		result.append(")");
		return result.toString();
	}
	
	private native void nativeSetUseHardwareCodec(String classUuid, int index, boolean enable);
	
	private native void nativeSetUserAgent(String userAgent);
	/**
     * Get set enable log
     */
	public native void nativeSetFFmpegLogEnable(boolean enable);
		
	private static native void nativeSetSystemInfo(
			int _apiLevel,
			String _ver,
			String _manufacturer,
			String _model,
			String _product,
			String _board,
			String _libraryPath,
			String _externalPath,
			String _userAgent,
			String _package,
			int   _cpuCount);
	
	/**
	 * Native Init
	 * Native로 넘어가기전 this object 를 Control할수 있도록 준비한다.
	 * 
	 * return None
	 */
	private native void nativeInit(String classUuid);
	
	/**
	 * Native UnInit
	 * 
	 * return None 
	 */
	private native void nativeUninit(String classUuid);
	
	/**
	 * Native SurfaceView set
	 * 
	 * return None 
	 */
	private native void setDisplaySurface(String classUuid, Surface s);
	
	/**
	 * Native SurfaceView clear
	 */
	private native void clearDisplaySurface(String classUuid);
	
	/**
	 * Native Command
	 * 
	 * return Call Command Return
	 */
	private native int nativeCommand(String classUuid, int cmd, int value, String strvalue);
	
	/**
	 * Native authentication
	 * 
	 * return Call Command Return
	 */
	private native int nativeAuth(String strvalue, String PackageName);
	
	/**
	 * event handler
	 */
	private static class EventHander extends Handler {
        
    	/**
    	 * Holds the player weakly, so queued messages do not keep it alive; once it is collected,
    	 * pending messages are dropped.
    	 */
    	private final WeakReference<OvenMediaPlayer> mRefCore;
		public EventHander(OvenMediaPlayer _core) {
			mRefCore = new WeakReference<OvenMediaPlayer>(_core);
		}
		
		@Override
		public void handleMessage(Message msg) {
			OvenMediaPlayer player = mRefCore.get();
			if (player == null) {
				return;
			}
			
			switch (msg.what) {
			case EVENT_CALLBACK_PREPARE:
				player.onPrepared(true);
				break;
			case EVENT_CALLBACK_PREPARE_ERROR:
				player.onPrepared(false);
				break;
			case EVENT_CALLBACK_PLAYBACK_END:
				player.onCompletion();
				break;
			case EVENT_CALLBACK_BUFFERING:
				player.onBuffering(msg.arg1);
				break;
			case EVENT_CALLBACK_DISPLAY_CHANGE:
				Log.i(TAG, 
						String.format("[JNI Callback] ID: %d, onDisplayChange(%d/%d)",
								msg.what, msg.arg1, msg.arg2));
				player.onDisplayChange(msg.arg1, msg.arg2);
				break;
			case EVENT_CALLBACK_SEEK_COMPLETE:
				player.onSeekComplete();
				break;
			case EVENT_CALLBACK_LOG:
				// The log level travels in arg2; cbLog posts 0 there.
				player.onLog(msg.arg2, (String)msg.obj);
				break;
			case EVENT_CALLBACK_INITIALIZE_COMPLETE:
				player.onInitComplete();
				break;
			case EVENT_CALLBACK_ERROR:
			// Both error codes reach the same listener, with arg1 as the error code and arg2 as
			// the sub code.
			case EVENT_CALLBACK_ERROR_OM:
				player.onError(msg.arg1, msg.arg2, (String)msg.obj);
				break;
			case EVENT_CALLBACK_TIME_METADATA: {
				OvenTimedMetadata metadata = (OvenTimedMetadata)msg.obj;
				
				player.onTimedMetadateUpdate(metadata.getKey(), metadata.getValue());
				break;
			}
			default:
				break;
            }
        }
    };
    
    /**
     * Callback sent from jni 
     * this->classUuid
     * msg.what
     * msg.arg1
     * msg.arg2
     * msg.obj.String
     */
    /*
     * RequestOnListener
     */
    public void cbEvent(String callbackUuid, int msg_what, int msg_arg1, int msg_arg2, String msg_string) throws InterruptedException {
    	// Check SameObjects.
		if (getClassUuid().equals(callbackUuid) == false) {
			// Rejects events from other engine instances, so several players can share the native
			// callbacks.
			Log.e(TAG, String.format("callback dismiss. invalid uuid %s / %s", getClassUuid(), callbackUuid));
			return;
		}
		
		// Event 300 is consumed here and never posted; every other id is forwarded unchanged, so
		// the EVENT_CALLBACK_* values must match the engine's ids.
		if (msg_what != 300) {
			Message msg = getMessageHandler().obtainMessage(msg_what, msg_arg1, msg_arg2, msg_string);
			getMessageHandler().sendMessage(msg);
		}

    }
    
    public void cbLog(String msg_string) {
    	Message msg = getMessageHandler().obtainMessage();
		msg.what 	= EVENT_CALLBACK_LOG;
		msg.arg1 	= 0;
		msg.arg2	= 0;
		msg.obj     = msg_string;
		getMessageHandler().sendMessage(msg);
    }
    
    public void cbTimedMeta(String key, byte[] byteValue) {
    	String value = "";
    	
    	try {
    		// If decoding fails, value keeps its initial contents and the metadata is still
    		// posted.
    		value = new String(byteValue, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		Log.e(TAG, "Couldn't convert the jbyte to string. unsupport encoding");
    	}
    	
    	OvenTimedMetadata metadata = new OvenTimedMetadata();
    	metadata.setKey(key);
    	metadata.setValue(value);
    	
    	Message msg = getMessageHandler().obtainMessage();
		msg.what 	= EVENT_CALLBACK_TIME_METADATA;
		msg.arg1 	= 0;
		msg.arg2	= 0;
		msg.obj     = metadata;
		getMessageHandler().sendMessage(msg);
    }
    
    public void cbChangeSurfaceDimension(int nw, int nh) {
    	Log.e(TAG, String.format("callback %s", classUuid));
		
    	// The last dimensions are also kept in public fields for callers that poll instead of
    	// listening.
    	_dimsW = nw;
		_dimsH = nh;
		
		Message msg = getMessageHandler().obtainMessage();
		msg.what 	= EVENT_CALLBACK_DISPLAY_CHANGE;
		msg.arg1 	= _dimsW;
		msg.arg2	= _dimsH;
		msg.obj     = null;
		getMessageHandler().sendMessage(msg);
    }
    
    public void cbAudioCallback (byte[] value, int valueSize,int channel, int samplerate, int bitsPerSample){
    	// Unlike the other callbacks, PCM data is delivered directly on the calling native thread,
    	// not through the handler.
    	if (cbAudioPcmCallback != null) {
    		cbAudioPcmCallback.onPcm(this, value, valueSize, channel, samplerate, bitsPerSample);
    	}
    }
    
    // DRM Area
    /*
     * Set Server / Device Infos
     */
    private native int nativeDRMSetCARM(String classUuid, String szServerUrl,String szRightsIssuerUrl,String szBatchServicesUrl,String szRightsServicesUrl,String szDeviceId,String szDeviceName,String szDeviceSpec);
     public int DRMSetCARM(String szServerUrl,String szRightsIssuerUrl,String szBatchServicesUrl,String szRightsServicesUrl,String szDeviceId,String szDeviceName,String szDeviceSpec) {
    	// Each DRM wrapper only adds this player's uuid before calling its native counterpart and
    	// returns the native result unchanged.
    	return nativeDRMSetCARM(getClassUuid(), szServerUrl, szRightsIssuerUrl, szBatchServicesUrl, szRightsServicesUrl, szDeviceId,szDeviceName, szDeviceSpec);
     }
    
    /**
     *  Native: Open CARM
     */
     private native int nativeDRMOpenCARM(String classUuid, String szAgent, String szVersion, int nSaveType);
     public int DRMOpenCARM(String szAgent, String szVersion, int nSaveType) {
    	return nativeDRMOpenCARM(getClassUuid(), szAgent, szVersion, nSaveType);
     }
     
	/**
     *  Native: Set DRM Agent Commands
     */
     private native int nativeDRMAgentCommand(String classUuid, int command, boolean param);
     public int DRMAgentCommand(int command, boolean param) {
    	return nativeDRMAgentCommand(getClassUuid(), command, param);
     }
     
     
    /**
     *  Native: Is CARM
     */
     private native int nativeDRMIsCARM(String classUuid, String szPath);
     public int DRMIsCARM(String szPath) {
    	return nativeDRMIsCARM(getClassUuid(), szPath); 
     }
     
     /**
     *  Native: Close CARM
     */
     private native void nativeDRMCloseCARM(String classUuid);
     public void DRMCloseCARM() {
    	 nativeDRMCloseCARM(getClassUuid());
     }
     
     
     /*
     * OvenVASTPlugins Implementation
     */
     private ViewGroup mAdsUiContainer = null;
     public OvenVASTEvent   cbVastEvent = null;
     private OvenVASTPluginsAbstract mVast = null;
     
     
     /**
      * Ignored until a plugin is set, so setVASTPlugins must come before this.
      */
     public void setAdTagUrl(String szTagUrl) {
		if( mVast != null )
			mVast.setAdTagSourceUri(szTagUrl);
	 }
     
     public void setAdContainer(ViewGroup bg) {
		Log.d(OvenMediaPlayer.TAG,"setAdContainer");
		Log.d(OvenMediaPlayer.TAG,bg.toString());
		// Stored for the VAST plugin, which can read it back through getAdContainer.
		mAdsUiContainer = bg;
		Log.d(OvenMediaPlayer.TAG,bg.toString());
	 }
     
     /**
      * Ad Event Listener
      * 
      * @param listener
      */
     public void setVASTEventListener(OvenVASTEventListener listener) {
		cbVastEvent = listener;
     }
     
     public OvenVASTEvent getVASTEventListener() {
 		return cbVastEvent;
     }
     
     public ViewGroup getAdContainer() {
		return mAdsUiContainer;
     }
     
     public void setVASTPlugins(OvenVASTPluginsAbstract plugin) {
		// Passing null removes the plugin, so prepare goes straight to prepareInternal and stop,
		// start and completion skip plugin calls.
		this.mVast = plugin;
		if( mVast != null ) {
			mVast.Init(mContext, this);
	   }
     }
	
	/**
     * 플레이어 엔진에서 던져주는 모든 콜백에 대한 정의
     * 아래 콜백 ID를 사용하면 된다.
     */
	private static final int EVENT_CALLBACK_LOG                   = 2000;
	/**
	 * Ids in the 2000 range come from the Java-side cb* methods rather than through cbEvent's id
	 * passthrough.
	 */
	private static final int EVENT_CALLBACK_DISPLAY_CHANGE        = 2001;
	private static final int EVENT_CALLBACK_TIME_METADATA		 = 2002;
	
	private static final int EVENT_CALLBACK_PREPARE               = 100;  // prepare_end
	private static final int EVENT_CALLBACK_PREPARE_ERROR         = 101;  // prepare_err
	private static final int EVENT_CALLBACK_PLAYBACK_END          = 200;  // end of stream
	private static final int EVENT_CALLBACK_BUFFERING             = 110;  // buffering_update
	private static final int EVENT_CALLBACK_SEEK_COMPLETE         = 105;  // seek_end
	private static final int EVENT_CALLBACK_INITIALIZE_COMPLETE   = 10000;
	
	
	private static final int EVENT_CALLBACK_ERROR                 = 1000;
	private static final int EVENT_CALLBACK_ERROR_OM	     	  = 1001;
	
	private final EventHander mHandler           = new EventHander(this);
	Context    mContext        = null;
	/**
	 * Empty until OvenMediaPlayerCreate assigns the uuid; cbEvent compares against this value.
	 */
	String     classUuid       = "";
	
	private SurfaceHolder mSurfaceHolder = null;
	
	String mUserAgent = getDefaultUserAgent();
	PowerManager.WakeLock mWakeLock = null;
	
	private OvenAudio mAudio = null;
	
	// for support OvenMediaPlayer
	public int _dimsW;
	public int _dimsH;
	
	/**
	 * 0 selects internal cache, 1 external and 2 the custom directory, as read by getCacheDir and
	 * getCacheUsage.
	 */
	private int _cacheDomain = 0; // internal
	
	private boolean _cacheEnable = false;
	private String _cacheCustomDir = "";
	/**
	 * Only stored and returned; no shown code enforces it.
	 */
	private long _cacheSizeMax = 10000000;
	
	private int _limitBandwidthMin;
	private int _limitBandwidthMax;
	
	
	// callback listeners
	public OvenLibInitComplete 		cbInitComplete	= null;
	public OvenLibError				cbError			= null;
	public OvenLibPrepared			cbPrepared		= null;
	public OvenLibCompletion		cbCompletion	= null;
	public OvenLibBuffering			cbBuffering		= null;
	public OvenLibSeekComplete      cbSeekComplete  = null;
	public OvenLibLog				cbLog			= null;
	public OvenLibAudioPcmCallback  cbAudioPcmCallback = null;
	public OvenTimedMetadataUpdated  cbTimedMetaUpdate = null;
	// end callback listeners

	public OvenDisplayChange        cbDisplayChange = null;
	
	/**
	 * Cached locally because no native getter is used; prepareInternal resets it to 1.0 while the
	 * engine's speed is not re-sent.
	 */
	private float mPlaybackSpeed = 1.0f;
	
	private String 	mDataSourceUri = "";
	private int 	mStartPosition = 0;
	private boolean	mAllowBackgroundTask = false;
	private boolean mScreenOnWhilePlaying = false;
	/**
	 * Records what was last applied to the holder, so a non-forced screen-off only acts when this
	 * player turned the screen on.
	 */
	private boolean mScreenOnWhilePlayingCurr = false;

}
