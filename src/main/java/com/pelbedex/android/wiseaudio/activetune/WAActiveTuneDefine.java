/*
 * Fixed counts: ten for WA_GEQ_ELEMENTS and WA_NUMBER_OF_FREQUENCY, two for WA_CHANNEL_COUNT.
 */
package com.pelbedex.android.wiseaudio.activetune;

public class WAActiveTuneDefine
{
    public static final int WA_GEQ_ELEMENTS = 10;
    public static final int WA_NUMBER_OF_FREQUENCY = 10;
    public static final int WA_CHANNEL_COUNT = 2;
}
