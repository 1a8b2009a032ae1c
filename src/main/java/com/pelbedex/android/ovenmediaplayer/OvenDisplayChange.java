package com.pelbedex.android.ovenmediaplayer;

/**
 * Display size change callback (event 2001).
 */
public interface OvenDisplayChange {
	void onDisplayChange(OvenMediaPlayer core, int width, int height);
}
