/*
 * Receives the audiogram array that wa_audiogram fetches from native code.
 */
package com.pelbedex.android.wiseaudio.tester;

public class WA_AUDIOGRAM {
	public short[] audiogram = new short[12];
	
}
