/*
 * Frequency band selectors numbered 0 to 3, going from low through mid and hi-mid to high.
 */
package com.pelbedex.android.wiseaudio.common;

public class WADspFreqType {
	public static final int WA_DSP_FREQ_TYPE_LOW = 0;
	public static final int WA_DSP_FREQ_TYPE_MID = 1;
	public static final int WA_DSP_FREQ_TYPE_HI_MID = 2;
	public static final int WA_DSP_FREQ_TYPE_HIGH = 3;
}
