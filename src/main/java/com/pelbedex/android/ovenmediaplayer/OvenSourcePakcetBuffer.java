/*
 * Holds buffering settings for a source. A mode selects time in milliseconds or size in bytes,
 * alongside a minimum and a maximum. A separate current level is kept for each mode. The default
 * constructor sets time mode with limits of 1000 and 10000. Setters store values unchecked.
 */
package com.pelbedex.android.ovenmediaplayer;

/**
 * 
 * 
 * Source packet buffer (ms & Byte)
 * 
 * 
 *
 */
public class OvenSourcePakcetBuffer {
	/**
	 * 
	 * 
	 * buffer type
	 * 
	 * 
	 */
	public static final int PACKET_BUFFER_MODE_TIME = 0;
	public static final int PACKET_BUFFER_MODE_SIZE = 1;
	public static final int PACKET_BUFFER_VALUE_UNLIMIT = -1;
	
	public OvenSourcePakcetBuffer() {
		setMode( OvenSourcePakcetBuffer.PACKET_BUFFER_MODE_TIME );
		setMinimum(1000);
		setMaximum(10000);
	}
	public OvenSourcePakcetBuffer(int mode, int minimum, int maximum) {
		setMode( mode );
		setMinimum(minimum);
		setMaximum(maximum);
	}
	
	public int getMode() {
		return _mode;
	}
	public void setMode(int mode) {
		_mode = mode;
	}	
	public int getMinimum() {
		return _minimum;
	}
	public void setMinimum(int minimum) {
		_minimum = minimum;
	}
	public int getMaximum() {
		return _maximum;
	}
	public void setMaximum(int maximum) {
		_maximum = maximum;
	}
	public int getCurrent( int mode ) {
		if( mode == OvenSourcePakcetBuffer.PACKET_BUFFER_MODE_TIME ) {
			return _current_time;
		} else if( mode == OvenSourcePakcetBuffer.PACKET_BUFFER_MODE_SIZE ) {
			return _current_size;
		}
		// Any mode other than the two constants reads -1, and setCurrent ignores it.
		return -1;
	}
	public void setCurrent( int mode, int value  ) {
		if( mode == OvenSourcePakcetBuffer.PACKET_BUFFER_MODE_TIME ) {
			_current_time = value;
		} else if( mode == OvenSourcePakcetBuffer.PACKET_BUFFER_MODE_SIZE ) {
			_current_size = value;
		}
	}
	@Override
	public String toString() {
		// Every mode other than TIME prints as bySize, e.g. mode 7.
		return String.format("mode:%s,min:%d,max:%d,cur(tm):%dms,cur(sz):%dBytes"
							  ,(_mode==OvenSourcePakcetBuffer.PACKET_BUFFER_MODE_TIME)?"byTime":"bySize", _minimum, _maximum, _current_time, _current_size);
	}
	
	private int _mode;
	private int _minimum;
	private int _maximum;
	private int _current_time;
	private int _current_size;
}
