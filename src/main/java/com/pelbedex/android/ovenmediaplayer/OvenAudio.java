/*
 * Plays PCM audio through one Android AudioTrack that native code feeds. run() raises the thread
 * to audio priority and hands control to nativeInit with the core's UUID. InitAudio creates and
 * starts the track and records its format. Data then arrives through fillBuffer, either from a
 * caller array or from the shared array returned by getBuffer, which the core's cbAudioCallback
 * sees first. Most track operations lock this object, so a write cannot overlap creation or
 * release of the track.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Playback thread: run() passes control to native code. Creating, using and releasing the single
 * AudioTrack is synchronized on this object.
 */
public class OvenAudio extends Thread {
	// class name
	static String TAG = "OvenPlayerAudio";
	// native function
	private native void nativeInit(String uuid);
	private native void nativeUninit(String uuid);	
	
	//--------------------------------------------------------------------
    // @ system
    //--------------------------------------------------------------------
	public OvenAudio(OvenMediaPlayer in_core) { 
		mAudio = null; 
		mVolume = 1.0f;
		// Fixed-size shared array that native code fills before calling fillBuffer(int); nlen
		// passed there must stay within these 19200 bytes.
		mAudioBuf = new byte[19200]; 
		if( in_core != null )
			this.mCore = in_core;
	}	
	
	/**
	 * mCore must be non-null, because the constructor leaves it null when given null.
	 */
	@Override
	public void run() {
		// Native code.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
		
		nativeInit(mCore.getClassUuid());
	}
	
	/**
	 * Unlike deinitAudio, this tears down the track without checking its state and always reports
	 * 0.
	 */
	public int Release() {
		Log.d(TAG,"Release");
		synchronized( this ) {
			if( mAudio != null ) {
				mAudio.stop();			
				mAudio.release();
			}
			mAudio = null;
		}
		return 0;
	}

	public byte[] getBuffer( ){
		return mAudioBuf;
	}
	
	public synchronized int fillBuffer( byte[] buffer, int nlen ) {
		if( mAudio != null && buffer != null && nlen > 0 ) {
			// Returns the AudioTrack write count or its negative error code, while rejected input
			// returns 1.
			return mAudio.write( buffer, 0, nlen ); 
		} else { Log.e(TAG,"fillBuffer is empty"); }		
		return 1;
	}	

	public synchronized int fillBuffer( int nlen ) { 
		if( mAudio != null											&&
				mAudioBuf != null && nlen > 0 ) {
			// The callback receives the same bytes, with the format recorded by InitAudio, before
			// they reach the track.
			if( mCore != null  ) mCore.cbAudioCallback(mAudioBuf, nlen, mChannels, mSampleRate, mEncoding);
			return mAudio.write( mAudioBuf, 0, nlen ); 
		} else { Log.e(TAG,"fillBuffer is empty"); }		
		return 1;
	}

	/**
	 * @param nCommand 1 = output sample rate, 2 = output frames per buffer
	 * @return property value, 0 for an unknown command
	 */
	@SuppressLint("NewApi")
	public int getAudioManagerProperty( int nCommand ) {
		int value = 0;
		if( nCommand == 1 ) {
			AudioManager am = (AudioManager) mCore.mContext.getSystemService(Context.AUDIO_SERVICE);
			String strSampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
			// If the property is unavailable, getProperty yields null and parseInt throws
			// NumberFormatException.
			value = Integer.parseInt( strSampleRate );
			Log.i(TAG,"get audio manager property recommand samplerate : " + value);
		} else if( nCommand == 2 ) {
			AudioManager am = (AudioManager) mCore.mContext.getSystemService(Context.AUDIO_SERVICE);
			String strFramePerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
			value = Integer.parseInt( strFramePerBuffer );
			Log.i(TAG,"get audio manager property recommand output frame per buffer : " + value);
		}
		return value;
	}
	
	public int InitAudio( int nSampleRate, int nChannelCount, int nSampleFmt, int nscale ) {
		synchronized( this ) {
			// When a track already exists nothing is rebuilt, and the earlier mMinBufferSize is
			// returned even if the arguments differ.
			if( mAudio == null ) {
				// Example: a minimum of 3840 bytes with nscale 4 gives 15360. Negative error codes
				// from getMinBufferSize, or an nscale of 0, leave this at or below zero and end
				// the call with 0.
				mMinBufferSize = AudioTrack.getMinBufferSize( nSampleRate, nChannelCount, nSampleFmt) * nscale;
				if( mMinBufferSize <= 0 ) { return 0; }
				
				mAudio = new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate, nChannelCount, nSampleFmt, mMinBufferSize, AudioTrack.MODE_STREAM);
				if( mAudio == null ) { return 0; }
				try {
					// Base rate that setSpeed scales; if reading it fails it stays at its previous
					// value.
					mBasePlaybackRate = mAudio.getPlaybackRate();					
				} catch( Throwable e ) { Log.e(TAG,"failed getPlayerbackRate"); }							
				// Reapplies the volume kept from an earlier track, because setVolume ignores calls
				// while no track exists.
				setVolume( mVolume );
				mSampleRate = nSampleRate;
				mChannels = nChannelCount;
				mEncoding = nSampleFmt;
				Log.i(TAG, String.format("AudioTrack. rate:%d, channels:%d, encoding:%d, minBufSize:%d, pbrate:%d, volume:%f", nSampleRate, nChannelCount, nSampleFmt, mMinBufferSize, mBasePlaybackRate, mVolume));								
				// A track whose construction failed is released and dropped, so later calls see no
				// track.
				if (mAudio.getState() != AudioTrack.STATE_INITIALIZED) { Log.e(TAG, String.format("Audio track state is not initialzed")); mAudio.release(); mAudio = null; return 0; }
				
				if( mAudio != null ) {
					mAudio.flush();
					mAudio.play();
				}
			}
		}
		return mMinBufferSize;
	}
	
	public int setVolume( float volume ){
		synchronized( this ) {
			if( mAudio == null ) { return 0; }
			// Clamps to the AudioTrack gain range, e.g. 1.5 becomes the maximum 1.0.
			if( volume > getMaxVolume() )
				mVolume = getMaxVolume();
			else if( volume < getMinVolume() )
				mVolume = getMinVolume();
			else
				mVolume = volume;
			mAudio.setStereoVolume(mVolume, mVolume);
		}
		return 0;
	}

	public float getVolume( ){ 
		return mVolume;
	}

	public float getMaxVolume( ){ 
		return AudioTrack.getMaxVolume();
	}
	public float getMinVolume( ){ 
		return AudioTrack.getMinVolume();
	}
	
	/**
	 * @param speed playback speed in thousandths (1000 = normal)
	 * @return 1 if speed is 0, otherwise 0
	 */
	public int setSpeed( int speed ){
		if( speed == 0 ) { return 1; }
		// Example: 1500 gives 1.5, so a base rate of 48000 becomes 72000. Without a track only
		// mPlaybackSpeed changes.
		mPlaybackSpeed = speed / 1000.0f;
		if( mAudio != null ) {
			int playback_rate = (int)(mBasePlaybackRate * mPlaybackSpeed);
			try {
				mAudio.setPlaybackRate(playback_rate);
			} catch( Throwable e ) { Log.e(TAG,"failed setPlayerbackRate"); }				
		}
		return 0;
	}
	@SuppressLint("NewApi")
	public int getAudioSessionId() {
		synchronized(this) {
			if(mAudio != null)
				return mAudio.getAudioSessionId();
		}
		// -1 signals that no track exists.
		return -1;
	}

	public synchronized int deinitAudio( ){
		// An uninitialized track is left in place and 0 returned; otherwise 1, even when there was
		// no track.
		if (mAudio != null && mAudio.getState() != AudioTrack.STATE_INITIALIZED) { Log.e(TAG, String.format("Audio track state is not initialzed")); return 0; }
		if( mAudio != null ) {
			// Muting before stop keeps the track silent while it shuts down.
			mAudio.setStereoVolume(0, 0);
			mAudio.stop();
			mAudio.release();
			mAudio = null;
		}
		return 1;
	}
	public synchronized int pauseAudioPlayback( ){
		// Returns 0 in every case.
		if (mAudio != null && mAudio.getState() != AudioTrack.STATE_INITIALIZED) { Log.e(TAG, String.format("Audio track state is not initialzed")); return 0; }
		if( mAudio != null ) {
			mAudio.pause();
		}
		return 0;
	}
	public synchronized int resumeAudioPlayback( ){
		if (mAudio != null && mAudio.getState() != AudioTrack.STATE_INITIALIZED) { Log.e(TAG, String.format("Audio track state is not initialzed")); return 0; }
		// 1 only when an initialized track was restarted.
		if( mAudio != null ) { mAudio.play(); return 1; }
		return 0;
	}
	
	public synchronized void flush(){
		if (mAudio != null && mAudio.getState() != AudioTrack.STATE_INITIALIZED) { Log.e(TAG, String.format("Audio track state is not initialzed")); return; }
		if( mAudio != null ) {
			mAudio.flush();
		}
	}
	
	//--------------------------------------------------------------------
    // @ context
    //--------------------------------------------------------------------
	private AudioTrack mAudio = null;
	private int mMinBufferSize = 0;
	private int mSampleRate = 0;
	private int mChannels = 0;
	private int mEncoding = 0;
	private int mBasePlaybackRate = 0;
	private float mPlaybackSpeed = 1.0f;
	private float mVolume = 1.0f;
	/**
	 * Only fillBuffer(int) reads this array, through the same reference getBuffer hands out.
	 */
	private byte[] mAudioBuf = null;
	private OvenMediaPlayer mCore = null;
}
