/*
 * Static helpers that set up the app's folder tree on external storage, copy bundled presets out
 * of the APK assets, and scan folders for .wa preset files. openPath fills the shared fileList,
 * and the getSaved... methods copy it into their own cached lists straight away, before another
 * scan overwrites it. getDKDefaultPresetList builds from the cached presetFileList, so
 * getSavedAllPresetList must run first to reflect the files now on disk. The rest are small
 * formatting, spinner-entry and device-info helpers.
 */
package com.zenretia.klistenplayer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.zenretia.klistenplayer.network.vo.PresetVo;
import com.zenretia.klistenplayer.vo.PresetData;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

public class KPlayerUtil {
	private static final String TAG = KPlayerUtil.class.getName();
	
	private static final String TEMP_FILEPATH = "/sdcard/temp.mp3";
	
	private static final int BUFFER_LENGTH = 16 * 1024;
	
	/**
	 * Scratch list that each openPath call clears and refills; callers copy from it immediately
	 * instead of keeping a reference.
	 */
	private static ArrayList<PresetData> fileList = new ArrayList<>();
	/**
	 * Cleared and refilled in place, so a list returned by an earlier call changes along with it.
	 */
	private static ArrayList<PresetData> wiseFileList = new ArrayList<>();
	private static ArrayList<PresetData> presetFileList = new ArrayList<>();
	private static ArrayList<PresetVo> dkPresetFileList = new ArrayList<>();
	private static ArrayList<PresetData> activeTuneFileList = new ArrayList<>();

	
	/**
	 * Zero-padded minutes and seconds, with minutes not capped at 59: 125 gives "02:05" and 3725
	 * gives "62:05".
	 */
	public static String getTime(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
	
	
	//디폴트 폴더경로를 생성한다.
	public static void makeDefaultFolder() {
		try {
			String sExState = Environment.getExternalStorageState();
			// If storage is not mounted, this stays empty and the folders below resolve from the
			// root as "/Zenretia".
			String mExternalPath = "";
			
			if(Environment.MEDIA_MOUNTED.equals(sExState))
				mExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			
			// Each folder is checked separately, so missing subfolders are still created when the
			// root folder already exists; mkdirs also creates any missing parents.
			File defFolder = new File(mExternalPath + File.separator + "Zenretia");
			if(defFolder.exists() == false) {
				defFolder.mkdirs();
				Log.d(TAG, "make folder Success");
			}

			File wiseAudioFolder = new File(mExternalPath + File.separator + "Zenretia" + File.separator + "WiseAudio");
			if (wiseAudioFolder.exists() == false) {
				wiseAudioFolder.mkdirs();
				Log.d(TAG, "make WiseAudio folder Success");
			}

			File activetuneFolder = new File(mExternalPath + File.separator + "Zenretia" + File.separator + "ActiveTune");
			if (activetuneFolder.exists() == false) {
				activetuneFolder.mkdirs();
				Log.d(TAG, "make ActiveTune folder Success");
			}

			File presetFolder = new File(mExternalPath + File.separator + "Zenretia" + File.separator + "Preset");
			if (presetFolder.exists() == false) {
				presetFolder.mkdirs();
				Log.d(TAG, "make Preset folder Success");
			}

			// Creates the empty .nomedia marker under the application's default folder path once
			// the folders exist.
			copyNomediaFile();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<PresetData> getSavedWiseAudioList() {
		try {
			String sdPath = KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "WiseAudio";
			// Makes the path end in exactly one separator: a path already ending in "/" is left as
			// is, otherwise File.separator is appended.
			if(sdPath.length() == 0) {
				sdPath = "/";
			} else if(sdPath.substring(sdPath.length() - 1, sdPath.length()).matches("/")) {
			} else {
				sdPath += File.separator;
			}

			// Returns null when the folder cannot be listed, for example because it is missing. If
			// an exception is thrown, the previous cached contents are returned.
			if(openPath(KPlayerConst.WATYPE.WISEAUDIO, sdPath) == false)
				return null;

			wiseFileList.clear();
			wiseFileList.addAll(fileList);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return wiseFileList;
	}
	
	public static ArrayList<PresetData> getSavedAllPresetList() {
		
		try {
			String sdPath = KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "Preset";
			if(sdPath.length() == 0) {
				sdPath = "/";
			} else if(sdPath.substring(sdPath.length() - 1, sdPath.length()).matches("/")) {
			} else {
				sdPath += File.separator;
			}

			// Unlike the WiseAudio variant, this never returns null: a failed listing or an
			// exception replaces the cache with a new empty list.
			if(openPath(KPlayerConst.WATYPE.DEFAULT, sdPath) == true) {
				presetFileList.clear();
				presetFileList.addAll(fileList);
			} else {
				presetFileList = new ArrayList<>();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			presetFileList = new ArrayList<>();
		}
		
		return presetFileList;
	}
	

	/**
	 * Wraps each cached preset whose file name contains "DK BEST NEW" in a PresetVo with fixed
	 * score, author and text fields, then sorts the result by PresetVo's natural order. It does
	 * not rescan the folder.
	 */
	public static ArrayList<PresetVo> getDKDefaultPresetList() {
		if(presetFileList == null) {
			presetFileList = getSavedAllPresetList();
		}
		
		ArrayList<PresetData> tempfileList = new ArrayList<>();
		// A new list is built on each call, so a list returned earlier is not modified.
		dkPresetFileList = new ArrayList<>();
		
		for(PresetData data : presetFileList) {
			if(data.fileName.contains("DK BEST NEW")) {
				tempfileList.add(data);
			}
		}
		
		for(PresetData data : tempfileList) {
			PresetVo vo = new PresetVo();
			vo.file_nm = data.fileName;
			vo.preset_tit = data.name;
			vo.preset_score = "5";
			vo.rg_ts = "2019-01-01";
			vo.reg_mb_no = "DK";
			vo.preset_keyword = "Zenretia";
			vo.preset_content = "Made by Zenretia";

			dkPresetFileList.add(vo);
		}

		Collections.sort(dkPresetFileList);
		
		return dkPresetFileList;
	}
	

	public static boolean openPath(String aType, String aSdPath) {
		// Cleared first, so a false return (folder not listable) leaves fileList empty.
		fileList.clear();
		
		File sdFile  = new File(aSdPath);
		File[] files = sdFile.listFiles();
		if(files == null) {
			return false;
		}
		
		PresetData carFile = null;
		PresetData earphoneFile = null;
		PresetData speakerFile = null;
		
		// Lists only the top level of the folder, with no recursion into subdirectories.
		for(int i=0; i<files.length; i++) {
			if(files[i].isDirectory()) {} 
			else {
				if("wa".equals(KPlayerUtil.getExtension(files[i]))) {	// 파일 중에서 확장자가 wa로 된거만 추가
					PresetData fileData = new PresetData();
					fileData.fileName = files[i].getName();
					// Strips the three characters of ".wa": "Rock.wa" becomes "Rock", and so does
					// "Rock.WA", because getExtension lowercases the extension.
					fileData.name = files[i].getName().substring(0, files[i].getName().length() - 3);
					
					// An unrecognised aType falls back to DEFAULT.
					if(KPlayerConst.WATYPE.WISEAUDIO.equals(aType)) {
						fileData.presetDiv = KPlayerConst.WATYPE.WISEAUDIO;
					} else if(KPlayerConst.WATYPE.ACTIVETUNE.equals(aType)) {
						fileData.presetDiv = KPlayerConst.WATYPE.ACTIVETUNE;
					} else {
						fileData.presetDiv = KPlayerConst.WATYPE.DEFAULT;
					}
					
					// Marks the file whose name matches the activated preset file name stored in
					// preferences.
					if(KPlayerPreferences.getActivatedPresetFileNm(KPlayerApplication.getInstance()).equals(fileData.fileName))
						fileData.isSelected = true;
					
					// Exact, case-sensitive match, so "car.wa" is sorted with the ordinary
					// presets.
					if("Car.wa".equals(fileData.fileName)) {
						carFile = fileData;
						
					} else if("Earphone.wa".equals(fileData.fileName)) {
						earphoneFile = fileData;
						
					} else if("Speaker.wa".equals(fileData.fileName)) {
						speakerFile = fileData;
						
					} else {
						fileList.add(fileData);
					}
				}
			}
		}

		// The ordinary presets use PresetData's natural order; the three device presets are then
		// put in front as Earphone, Car, Speaker, skipping any that are absent. For example, with
		// only Car and Speaker present, Car goes to index 0 and Speaker to index 1.
		Collections.sort(fileList);
		
		// Earphone, Car, Speaker 프리셋을 목록 맨 앞에 둔다.
		int index = 0;
		if(earphoneFile != null)
			fileList.add(index++, earphoneFile);
		if(carFile != null)
			fileList.add(index++, carFile);
		if(speakerFile != null)
			fileList.add(index++, speakerFile);
	
		return true;
	}
	

	/**
	 * Get the extension of a file.
	 */
	public static String getExtension(File f) {
		String ext = null;
		  String s = f.getName();
		  int i = s.lastIndexOf('.');

		  // Returns null when there is no dot, when the dot is the first character (".nomedia") or
		  // when it is the last one ("a."). Otherwise the text after the last dot is lowercased:
		  // "x.tar.WA" gives "wa".
		  if (i > 0 &&  i < s.length() - 1) {
		      ext = s.substring(i+1).toLowerCase();
		  }
		  return ext;
	}

	
	/**
	 * assets/test.mp3 -> 기본 폴더/test.mp3
	 * 테스트용 wise audio copy
	 * 
	 * @param ctx : Context
	 */
	public static void copyWiseTestFile(Context ctx) {
		AssetManager assetManager = ctx.getAssets();
		
		// The asset descriptor points into the APK, so its start offset and length must be passed
		// on rather than copying the whole descriptor.
		try (AssetFileDescriptor assetfd = assetManager.openFd("test.mp3")) {
			
			File mFile = new File(KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "test.mp3");
			// An existing copy is left alone, so the copy happens only once.
			if(mFile.exists()) {
				Log.e(TAG, "file is exist");
				return;
			}
			
			mFile.createNewFile();
			
			KPlayerUtil.copyFdToFile(assetfd.getFileDescriptor(), assetfd.getStartOffset(), assetfd.getLength(), mFile);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 기본 폴더에 빈 .nomedia 파일을 생성한다.
	 */

	public static void copyNomediaFile() {
		try {
			File mFile = new File(KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + ".nomedia");
			if(mFile.exists()) {
				Log.e(TAG, "file is exist");
				return;
			}
			
			mFile.createNewFile();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * assets/Default.wa -> 기본 폴더/Default.wa
	 * 기본 프리셋 Default.wa를 기본 폴더로 탐색기 접근이 가능하도록 복사한다.
	 * 
	 * @param ctx : Context
	 */
	public static void copyDefaultToLocal(Context ctx) {
		AssetManager assetManager = ctx.getAssets();
		InputStream input = null;
		OutputStream output = null;
		
		try {
			input = assetManager.open("Default.wa");
			File mFile = new File(KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "Default.wa");
			// An existing Default.wa is never overwritten. The early return still runs the finally
			// block, which closes the opened asset stream.
			if(mFile.exists()) {
				Log.e(TAG, "file is exist");
				return;
			}
			
			output = new FileOutputStream(mFile);
			copyFile(input, output);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			try {
				if(input != null)
					input.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
				
			try {
				if(output != null)
					output.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * assets/preset/*.wa -> 기본 폴더/Preset/*.wa
	 * 기본 프리셋 폴더를 Preset 폴더에 복사한다.
	 * 
	 * @param ctx : Context
	 */
	public static boolean copyPresetToLocal(Context ctx) {
		AssetManager assetManager = ctx.getAssets();
		InputStream input = null;
		OutputStream output = null;

		try {
			// Unlike Default.wa, every bundled preset is rewritten on each call. Failures for a
			// single file are logged and skipped. The method returns false only when the outer
			// step throws, for example when the Preset folder cannot be listed.
			String[] list = ctx.getAssets().list("preset");
			Log.e(TAG, "PresetList Count in Asset >> " + list.length);
			
			File dirFile = new File(KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "Preset");
			File[] files = dirFile.listFiles();
			if(files.length > 0) {
				// 이름에 veloster가 들어간 프리셋 파일은 삭제한다.
				for(File file : files) {
					// The name check ignores case, so any file with "Veloster" in its name in any
					// case is removed before the copy.
					String fileNm = file.getName().toLowerCase();
					if(fileNm.contains("veloster")) {
						file.delete();
					}
				}
			}
			
			for(int i=0; i<list.length; i++) {
				try {
					input = assetManager.open("preset/" + list[i]);
					File mFile = new File(KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "Preset" + File.separator + list[i]);
					
					// FileOutputStream truncates an existing file, so local edits to a bundled
					// preset are replaced.
					output = new FileOutputStream(mFile);
					copyFile(input, output);
					
				} catch (Exception e) {
					e.printStackTrace();
					
				} finally {
					try {
						if(input != null)
							input.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
						
					try {
						if(output != null)
							output.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * FileDescriptor to File
	 * 
	 * @param fis : FileDescpriptor
	 * @param start : offset of the first byte to copy
	 * @param length : number of bytes to copy
	 * @param dst : File
	 * @throws IOException
	 */
	public static void copyFdToFile(FileDescriptor fis, long start, long length, File dst) throws IOException {
	    FileChannel inChannel  = new FileInputStream(fis).getChannel();
	    FileChannel outChannel = new FileOutputStream(dst).getChannel();
	    
	    try {
	        // Copies from the absolute position start in the source, leaving dst containing only
	        // that byte range.
	        inChannel.transferTo(start, length, outChannel);
	        
	    } finally {
	        if(inChannel != null)
	        	inChannel.close();
	        if(outChannel != null)
	        	outChannel.close();
	    }
	}	
	
	/**
	 * InputStream to OutputStream
	 * 
	 * @param in : InputStream
	 * @param out : OutputStream
	 * @throws IOException
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
	    // Copies in 1 KB chunks until end of stream. It neither closes nor flushes either stream;
	    // the caller does that.
	    byte[] buffer = new byte[1024];
	    int read;
	    
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	
	
	/**
	 * delete File
	 * 
	 * @param path : 삭제할 파일 경로
	 */
	public static boolean deleteFile(String path) {
		boolean isResult = false;
		File mFile;
		
		try {
			mFile = new File(path);
			// False when the file does not exist or cannot be deleted; any exception thrown is
			// logged and false is returned.
			isResult = mFile.delete();
			
		} catch(Exception e) {
			e.printStackTrace();
		}

		return isResult;
	}
	
	
	
	/**
	 * Placeholder first entry for a preset spinner: a resource label with empty parent and code
	 * fields.
	 */
	public static PresetDepthVo retDefSpinnerData() {
		PresetDepthVo vo = new PresetDepthVo();
		vo.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel);
		vo.device_parent_seq = "";
		vo.device_dv_c = "";
		
		return vo;
	}

	public static PresetDepthVo retEtcSpinnerData() {
		PresetDepthVo vo = new PresetDepthVo();
		// All three fields hold the same resource string.
		vo.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_etc);
		vo.device_parent_seq = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_etc);
		vo.device_dv_c = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_etc);
		
		return vo;
	}
	
	/**
	 * Device의 Name을 가져옵니다.
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		String name = Build.MODEL;
		Log.e(TAG, "getDeviceModel >> " + name);
		return name;
	}
	
	
	/**
	 * Device의 국가명을 가져옵니다.
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDeviceCountry(Context ctx) {
		
		// The country name is localized into the default locale's language.
		String country = ctx.getResources().getConfiguration().locale.getDisplayCountry();
		Log.e(TAG, "getDeviceCountry >> " + country);
		return country;
	}
	
	
	/**
	 * app의 버전을 반환합니다.
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getAppVersion(Context ctx) {
		
		// Stays empty when the package lookup fails.
		String version = "";
		
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = packageInfo.versionName;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	public static boolean isOsQ() {
		boolean isQ = true;
		
		// True on API level 29 (Q) and above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			isQ = true;
		else
			isQ = false;
		
		KPLog.d(TAG, "isOsQ > " + isQ);
		
		return isQ;
	}
}
