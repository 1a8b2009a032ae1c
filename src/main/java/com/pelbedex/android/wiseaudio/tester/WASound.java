/*
 * Fetches one sound clip from the native sound library by media type and index.
 */
package com.pelbedex.android.wiseaudio.tester;

public class WASound {
	public static final short MEDIA_MP3 = 0;
	public static final short MEDIA_WAV = 1;
	public static final short MEDIA_MA5 = 2;
	public static final short MEDIA_MA7 = 3;
	
	public static int wa_get_data( short mediatype, int index, WA_SND_DATA snd )
	{
		int ret = waSndLib.waGetData(mediatype, index);
		
		
		// Only a native result of 1 fills snd, replacing its data array with the one returned.
		// Every other code is reported as 0 and leaves snd untouched.
		if (ret == 1) {
			snd.data = waSndLib.getData();
			snd.data_len = waSndLib.getDataLen();
			
		}
		else ret=0;
        
        return ret;
	}
	
}
