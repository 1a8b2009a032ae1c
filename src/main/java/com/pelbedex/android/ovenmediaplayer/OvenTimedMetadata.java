/*
 * Plain string key/value pair for a timed metadata block; both fields start null and are stored
 * unchecked.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * 
 * 
 * Timed metadata block.
 * 
 * 
 *
 */
public class OvenTimedMetadata {

	public String getKey() {
		return _key;
	}

	public void setKey(String key) {
		_key = key;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
	}

	private String _key;
	private String _value;
}
