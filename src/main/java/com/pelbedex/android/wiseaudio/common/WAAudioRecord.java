package com.pelbedex.android.wiseaudio.common;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

/**
 * Reads the microphone on its own thread and passes each filled buffer to the listener.
 */
public class WAAudioRecord {

	private static final String TAG = "WAAudioRecord";

	private int _sample_rate;
	private int _channels;
	private int _format;
	private int _buffer_size;
	private volatile boolean _should_continue;
	private Thread _thread;
	private Object _mutex;
	private WAAudioRecordPcmReceivedListener _listener;

	/*
	 * Audio Recording. Records from the microphone with the given sample
	 * rate, channel configuration and format, and passes the PCM data to
	 * the listener.
	 */
	public WAAudioRecord(WAAudioRecordPcmReceivedListener listener, int sampleRate, int channels, int format) {
		_listener = listener;
		_mutex = new Object();
		_sample_rate = sampleRate;
		_channels = channels;
		_format = format;
		// This may be an error code. record() checks for that before allocating.
		_buffer_size = AudioRecord.getMinBufferSize(sampleRate, channels,
				format);
	}

	/**
	 * Returns whether audio is being recorded.
	 *
	 * @return <code>true</code> if the recording thread is running,
	 *         <code>false</code> otherwise.
	 */
	public boolean isRecording() {
		// True from startRecording until stopRecording has joined the thread, even if record()
		// returned early.
		return _thread != null;
	}

	public int getBufferSize() {
		return _buffer_size;
	}

	public int getSampleRate() {
		return _sample_rate;
	}

	public void startRecord() {
		startRecording();
	}

	/**
	 * Starts recording audio.
	 * <p>
	 * Creates a new thread in which to record audio. The audio recording can
	 * be stopped by calling {@link #stopRecording()}. Does nothing if already
	 * recording.
	 *
	 * @see #stopRecord()
	 */
	public void startRecording() {
		synchronized (_mutex) {
			if (_thread != null) {
				// already recording; ignore
				return;
			}
			// Set before the thread starts so that the loop in record() sees it.
			_should_continue = true;
			_thread = new Thread(new Runnable() {
				@Override
				public void run() {
					record();
				}

			});
			_thread.start();
		}
	}

	public void stopRecord() {
		stopRecording();
	}

	/**
	 * Stops/finishes recording audio. Does nothing if not recording.
	 *
	 * @see #startRecord()
	 */
	public void stopRecording() {
		synchronized (_mutex) {
			// Cleared before the join so the loop exits. The caller blocks until the current read
			// returns and the thread ends.
			_should_continue = false;
			if (_thread == null) {
				// not recording; ignore
				return;
			}
			try {
				_thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_thread = null;
		}
	}

	/*
	 * Records audio from the microphone and passes each buffer read to the
	 * listener until recording is stopped.
	 */
	private void record() {
		// Same fallback as in WAAudioPlay, e.g. 16000 shorts at 16 kHz.
		if (_buffer_size == AudioRecord.ERROR
				|| _buffer_size == AudioRecord.ERROR_BAD_VALUE) {
			_buffer_size = _sample_rate;
		}
		short[] buffer = new short[_buffer_size];

		int ch = _channels;
		int sr = _sample_rate;
		int fmt = _format;
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sr, ch, fmt, _buffer_size);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			audioRecord = null;
			Log.e(TAG, String.format(
					"failed initliaze AudioRecord. ch(%d), sr(%d), fmt(%d), bufsiz(%d)",
					ch, sr, fmt, _buffer_size));
		}

		// try again : clamp to minimum buffer size
		if (audioRecord == null) {
			_buffer_size = AudioRecord.getMinBufferSize(sr, ch, fmt);
			Log.v(TAG, String.format(
					"re-initialize AudioRecord. ch(%d), sr(%d), fmt(%d), bufsiz(%d)",
					ch, sr, fmt, _buffer_size));
			// An error code here means the parameters are unsupported: nothing to retry with.
			if (_buffer_size <= 0) {
				return;
			}
			buffer = new short[_buffer_size];
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sr, ch, fmt, _buffer_size);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.e(TAG, String.format(
						"failed initliaze  AudioRecord. ch(%d), sr(%d), fmt(%d), bufsiz(%d)",
						ch, sr, fmt, _buffer_size));
				// On a second failure the thread ends without ever calling the listener.
				audioRecord.release();
				return;
			}
		}
		
		AutomaticGainControl agc = AutomaticGainControl.create(audioRecord.getAudioSessionId());
		if(agc !=null)
		{
			// The effect is created only to switch gain control off, so the listener gets the
			// unadjusted microphone level.
			agc.setEnabled(false);// disable automatic gain control
			Log.i(TAG, "Audio Recording - AutomaticGainControl enabled");
		}else
		{
			Log.e(TAG, "Audio Recording - AutomaticGainControl not supported");
		}

		// Only logged. It does not affect recording.
		if(AutomaticGainControl.isAvailable())
		{
			Log.i(TAG, "AutomaticGainControl supported");
		}else
		{
			Log.i(TAG, "AutomaticGainControl not supported");
		}
	
		NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
		if(noiseSuppressor != null)
		{
			
			// Noise suppression is also switched off for this session.
			noiseSuppressor.setEnabled(false);// disable Noise suppressor
			Log.i(TAG, "AudioEffect - NoiseSuppressor enabled");
		}else
		{
			Log.e(TAG, "AudioEffect - NoiseSuppressor not supported");
		}
		
		
		if(NoiseSuppressor.isAvailable())
		{
			Log.i(TAG, "NoiseSuppressor supported");
		}else
		{
			Log.i(TAG, "NoiseSuppressor not supported");
		}

		audioRecord.startRecording();
		Log.i(TAG, "Audio Recording started");

		// This loop sends audio data to the listener.
		long totalReadBytes = 0;
		int readBytes;
		while (_should_continue) {
			readBytes = audioRecord.read(buffer, 0, buffer.length);
			totalReadBytes += readBytes;
			// Checked again after the blocking read so that a buffer read during stop is not
			// delivered.
			if (_should_continue == false) {
				break;
			}

			// The same array is reused on every pass. A listener that keeps data beyond the call
			// must copy it, because the next read overwrites it.
			_listener.onPcmReceived(buffer);
		}
		Log.v(TAG, String.format(
				"Audio Recording Thread stopped. sample read: %d bytes",
				totalReadBytes));
		// Reached only after the loop ends. The early-return path never started the recorder.
		audioRecord.stop();
		audioRecord.release();
		if (agc != null) {
			agc.release();
		}
		if (noiseSuppressor != null) {
			noiseSuppressor.release();
		}
	}
}
