/*
 * Receives each recorded buffer on the recording thread; WAAudioRecord reuses one array, so copy
 * data that must outlive the call.
 */
package com.pelbedex.android.wiseaudio.common;

public interface WAAudioRecordPcmReceivedListener {
	public void onPcmReceived(short data[]);
}
