/*
 * Android application object that starts third-party services when the process starts and holds
 * state shared across the app. onCreate stores a static reference to itself, sets up the image
 * loader, starts the Kakao SDK with a private adapter and subscribes to a Firebase Messaging
 * topic. Other code reaches the object through getInstance, which returns null until onCreate has
 * run. The object builds folder paths under external storage and keeps two ten-slot EQ test
 * arrays. It also keeps lists of slider views for equalizer, compressor, expander and crossover,
 * which getCurrentDspValues builds on first use and then passes to PlayerManager.
 */
package com.zenretia.klistenplayer;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.view.CommonSeekBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class KPlayerApplication extends Application {
	
	public static final String TAG = KPlayerApplication.class.getName();
	/**
	 * Subscribed to in every onCreate, so changing this value moves every installed copy to a
	 * different topic on its next start.
	 */
	public static final String FCM_APP_TOPIC = "Zenretia_A";		// FCM 앱 구분 토픽
	
	/**
	 * Assigned in onCreate; it stays null before then, so static access from code that runs
	 * earlier gets null.
	 */
	public static KPlayerApplication kpApplication;
	
	private boolean isClickNowPlaying = false;
	
	public int testingCurrentVolume = 0;
	
	/**
	 * Both arrays hold ten values. setWiseTestData writes indices 0 to 9 in place, so an array
	 * shorter than ten passed to a setter makes it throw ArrayIndexOutOfBoundsException.
	 */
	private short[] leftWiseTestEQs = new short[10];					//[wiseaudio 테스트 용]위이즈 오디오에서 가져온 EQ데이터 
	private short[] rightWiseTestEQs = new short[10];
		
	/** Player setups **/
	public ArrayList<CommonSeekBar> mEqualbars_left = null;
	/**
	 * Null until initDspValues runs. getCurrentDspValues checks only the two equalizer lists,
	 * because initDspValues creates all five lists together.
	 */
	public ArrayList<CommonSeekBar> mEqualbars_right = null;
	
	/**
	 * Passed with the compressor bars to PlayerManager.getCompressor, as selExpdIndex is with the
	 * expander bars.
	 */
	public int selCompIndex = 0;
	public ArrayList<CommonSeekBar> mCompressor_seekbar = null;
	
	public int selExpdIndex = 0;
	public ArrayList<CommonSeekBar> mExpander_seekbar = null;
	
	public ArrayList<CommonSeekBar> mCrossOver_seekbar = null;
	/** end Player setups **/
	
	public boolean isPairingBlueTooth = false;

	@Override
	public void onCreate() {
		super.onCreate();

		kpApplication = this;
		
		KPLog.d(TAG, "onCreate");

		// The downloader subclass only delegates to super, so network image loading behaves like
		// the library default.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(KPlayerApplication.this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(imageUri, extra);
					}
				}).build();
		// Runs during onCreate, before any activity exists, so ImageLoader calls from screens find
		// it already initialized.
		ImageLoader.getInstance().init(config);

		// kakao api 연동
		KakaoSDK.init(new KakaoSDKAdapter());
		
		// Asynchronous and repeated on every process start; the result of the subscription is not
		// checked here.
		FirebaseMessaging.getInstance().subscribeToTopic(FCM_APP_TOPIC);
	}
	
	/**
	 * Returns the instance stored in onCreate, or null if called before it.
	 */
	public static KPlayerApplication getInstance() {
        return kpApplication;
    }

	/**
	 * If external storage is not mounted, sdPath stays empty and the result is "/Zenretia". When
	 * mounted at /storage/emulated/0, the result is "/storage/emulated/0/Zenretia".
	 */
	public String getDefaultFolderPath() {
		String sdPath = "";
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdPath + File.separator + "Zenretia";
	}

	public String getAllPresetFolderPath() {
		// The path ends with a separator, e.g. ".../Zenretia/Preset/", so callers append file names
		// directly.
		return getDefaultFolderPath() + "/Preset" + File.separator;
	}
	
	/**
	 * Same form as the preset path, for example ".../Zenretia/ActiveTune/" with a trailing
	 * separator.
	 */
	public String getActiveTuneFolderPath() {
		return getDefaultFolderPath() + "/ActiveTune" + File.separator;
	}
	
	/**
	 * For example ".../Zenretia/WiseAudio/", also ending with a separator.
	 */
	public String getWiseAudioFolderPath() {
		return getDefaultFolderPath() + "/WiseAudio" + File.separator;
	}

	public short[] getLeftWiseTestEQs() {
		return leftWiseTestEQs;
	}

	/**
	 * Stores the caller's array reference, so later changes the caller makes to that array show up
	 * here, and setWiseTestData writes into it.
	 */
	public void setLeftWiseTestEQs(short[] leftWiseTestEQs) { 
		this.leftWiseTestEQs = leftWiseTestEQs;
	}

	public short[] getRightWiseTestEQs() {
		return rightWiseTestEQs;
	}

	public void setRightWiseTestEQs(short[] rightWiseTestEQs) {
		this.rightWiseTestEQs = rightWiseTestEQs;
	}
	
	/**
	 * Ends with fresh zero-filled ten-slot arrays. Anyone still holding the old arrays keeps the
	 * old values.
	 */
	public void clearWiseTestEQs() {
		leftWiseTestEQs = null;
		rightWiseTestEQs = null;
		leftWiseTestEQs = new short[10];
		rightWiseTestEQs = new short[10];
	}

	/**
	 * Overwrites the four stored login fields with empty strings rather than removing them.
	 */
	public void clearLocalMemInfo() {
		KPlayerPreferences.setMemNo(kpApplication, "");
		KPlayerPreferences.setLoginedSnsType(kpApplication, "");
		KPlayerPreferences.setLoginedToken(kpApplication, "");
		KPlayerPreferences.setLoginedId(kpApplication, "");
	}
	
	/**
	 * Wise Audio 테스트를 위한 데이터 
	 */
	public void setWiseTestData(){
		// Every value on both sides lies within -12 to 12, the range the equalizer bars get in
		// initDspValues.
		leftWiseTestEQs[0] = -12;
		leftWiseTestEQs[1] = 12;
		leftWiseTestEQs[2] = -10;
		leftWiseTestEQs[3] = 10;
		leftWiseTestEQs[4] = -8;
		leftWiseTestEQs[5] = 8;
		leftWiseTestEQs[6] = -6;
		leftWiseTestEQs[7] = 6;
		leftWiseTestEQs[8] = -4;
		leftWiseTestEQs[9] = 4;
		
		rightWiseTestEQs[0] = 12;
		rightWiseTestEQs[1] = 9;
		rightWiseTestEQs[2] = 6;
		rightWiseTestEQs[3] = 3;
		rightWiseTestEQs[4] = 0;
		rightWiseTestEQs[5] = -3;
		rightWiseTestEQs[6] = -6;
		rightWiseTestEQs[7] = -9;
		rightWiseTestEQs[8] = -11;
		rightWiseTestEQs[9] = 9;
	}
	
	
	// 앱 서명의 SHA 해시를 로그로 출력
	public void getHashKey(){
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES asks for the signing certificates, and the loop below hashes each one
            // separately.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null)
            Log.e("KeyHash", "KeyHash:null");

        for (Signature signature : packageInfo.signatures) {
            try {
                // A new digest is created for each signature, so each logged hash covers only that
                // signature's bytes.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing line break to the logged string.
                Log.e(TAG, "HASH > " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "Unable to get MessageDigest. signature=" + signature, e);
            }
        }
    }
	
	/**
	 * Builds the slider lists on first use, then hands each list to the matching PlayerManager
	 * getter in the order equalizer, compressor, expander, crossover.
	 */
	public void getCurrentDspValues(){
		if(mEqualbars_left == null || mEqualbars_right == null) {
			initDspValues();
        }
		
		// Equalizer
		PlayerManager.getInstance().getEqualizer(mEqualbars_left, mEqualbars_right);
        // Compressor
		PlayerManager.getInstance().getCompressor(selCompIndex, mCompressor_seekbar);
		// Expander
		PlayerManager.getInstance().getExpander(selExpdIndex, mExpander_seekbar);
		// CrossOver
		PlayerManager.getInstance().getCrossOver(mCrossOver_seekbar);
    }
    
    //Initialize audio settings
    public void initDspValues() {
    	// Logged at error level on every call.
    	Log.e(TAG, "called initDspValues");
    	// Each call replaces all five lists with new bars, so any values the old bars held are
    	// lost.
    	mEqualbars_left = new ArrayList<CommonSeekBar>();
		mEqualbars_right = new ArrayList<CommonSeekBar>();
    	// Ten bands per channel, each ranging from -12 to 12 with one decimal place and starting
    	// flat at 0.
    	for(int i = 0; i < 10; i++) {
			// Bars are created with the application context and are not attached to any layout
			// here.
			CommonSeekBar compBarL = new CommonSeekBar(KPlayerApplication.getInstance());
			compBarL.setDecimal(1);
			compBarL.setMIN(-12.0F);
			compBarL.setMAX(12.0F);
			compBarL.setValue(0.0F);
			
			CommonSeekBar compBarR = new CommonSeekBar(KPlayerApplication.getInstance());
			compBarR.setDecimal(1);
			compBarR.setMIN(-12.0F);
			compBarR.setMAX(12.0F);
			compBarR.setValue(0.0F);
			
			mEqualbars_left.add(compBarL);
			mEqualbars_right.add(compBarR);
		}
    	
    	// Five compressor bars are added in this order: Normalize, Threshold, ACGRage, AttackTime,
    	// ReleaseTime. PlayerManager.getCompressor receives them in this order.
    	mCompressor_seekbar = new ArrayList<CommonSeekBar>();
		CommonSeekBar seekBar1 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar1.setTitle("Normalize");
		seekBar1.setMIN(0.0F);
		seekBar1.setMAX(100.0F);
		seekBar1.setValue(50.0F);
		seekBar1.setDimension("%");
		// Passes a color resource id, not a resolved color value.
		seekBar1.setTextColor(R.color.colorGray2);

		CommonSeekBar seekBar2 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar2.setTitle("Threshold");
		seekBar2.setMIN(-60.0F);
		seekBar2.setMAX(0.0F);
		seekBar2.setValue(-30.0F);
		seekBar2.setDimension("dB");
		seekBar2.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar3 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar3.setTitle("ACGRage");
		seekBar3.setMIN(0.0F);
		seekBar3.setMAX(30.0F);
		seekBar3.setValue(0.0F);
		seekBar3.setDimension("dB");
		seekBar3.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar4 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar4.setTitle("AttackTime");
		seekBar4.setMIN(0.0F);
		seekBar4.setMAX(50.0F);
		seekBar4.setValue(0.4F);
		seekBar4.setDimension("ms");
		seekBar4.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar5 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar5.setTitle("ReleaseTime");
		seekBar5.setMIN(0.0F);
		seekBar5.setMAX(500.0F);
		seekBar5.setValue(4.0F);
		seekBar5.setDimension("ms");
		seekBar5.setTextColor(R.color.colorGray2);
		
		mCompressor_seekbar.add(seekBar1);
		mCompressor_seekbar.add(seekBar2);
		mCompressor_seekbar.add(seekBar3);
		mCompressor_seekbar.add(seekBar4);
		mCompressor_seekbar.add(seekBar5);
		
		// Four bars: the compressor set without ACGRage, with Normalize starting at 0 instead of
		// 50.
		mExpander_seekbar = new ArrayList<CommonSeekBar>();
		CommonSeekBar seekBar6 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar6.setTitle("Normalize");
		seekBar6.setMIN(0.0F);
		seekBar6.setMAX(100.0F);
		seekBar6.setValue(0.0F);
		seekBar6.setDimension("%");
		seekBar6.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar7 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar7.setTitle("Threshold");
		seekBar7.setMIN(-60.0F);
		seekBar7.setMAX(0.0F);
		seekBar7.setValue(-30.0F);
		seekBar7.setDimension("dB");
		seekBar7.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar8 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar8.setTitle("AttackTime");
		seekBar8.setMIN(0.0F);
		seekBar8.setMAX(50.0F);
		seekBar8.setValue(0.4F);
		seekBar8.setDimension("ms");
		seekBar8.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar9 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar9.setTitle("ReleaseTime");
		seekBar9.setMIN(0.0F);
		seekBar9.setMAX(500.0F);
		seekBar9.setValue(4.0F);
		seekBar9.setDimension("ms");
		seekBar9.setTextColor(R.color.colorGray2);
		
		mExpander_seekbar.add(seekBar6);
		mExpander_seekbar.add(seekBar7);
		mExpander_seekbar.add(seekBar8);
		mExpander_seekbar.add(seekBar9);
		
		// Seven bars that alternate between level and frequency. Low Freq spans 50–250 Hz, Mid
		// Freq 250–1000 Hz and High Freq 1000–12000 Hz, so the frequency ranges meet at 250 and
		// 1000 Hz. Their defaults are 85, 500 and 4000.
		mCrossOver_seekbar = new ArrayList<CommonSeekBar>();
		CommonSeekBar seekBar10 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar10.setTitle("LowVol");
		seekBar10.setMIN(0.0F);
		seekBar10.setMAX(100.0F);
		seekBar10.setValue(70.0F);
		seekBar10.setDimension("dB");
		seekBar10.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar11 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar11.setTitle("Low Freq");
		seekBar11.setMIN(50.0F);
		seekBar11.setMAX(250.0F);
		seekBar11.setValue(85.0F);
		seekBar11.setDimension("Hz");
		seekBar11.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar12 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar12.setTitle("Mid");
		seekBar12.setMIN(0.0F);
		seekBar12.setMAX(100.0F);
		seekBar12.setValue(50.0F);
		seekBar12.setDimension("dB");
		seekBar12.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar13 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar13.setTitle("Mid Freq");
		seekBar13.setMIN(250.0F);
		seekBar13.setMAX(1000.0F);
		seekBar13.setValue(500.0F);
		seekBar13.setDimension("Hz");
		seekBar13.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar14 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar14.setTitle("Hi-Mid");
		seekBar14.setMIN(0.0F);
		seekBar14.setMAX(100.0F);
		seekBar14.setValue(50.0F);
		seekBar14.setDimension("dB");
		seekBar14.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar15 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar15.setTitle("High Freq");
		seekBar15.setMIN(1000.0F);
		seekBar15.setMAX(12000.0F);
		seekBar15.setValue(4000.0F);
		seekBar15.setDimension("Hz");
		seekBar15.setTextColor(R.color.colorGray2);
		
		CommonSeekBar seekBar16 = new CommonSeekBar(KPlayerApplication.getInstance());
		seekBar16.setTitle("High");
		seekBar16.setMIN(0.0F);
		seekBar16.setMAX(100.0F);
		seekBar16.setValue(50.0F);
		seekBar16.setDimension("dB");
		seekBar16.setTextColor(R.color.colorGray2);
		
		mCrossOver_seekbar.add(seekBar10);
		mCrossOver_seekbar.add(seekBar11);
		mCrossOver_seekbar.add(seekBar12);
		mCrossOver_seekbar.add(seekBar13);
		mCrossOver_seekbar.add(seekBar14);
		mCrossOver_seekbar.add(seekBar15);
		mCrossOver_seekbar.add(seekBar16);
    }


	/**
	 *
	 * Bluetooth 페어링 시도 했는지 여부, default : false
	 */
	public boolean isPairingBlueTooth() {
		return isPairingBlueTooth;
	}

	/**
	 * Only stores the flag; nothing in this class reads it apart from the getter.
	 */
	public void setPairingBlueTooth(boolean pairingBlueTooth) {
		isPairingBlueTooth = pairingBlueTooth;
	}

	/**
	 * True only when an adapter exists, is enabled and has a HEADSET-profile connection. A device
	 * connected through other profiles alone gives false.
	 */
	public boolean isConnectedBlueTooth() {

		// getDefaultAdapter returns null on hardware without Bluetooth, which the next check turns
		// into false.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter == null)
			return false;

		if (!bluetoothAdapter.isEnabled())
			return false;

		else if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)
			return true;

		else
			return false;

	}

	/**
	 *
	 * 음원 목록에 음악 클릭 했는지 여부, default : false
	 */
	public boolean isClickNowPlaying() {
		return isClickNowPlaying;
	}

	/**
	 * Only stores the flag; nothing in this class sets it otherwise.
	 */
	public void setClickNowPlaying(boolean clickNowPlaying) {
		isClickNowPlaying = clickNowPlaying;
	}

	/**
	 * Passed to KakaoSDK.init in onCreate to supply the session and application settings.
	 */
	private class KakaoSDKAdapter extends KakaoAdapter {
		/**
		 * @return Session 설정값.
		 */
		@Override
		public ISessionConfig getSessionConfig() {
			return new ISessionConfig() {
				@Override
				public AuthType[] getAuthTypes() {
					// A single auth type is returned, so login goes through the KAKAO_LOGIN_ALL
					// option only.
					return new AuthType[]{AuthType.KAKAO_LOGIN_ALL};
				}

				@Override
				public boolean isUsingWebviewTimer() {
					return false;
				}

				@Override
				public boolean isSecureMode() {
					return false;
				}

				@Override
				public ApprovalType getApprovalType() {
					// Returned on every call, along with the fixed flags around it; none of these
					// settings change at runtime.
					return ApprovalType.INDIVIDUAL;
				}

				@Override
				public boolean isSaveFormData() {
					return true;
				}
			};
		}

		@Override
		public IApplicationConfig getApplicationConfig() {
			return new IApplicationConfig() {
				@Override
				public Context getApplicationContext() {
					// Returns the outer application's context, not a context of the anonymous
					// config object.
					return KPlayerApplication.this.getApplicationContext();
				}
			};
		}
	}

}
