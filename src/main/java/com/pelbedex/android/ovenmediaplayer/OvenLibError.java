/*
 * Gives implementers the player, an error code, a sub-code and a text description.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * Error callback (events 1000, 1001).
 */
public interface OvenLibError {
	void onError(OvenMediaPlayer core, int errCode, int subCode, String description);
}
