/*
 * Callback interface for receiving decoded PCM bytes with their channel, rate and format.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * 
 * 
 * Audio pcm callback.
 * 
 * 
 *
 */
public interface OvenLibAudioPcmCallback{
	void onPcm(OvenMediaPlayer core, byte[] buff, int nLen, int nChannelCount, int nSampleRate, int nSampleFmt);
}
