/*
 * Receives a fetched sound clip's bytes and their length from wa_get_data.
 */
package com.pelbedex.android.wiseaudio.tester;

public class WA_SND_DATA {
	public byte[] data = new byte[1024*100]; 
	public int data_len;
}
