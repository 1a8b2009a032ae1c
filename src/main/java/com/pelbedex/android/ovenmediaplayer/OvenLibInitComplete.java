package com.pelbedex.android.ovenmediaplayer;

/**
 * Initialize complete callback (event 10000).
 */
public interface OvenLibInitComplete {
	void onInitComplete(OvenMediaPlayer core);
}
