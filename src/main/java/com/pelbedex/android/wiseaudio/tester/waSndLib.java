/*
 * Native bindings for fetching sound clips; WASoundLib loads on first use of the class.
 */
package com.pelbedex.android.wiseaudio.tester;

public class waSndLib {
	static {
		System.loadLibrary("WASoundLib");
	}

	static native int getDataLen();
	static native byte[] getData();

	static native int waGetData(short installed_type, int index);
}
