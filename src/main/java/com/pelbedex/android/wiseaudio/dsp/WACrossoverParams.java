/*
 * Holds crossover settings: a channel count, a volume for each of the low, mid, mid-high and high
 * bands, and three frequency points (low, mid, high) between them. Getters and setters pass values
 * straight through without checks, so nothing keeps the frequencies in order.
 */
package com.pelbedex.android.wiseaudio.dsp;

public class WACrossoverParams
{
	private int     _nChannel;
	private float   _fLowVolume;
	private float   _fLowFrequency;
	private float   _fMidVolume;
	private float   _fMidFrequency;
	private float   _fMidHighVolume;
	private float   _fHighFrequency;
	private float   _fHighVolume;
	
	public WACrossoverParams()
	{
		// Channel starts at 2 and every volume and frequency starts at 0.0, so an untouched object
		// describes a two-channel setup with all bands and split points at zero.
		setChannel(2);
		setLowVolume(0.0f);
		setLowFrequency(0.0f);
		setMidVolume(0.0f);
		setMidFrequency(0.0f);
		setMidHighVolume(0.0f);
		setHighVolume(0.0f);
		setHighFrequency(0.0f);
	}

	public int getChannel() {
		return _nChannel;
	}

	public void setChannel(int _nChannel) {
		this._nChannel = _nChannel;
	}

	public float getLowVolume() {
		return _fLowVolume;
	}

	public void setLowVolume(float _fLowVolume) {
		this._fLowVolume = _fLowVolume;
	}

	public float getLowFrequency() {
		return _fLowFrequency;
	}

	public void setLowFrequency(float _fLowFrequency) {
		this._fLowFrequency = _fLowFrequency;
	}

	public float getMidVolume() {
		return _fMidVolume;
	}

	public void setMidVolume(float _fMidVolume) {
		this._fMidVolume = _fMidVolume;
	}

	public float getMidFrequency() {
		return _fMidFrequency;
	}

	public void setMidFrequency(float _fMidFrequency) {
		this._fMidFrequency = _fMidFrequency;
	}

	public float getMidHighVolume() {
		return _fMidHighVolume;
	}

	public void setMidHighVolume(float _fMidHighVolume) {
		this._fMidHighVolume = _fMidHighVolume;
	}

	public float getHighFrequency() {
		return _fHighFrequency;
	}

	public void setHighFrequency(float _fHighFrequency) {
		this._fHighFrequency = _fHighFrequency;
	}

	public float getHighVolume() {
		return _fHighVolume;
	}

	public void setHighVolume(float _fHighVolume) {
		this._fHighVolume = _fHighVolume;
	}
}
