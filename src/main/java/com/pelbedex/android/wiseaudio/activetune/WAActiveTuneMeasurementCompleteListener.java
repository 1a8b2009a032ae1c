/*
 * Receives the measurement outcome, true on success, delivered by WAActiveTune's handler.
 */
package com.pelbedex.android.wiseaudio.activetune;

public interface WAActiveTuneMeasurementCompleteListener {
	public void onComplete(boolean result);
}
