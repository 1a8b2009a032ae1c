package com.pelbedex.android.ovenmediaplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 
 * 
 * Oven player utility.
 * 
 * 
 *
 */
public class OvenUtil {
	public static String getUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 
	 * 
	 * Return cpu usage rate. 
	 * 
	 * 
	 * @return float usage rate  - 0.00~1.00(0~100 percent/%)
	 * 
	 */
	public static float getCpuUsage() {
		float ret = 0.f;
		try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
			// Sampling start.
			// The first line reads "cpu  user nice system idle iowait irq softirq". The double
			// space leaves an empty toks[1], so idle is toks[5] and iowait counts as busy.
			String[] toks = reader.readLine().split(" ");
			long idle1 = Long.parseLong(toks[5]);
			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
			+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			
			try {
				// The two samples are taken 360 ms apart.
				Thread.sleep(360);
			} catch (Exception e) { Thread.currentThread().interrupt(); }
			
			// Sampling end.
			reader.seek(0);
			String load = reader.readLine();
			reader.close();
			toks = load.split(" ");
			
			// Example: busy +30 and idle +70 give 30 / 100 = 0.30. Only IOException is caught, so
			// parse errors propagate.
			long idle2 = Long.parseLong(toks[5]);
			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
			+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			
			// calculating.
			ret = (float)(cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
		} catch (IOException ex) { ex.printStackTrace(); }
		return ret;
	}
	
	//----------------------------------------------------------
	// Folder check & create
	//----------------------------------------------------------
	public static long getFolderSize(File folder) {
		long length = 0;
		// listFiles returns null for a non-directory or on an I/O error, so folder must be a
		// readable directory.
		File[] files = folder.listFiles();
		
		int count = files.length;
		
		for (int i = 0; i < count; i++) {
			if (files[i].isFile()) {
				length += files[i].length();
			}
			else {
				length += getFolderSize(files[i]);
			}
		}
		return length;
	}
	
	/**
	 * 
	 * 
	 * Create folder.
	 * 
	 * 
	 * @param path folder path string(absolute path)							(In)
	 * @return boolean true = success / false = fail
	 * 
	 */
	public static boolean createFolder(String path) {
		File file = new File(path);

		// mkdirs also returns false when the folder already exists.
		if (!file.mkdirs()) return false;
		return true;
	}
}
