/*
 * Static helpers that share no state: a random UUID string, a CPU usage fraction sampled from
 * /proc/stat over about 360 ms, the total byte size of a folder tree, and folder creation.
 */
package com.pelbedex.android.wiseaudio.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class WAUtil {

	// Returns a random unique id
	public static String getUuid() {
		return UUID.randomUUID().toString(); 
	}

	public static float readUsage() {
		long idleTime1 = 0;
		long idleTime2 = 0;
		long cpuTime1 = 0;
		long cpuTime2 = 0;
		try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
			// The first line reads "cpu" followed by two spaces, so index 1 is empty and indexes 2
			// to 8 hold user, nice, system, idle, iowait, irq and softirq.
			String[] toks = reader.readLine().split(" ");

			idleTime1 = Long.parseLong(toks[5]);
			cpuTime1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[4]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			try {
				// The sleep sets the sample window. An interrupt shortens it and stays set for the caller.
				Thread.sleep(360);
			} catch (Exception e) {
				Thread.currentThread().interrupt();
			}

			reader.seek(0);
			String load = reader.readLine();
			reader.close();

			toks = load.split(" ");

			idleTime2 = Long.parseLong(toks[5]);
			cpuTime2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[4]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

		} catch (IOException ex) {
			ex.printStackTrace();
			return 0.0F;
		}

		// Busy delta over total delta; for example, busy rising by 30 ticks and idle by 70 gives
		// 0.3, and if neither changes the result is NaN.
		return (float) (cpuTime2 - cpuTime1)
				/ ((cpuTime2 + idleTime2) - (cpuTime1 + idleTime1));
	}

	/**
	 * Adds file lengths and recurses into every entry that is not a plain file.
	 */
	public static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles() returns null for non-directories and unreadable folders
		if (files == null) {
			return size;
		}
		for (File file : files) {
			if (file.isFile()) {
				size += file.length();
			} else
				size += getFolderSize(file);
		}
		return size;
	}

	public static boolean createFolder(String folder) {
		File dirs = new File(folder);
		// mkdirs returns false when the folder already exists, so this reports false for an
		// existing folder.
		if (!dirs.mkdirs()) {
			return false;
		}

		return true;
	}
}
