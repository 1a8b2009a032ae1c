/*
 * Channel selectors: left is 0, right is 1, and both is 2.
 */
package com.pelbedex.android.wiseaudio.common;

public class WADspChannel {
	public static final int WA_DSP_CHANNEL_LEFT = 0;
	public static final int WA_DSP_CHANNEL_RIGHT = 1;
	public static final int WA_DSP_CHANNEL_BOTH = 2;
}
