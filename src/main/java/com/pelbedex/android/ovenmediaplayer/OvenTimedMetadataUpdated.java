/*
 * Delivers timed metadata as key and value strings, together with the player.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * Timed metadata callback.
 */
public interface OvenTimedMetadataUpdated {
	void onTimedMetadataUpdate(OvenMediaPlayer core, String key, String value);
}
