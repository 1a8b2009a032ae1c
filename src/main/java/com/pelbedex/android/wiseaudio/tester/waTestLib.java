/*
 * Native bindings for the test steps; WATestLib loads on first use of the class. Result arrays
 * come from separate getter calls made after each step. The setters push state that the native
 * side keeps between calls.
 */
package com.pelbedex.android.wiseaudio.tester;

public class waTestLib {
	static {
		System.loadLibrary("WATestLib");
	}

	static native short WAAudiogram();
	static native short[] WAGetAudiogram();

	static native short WAEQGraphDB();
	static native short[] WAGetEQGraphDB();
	static native void setCode(int code);
	static native int getCode();
	static native void setCount(short count);
	static native short getCount();
	static native short[] getData();
	static native void setStatus(int value);
	static native int getStatus();
	static native void setKey(short value);
	
	static native short waInit(short mode, short key);
	static native short waInit(short mode, short key , short extra);
	
	static native short waProcessStereo();

	static native short waFinish();
}
