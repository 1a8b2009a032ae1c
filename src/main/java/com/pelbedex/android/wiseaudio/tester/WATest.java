/*
 * Wraps the native test library. wa_init logs device details and starts it, and wa_process_stereo
 * runs one step and turns the EQ graph values into a ten-point curve for each channel. The
 * remaining methods pass results straight through. The native side keeps status, code, count and
 * key between calls, so each processing step pushes these in from a WA_IN_OUT before the call and
 * pulls status, code and count back out after it.
 */
package com.pelbedex.android.wiseaudio.tester;

import android.os.Build;
import android.util.Log;

import com.pelbedex.android.wiseaudio.common.WAUtil;

public class WATest {
	private final static String TAG = "WATester";
	
	public static int status;
	
	public static final int WA_SUCCESSFUL		=0;
	public static final int WA_MODE_ERR			=1;
	public static final int WA_ERR_MEMORY		=2;
	
	public static final int WA_CONTINUE=1;
	public static final int WA_BREAK=2;
	public static final int WA_END=3;
	
	public static final int SAMSUNG_GALAXY_S = 0;
	public static final int SAMSUNG_GALAXY_A = 1;
	public static final int LG_OPTIMUS_Z = 2;
	public static final int PANTECH_SKY_VEGA = 3;

	public static final int WA_MONO_RIGHT = 3;
	public static final int WA_MONO_NORMAL = 4;

	public static final int WA_START = 0;
	public static final int WA_STEREO_NORMAL = 0;
	public static final int WA_STEREO_MONO = 1;
	public static final int WA_MONO_LEFT = 2;

	/**
	 * wa_process_stereo compares num.status against these values to pick which channel's curve
	 * goes into num.db.
	 */
	public static final int WA_RLT_L= 5;
	public static final int WA_RLT_R= 4;
	public static final int WA_RLT_MONO= 6;

	public static final int WA_SIGNED_7 = 0;
	public static final int WA_UNSIGNED_7 = 1;
	public static final int WA_SIGNED_12 = 2 ;
	public static final int WA_UNSIGNED_12 = 3;
	
	
	
	
	/**
	 * Logs the device details, then starts the native library with ear_mode 0. mode and extra are
	 * narrowed to short, so values beyond 32767 wrap.
	 */
	public static short wa_init(int mode, int extra) 
	{	
		String guid = WAUtil.getUuid();
		Log.i(TAG, String.format(" "));
		Log.i(TAG, String.format("===[ WATester for Android SDK] ====================================="));
		Log.i(TAG, String.format("Guid : %s", guid));
		Log.i(TAG, String.format("OS Version : SDK %d/%s/%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.CODENAME));					
		Log.i(TAG, String.format("Manufacturer : %s", Build.MANUFACTURER));
		Log.i(TAG, String.format("Model: %s", Build.MODEL));
		Log.i(TAG, String.format("Product : %s", Build.PRODUCT));
		Log.i(TAG, String.format("Processor Count : %d", Runtime.getRuntime().availableProcessors()));
		Log.i(TAG, String.format("================================================================="));
		
		return wa_init((short) mode,(short) extra, (short) 0);
	}
	
	public static short wa_init(short mode, short key, short ear_mode)
	{
		return waTestLib.waInit(mode, key, ear_mode);
	}

	public static short wa_process_stereo(WA_IN_OUT num)
	{
		waTestLib.setStatus(num.status);
		waTestLib.setCount(num.count);
		waTestLib.setCode(num.code);
		waTestLib.setKey(num.key);

		int freq_count;
		short result = waTestLib.waProcessStereo();
		short[][] curve = new short[2][WA_IN_OUT.NUM_FREQ];

		if( result == 0 ) {
				WA_GEQDB geq = new WA_GEQDB();
				wa_GetEQGraphDB(geq);
		  		// Each row is built from six of the twelve graph values: indices 0 to 5 for the
		  		// left and 6 to 11 for the right. The outer points are pinned to 12 so they become
		  		// 0 once 12 is subtracted below.
		  		curve[0][1] = curve[0][0] = 12;
		  		curve[0][8] = curve[0][9] = 12;
		  		// Example: a geqdb[0] of 20 gives min(15, 24) = 15 here.
		  		curve[0][2] = (short)Math.min(geq.geqdb[0] - 5, 24);
		  		curve[0][3] = geq.geqdb[0];
		  		curve[0][4] = geq.geqdb[2];
		  		curve[0][5] = geq.geqdb[3];
		  		// The sum is int arithmetic before the division by 3.0, so a geqdb[5] of 10 gives
		  		// round(34 / 3.0) = 11, capped at 24.
		  		curve[0][6] = (short)Math.min(Math.round((float)((3*geq.geqdb[5] + 4)/ 3.0)), 24);
		  		curve[0][7] = geq.geqdb[5];
		  		curve[1][1] = curve[1][0] = 12;
		  		curve[1][8] = curve[1][9] = 12;
		  		curve[1][2] = (short)Math.min(geq.geqdb[6] - 5, 24);
		  		curve[1][3] = geq.geqdb[6];
		  		curve[1][4] = geq.geqdb[8];
		  		curve[1][5] = geq.geqdb[9];
		  		curve[1][6] = (short)Math.min(Math.round((float)((3*geq.geqdb[11]+ 4)/3.0)), 24);
		  		curve[1][7] = geq.geqdb[11];

	         	for (int ch = 0; ch < 2; ch ++)
	        	{
	        		for( freq_count = 0 ; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++)
	        		{
	        			// Re-centres each point around zero; the compound assignment narrows the
	        			// result back to short implicitly.
	        			curve[ch][freq_count] -= 12;
	        		}
	        	}

	        	for (int ch = 0; ch < 2; ch ++)
	        	{
	        		short	maxVal = Short.MIN_VALUE;
	        		short	minVal = Short.MAX_VALUE;

	        		for( freq_count = 0 ; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++)
	        		{
	        			minVal	= (short) Math.min( curve[ch][freq_count], minVal );
	        			maxVal	= (short) Math.max( curve[ch][freq_count], maxVal );
	        		}

		        	// shift the curve into the -6..7 range when only one side overflows
		        	if (maxVal > 7 && minVal < -6)
		        	{
		        	}
		        	else if (minVal < -6)
		        	{
		        		// Lifts the whole row so its lowest point lands on -6; for example, a
		        		// minimum of -9 adds 3 to every point. When both sides overflow, no shift
		        		// happens and the clamp below cuts both ends.
		        		short adjust = (short) (-6 - minVal);
		        		for( freq_count = 0 ; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++)
		        		{
		        			curve[ch][freq_count] += adjust;
		        		}
		        	}
		        	else if (maxVal > 7)
		        	{
		        		// Lowers the row so its highest point lands on 7; for example, a maximum
		        		// of 10 subtracts 3 from every point.
		        		short adjust = (short) (7 - maxVal);
		        		for( freq_count = 0 ; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++)
		        		{
		        			curve[ch][freq_count] += adjust;
		        		}
		        	}
		        	else
		        	{
		        	}

	        		for( freq_count = 0 ; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++)
	        		{
			        	// Clamps each point to -6..7 and then subtracts 1, so stored points span
			        	// -7..6.
			        	curve[ch][freq_count] = (short) Math.min( Math.max( curve[ch][freq_count], -6), 7);
			        	curve[ch][freq_count] -= 1;
	        		}
	        	}

		        // The two outer points on each side are overwritten with fixed values, whatever
		        // the computed curve was.
		        curve[0][0] = curve[1][0] = 2;
		        curve[0][1] = curve[1][1] = 3;
		        curve[0][8] = curve[1][8] = 2;
		        curve[0][9] = curve[1][9] = 3;

			  	// WA_RLT_L or WA_RLT_MONO copies the left row and WA_RLT_R copies the right row.
			  	// Any other status leaves num.db as it was.
			  	if (num.status==WA_RLT_L ||num.status==WA_RLT_MONO) {
					for (freq_count = 0; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++) {
						num.db[freq_count] = curve[0][freq_count];
					}
				}
				else if (num.status==WA_RLT_R||num.status==WA_RLT_MONO ) {
					for (freq_count = 0; freq_count < WA_IN_OUT.NUM_FREQ; freq_count++) {
						num.db[freq_count] = curve[1][freq_count];
					}
				}
		}

		// These are read back whatever the result, so num reflects the native state even when no
		// curve was built; key is not read back.
		num.status = waTestLib.getStatus();
		num.code = waTestLib.getCode();
		num.count = waTestLib.getCount();

		return result;
	}

	public static short wa_finish()
	{
		return waTestLib.waFinish();
	}

	public static short wa_audiogram(WA_AUDIOGRAM aud)
	{
		short result = waTestLib.WAAudiogram();
		aud.audiogram = waTestLib.WAGetAudiogram();
		return result;
	}
	
	/**
	 * Runs the native step, then replaces geq.geqdb with the array fetched afterwards;
	 * wa_process_stereo reads indices up to 11 of it.
	 */
	public static short wa_GetEQGraphDB(WA_GEQDB geq)
	{
		short result = waTestLib.WAEQGraphDB();
		geq.geqdb = waTestLib.WAGetEQGraphDB();		
		return result;
	}

}
