package com.pelbedex.android.ovenmediaplayer;

/**
 * Seek complete callback (event 105).
 */
public interface OvenLibSeekComplete {
	void onSeekComplete(OvenMediaPlayer core);
}
