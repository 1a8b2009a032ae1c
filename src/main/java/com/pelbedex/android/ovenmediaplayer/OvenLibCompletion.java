package com.pelbedex.android.ovenmediaplayer;

/**
 * End of stream callback (event 200).
 */
public interface OvenLibCompletion {
	void onCompletion(OvenMediaPlayer core);
}
