/*
 * Plain holder for six expander settings, one int type code and five floats, with the same fields
 * and defaults as the compressor parameters. The constructor sets each field to zero through its
 * setter, and every setter stores its argument unchanged. Values outside a meaningful range
 * therefore pass through until something downstream reads them.
 */
package com.pelbedex.android.wiseaudio.dsp;

public class WAExpanderParams {
	private int	_nFreqType;
	private float _fNormalizeFactor;
	private float _fThreshold;
	private float _fACGRange;
	private float _fAttackTime;
	private float _fReleaseTime;
	
	public WAExpanderParams()
	{
		setFreqType(0);
		setNormalizeFactor(0.0f);
		setThreshold(0.0f);
		setACGRange(0.0f);
		setAttackTime(0.0f);
		setReleaseTime(0.0f);
	}

	public int getFreqType() {
		return _nFreqType;
	}

	public void setFreqType(int _nFreqType) {
		this._nFreqType = _nFreqType;
	}

	public float getNormalizeFactor() {
		return _fNormalizeFactor;
	}

	public void setNormalizeFactor(float _fNormalizeFactor) {
		this._fNormalizeFactor = _fNormalizeFactor;
	}

	public float getThreshold() {
		return _fThreshold;
	}

	public void setThreshold(float _fThreshold) {
		this._fThreshold = _fThreshold;
	}

	public float getACGRange() {
		return _fACGRange;
	}

	public void setACGRange(float _fACGRange) {
		this._fACGRange = _fACGRange;
	}

	public float getAttackTime() {
		return _fAttackTime;
	}

	public void setAttackTime(float _fAttackTime) {
		this._fAttackTime = _fAttackTime;
	}

	public float getReleaseTime() {
		return _fReleaseTime;
	}

	public void setReleaseTime(float _fReleaseTime) {
		this._fReleaseTime = _fReleaseTime;
	}
}
