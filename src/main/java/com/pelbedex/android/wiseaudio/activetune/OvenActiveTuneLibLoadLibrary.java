/*
 * Loads the WAActiveTune native library in a static initializer, which runs on first use of the
 * class, such as the no-argument constructor.
 */
package com.pelbedex.android.wiseaudio.activetune;

import android.util.Log;

class OvenActiveTuneLibLoadLibrary {

    private static final String TAG = "WiseAudioLib";
	
	static {
		try {
			System.loadLibrary("WAActiveTune");
		} catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Unknown type or can't find library. use default library");
			System.loadLibrary("WAActiveTune");
		}
	}

	public OvenActiveTuneLibLoadLibrary() {
	}

}
