/*
 * Receives calibration outcomes from WAActiveTune's handler: a final result and level, or a
 * requested volume level.
 */
package com.pelbedex.android.wiseaudio.activetune;

public interface WAActiveTuneCalibrationCompleteListener {
	public void onComplete(boolean result, int level);
	public void onAdjustVolume(int level);
}
