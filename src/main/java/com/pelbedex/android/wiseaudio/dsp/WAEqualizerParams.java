/*
 * Holds left and right ten-element short arrays. Getters return the live arrays, and setters swap
 * in the caller's array without checking its length.
 */
package com.pelbedex.android.wiseaudio.dsp;

public class WAEqualizerParams
{
	private int WA_GEQ_ELEMENTS	= 10;
	private short[] _sLEFT = new short[WA_GEQ_ELEMENTS];
    private short[] _sRIGHT = new short[WA_GEQ_ELEMENTS];
    
	public short[] getLEFT() {
		return _sLEFT;
	}
	public void setLEFT(short[] _sLEFT) {
		this._sLEFT = _sLEFT;
	}
	public short[] getRIGHT() {
		return _sRIGHT;
	}
	public void setRIGHT(short[] _sRIGHT) {
		this._sRIGHT = _sRIGHT;
	}
    

}
