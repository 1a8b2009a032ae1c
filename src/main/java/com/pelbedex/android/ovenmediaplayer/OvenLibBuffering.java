/*
 * Hands implementers the OvenMediaPlayer instance and an integer buffering state.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * Buffering callback (event 110).
 */
public interface OvenLibBuffering {
	void onBuffering(OvenMediaPlayer core, int bufferingState);
}
