/*
 * Carries test state into and out of wa_process_stereo, plus the resulting ten-point curve.
 */
package com.pelbedex.android.wiseaudio.tester;

public class WA_IN_OUT {
	public static final int NUM_FREQ = 10;

	public int 		status;
	public short	key;
	public short[]	db = new short[NUM_FREQ];
	public int		code;
	public short  	count;
}
