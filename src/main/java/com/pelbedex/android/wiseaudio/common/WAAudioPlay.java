/*
 * Plays PCM samples through an AudioTrack on the music stream. The constructor settles a buffer
 * size, startPlayback creates the track if needed and starts it, writeToTrack pushes samples, and
 * stopPlayback releases the track so the next start builds a fresh one. All three hold _mutex, so
 * a write cannot run while the track is being released.
 */
package com.pelbedex.android.wiseaudio.common;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class WAAudioPlay {

	private static final String TAG = "WAAudioPlay";

	private int _sample_rate;
	private int _channels;
	private int _format;
	private int _buffer_size;

	private boolean _is_playing = false;

	private Object _mutex = new Object();

	private AudioTrack _audioTrack = null;

	public WAAudioPlay(int sampleRate, int channels, int format) {
		_sample_rate = sampleRate;
		_channels = channels;
		_format = format;
		_buffer_size = AudioTrack
				.getMinBufferSize(sampleRate, channels, format);
		Log.d(TAG, String.format("Output audio buffer size : %d", _buffer_size));
		// On an error code the buffer size falls back to the sample rate; for example, a failed
		// query at 44100 Hz gives a 44100-byte buffer.
		if (_buffer_size == AudioTrack.ERROR
				|| _buffer_size == AudioTrack.ERROR_BAD_VALUE) {
			_buffer_size = _sample_rate;
		}
	}

	public boolean isPlaying() {
		return _is_playing;
	}

	public void startPlayback() {
		synchronized (_mutex) {
			if (_is_playing) {
				return;
			}
			if (_audioTrack == null) {
				_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, _sample_rate,
						_channels, _format, _buffer_size, AudioTrack.MODE_STREAM);
			} else {
				Log.e(TAG, "already initialized");
			}
			_audioTrack.play();

			_is_playing = true;
		}
	}

	public void stopPlayback() {
		synchronized (_mutex) {
			if (!_is_playing) {
				return;
			}
			_audioTrack.release();
			_audioTrack = null;
			_is_playing = false;
		}
	}

	/**
	 * Samples written before startPlayback or after stopPlayback are logged and dropped, since the
	 * track is null then.
	 */
	public void writeToTrack(short[] audioData, int size) {

		synchronized (_mutex) {
			if (_audioTrack != null) {
				_audioTrack.write(audioData, 0, size);
			} else {
				Log.e(TAG, "audio track is null");
			}
		}
	}
}
