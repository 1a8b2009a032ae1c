/*
 * Gives implementers the player, an integer log level and the message text.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * Log callback (event 2000).
 */
public interface OvenLibLog {
	void onLog(OvenMediaPlayer core, int logLevel, String data);
}
