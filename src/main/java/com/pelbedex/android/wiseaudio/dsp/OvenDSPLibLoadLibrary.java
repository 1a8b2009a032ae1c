/*
 * Loads the native WADSP library when the class is first initialized, logging a link failure
 * before trying once more; the constructor does nothing.
 */
package com.pelbedex.android.wiseaudio.dsp;

import android.util.Log;

class OvenDSPLibLoadLibrary
{
	private final static String TAG = "WiseAudioLib";
	
    static {

    	try {
    		System.loadLibrary("WADSP");
    	} catch (UnsatisfiedLinkError e){
    		Log.e(TAG, "Unknown type or can't find library. use default library");
    		System.loadLibrary("WADSP");
    	}
    }
    
    public OvenDSPLibLoadLibrary()
    {
    }
    
}
