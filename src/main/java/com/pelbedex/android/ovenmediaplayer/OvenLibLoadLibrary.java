package com.pelbedex.android.ovenmediaplayer;

import android.content.Context;
import android.util.Log;

/**
 * Loads the player's native library (used by OvenMediaPlayer and OvenAudio). A failed load is
 * reported as an Exception, so the player's constructor can stop without an Error escaping.
 */
class OvenLibLoadLibrary {

	private static final String TAG = "OvenPlayerLib";

	public OvenLibLoadLibrary(Context context) {
	}

	public void loadLib() throws Exception {
		try {
			System.loadLibrary("OvenPlayer");
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "Unknown type or can't find library. use default library");
			try {
				System.loadLibrary("OvenPlayer");
			} catch (UnsatisfiedLinkError e2) {
				throw new Exception(e2);
			}
		}
	}
}
