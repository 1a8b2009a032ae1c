package com.pelbedex.android.ovenmediaplayer;

/**
 * Prepare callback: true on event 100, false on event 101.
 */
public interface OvenLibPrepared {
	void onPrepared(OvenMediaPlayer core, boolean success);
}
