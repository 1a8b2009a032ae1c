/*
 * Wraps a native tuning engine behind a handle: the constructor loads the native library and gets
 * the handle from nativeInit, and each public operation forwards it to its matching native method.
 * Native code reports results by calling onMeasurementComplete and onCalibrationComplete. These
 * post numbered messages to an EventHander, which invokes the registered listeners on the Looper
 * of the thread that built this object. The handle lives until finalize passes it to nativeUninit.
 */
package com.pelbedex.android.wiseaudio.activetune;

import android.content.Context;
import android.content.res.Resources;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelbedex.android.wiseaudio.common.WAUtil;

import java.lang.ref.WeakReference;

public class WAActiveTune {

    private static final String TAG = "WAActiveTune";

    /**
     * Creates the native engine and returns its handle; every other native method takes that
     * handle as its first argument.
     */
    private native long nativeInit();

    private native int nativeAuth(String phone, String code);

    /**
     * Initialize(channels, samplerate) feeds its samplerate argument into this method's speaker
     * parameter.
     */
    private native boolean natvieInitialize(long nativeclass, int channel, int speaker);

    private native boolean natvieInitializeWithInitEQ(long nativeclass, int channel, int speaker,
                                                      float[][] audioSourceParameters);

    private native void nativeUninitialize(long nativeclass);

    private native boolean nativeStartMeasurement(long nativeclass);

    private native boolean nativeCancelMeasurement(long nativeclass);

    private native boolean nativeStartCalibration(long nativeclass, int target_level_db);

    private native boolean nativeCancelCalibration(long nativeclass);

    private native void nativeProcess(long nativeclass, short[] left_right, int frame);

    /**
     * Separate from nativeUninitialize; only finalize calls it, passing the handle from
     * nativeInit.
     */
    private native void nativeUninit(long nativeclass);

    private native float[] nativeGetGains(long nativeclass, int channel_index);

    //static variable
    private static boolean initializeComplete = false;

    //member variable
    Context mContext = null;
    /**
     * Random per-instance id, used only in log output from the constructor banner and finalize.
     */
    String classUuid = "";
    /**
     * Handle from nativeInit; stays 0 until the constructor's nativeInit call returns.
     */
    private long mNativeCalss = 0;
    /**
     * Both listeners stay null until set, and the handler calls them without a null check, so set
     * the matching one before starting a measurement or calibration.
     */
    private WAActiveTuneCalibrationCompleteListener _listenerCalibrationComplete = null;
    private WAActiveTuneMeasurementCompleteListener _listenerMeasurementComplete = null;
    /**
     * Built with Handler's no-argument constructor when the instance is created, so callbacks run
     * on the constructing thread's Looper, and construction throws on a thread without one.
     */
    private final EventHander mHandler = new EventHander(this);

    /**
     * The weak reference lets the owner be collected while messages are still queued; messages
     * that arrive after that are dropped.
     */
    private static class EventHander extends Handler{
        private final WeakReference<WAActiveTune> mRefCore;

        public EventHander(WAActiveTune core){
            mRefCore = new WeakReference<WAActiveTune>(core);
        }

        @Override
        public void handleMessage(Message msg) {

            WAActiveTune core = mRefCore.get();
            if(core != null)
            {
                // Codes match the senders: 100 comes from onMeasurementComplete, 200 and 201 from
                // onCalibrationComplete, and arg1 of 1 means success.
                switch(msg.what) {
                    case 100:// measurement completed
                        core._listenerMeasurementComplete.onComplete(msg.arg1 == 1);
                        break;
                    case 200:// calibration completed
                        core._listenerCalibrationComplete.onComplete(msg.arg1 == 1, msg.arg2);
                        break;
                    case 201:// calibration - need to adjust volume
                        core._listenerCalibrationComplete.onAdjustVolume(msg.arg1);
                        break;
					default:
						break;
                }
            }
        }
    }

    /**
     * Order matters: the library must load before nativeInit, and the static initializeComplete
     * flag is cleared first and set only after nativeInit returns; being static, it is shared by
     * all instances.
     */
    public WAActiveTune(Context context) {

        mContext = context;
        new OvenActiveTuneLibLoadLibrary();
        classUuid = WAUtil.getUuid();
        initializeComplete = false;

        Resources r = mContext.getResources();
        // getIdentifier yields 0 when the app has no string named app_name, and getText(0) then
        // throws, so the host app must define it.
        final String applicationName = (String) r.getText(r.getIdentifier("app_name",
                "string", mContext.getPackageName()));
        final String applicationPackage = mContext.getPackageName();

        Log.i(TAG, String.format(" "));
        Log.i(TAG, String.format("===[ WAActiveTune for Android SDK] ====================================="));
        Log.i(TAG, String.format("Guid : %s", getClassUuid()));
        Log.i(TAG, String.format("Application : %s", applicationName));
        Log.i(TAG, String.format("Package : %s", applicationPackage));
        Log.i(TAG, String.format("OS Version : SDK %d/%s/%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.CODENAME));
        Log.i(TAG, String.format("Manufacturer : %s", Build.MANUFACTURER));
        Log.i(TAG, String.format("Model: %s", Build.MODEL));
        Log.i(TAG, String.format("Product : %s", Build.PRODUCT));
        Log.i(TAG, String.format("Processor Count : %d", Runtime.getRuntime().availableProcessors()));
        // Logs adb commands built from the package name and process id, for attaching a native
        // debugger.
        Log.i(TAG, String.format(" adb forward tcp:5039 localfilesystem:/data/data/%s/debug-pipe",
                applicationPackage));
        Log.i(TAG, String.format(
                " adb shell run-as %s /data/data/%s/lib/gdbserver +debug-pipe --attach %d",
                applicationPackage,
                applicationPackage,
                android.os.Process.myPid()));
        Log.i(TAG, String.format("================================================================="));

        mNativeCalss = nativeInit();

        initializeComplete = true;
    }

    /**
     * Runs on the finalizer thread when the instance is collected, and it is the only place that
     * hands the nativeInit handle to nativeUninit.
     */
    @Override
    protected void finalize() throws Throwable {
        Log.e(TAG, String.format("%s:%s", getClassUuid(), "finalize"));
        nativeUninit(mNativeCalss);
        super.finalize();
    }

	/**
	 * Reads the static flag, so it reports the state of the most recent constructor, not
	 * necessarily this instance's.
	 */
	public boolean isInitalized() {
		return initializeComplete;
	}

    public String getClassUuid() {
        return classUuid;
    }

    public boolean Initialize(int channels, int samplerate) {
        return natvieInitialize(mNativeCalss, channels, samplerate);
    }

    public boolean Initialize(int channels, int samplerate, float[][] audioSourceParameters) {

        return natvieInitializeWithInitEQ(mNativeCalss, channels, samplerate, audioSourceParameters);

    }

    public void Uninitialize() {
        nativeUninitialize(mNativeCalss);
    }

    public boolean StartMeasurement() {

        return nativeStartMeasurement(mNativeCalss);

    }

    public boolean CancelMeasurement() {

        return nativeCancelMeasurement(mNativeCalss);

    }

    public boolean StartCalibration() {
        //default value -40
        return nativeStartCalibration(mNativeCalss, -40);
    }

    public boolean StartCalibration(int target_level_db) {

        return nativeStartCalibration(mNativeCalss, target_level_db);

    }

    public boolean CancelCalibration() {
        return nativeCancelCalibration(mNativeCalss);
    }

    // Called from native code when calibration completes or the volume needs adjusting
    public void onCalibrationComplete(boolean isAdjustVolume, boolean result, int adjust_volume_level) {

        // Example: (true, false, 5) posts 201 and calls onAdjustVolume(5), ignoring result;
        // (false, true, -38) posts 200 and calls onComplete(true, -38).
        if (isAdjustVolume) {
            Message msgCallback = getMessageHandler().obtainMessage();
            msgCallback.what = 201;
            msgCallback.arg1 = adjust_volume_level;
            getMessageHandler().sendMessage(msgCallback);

        } else {
            //This callback is called in the native thread, we need to send the message back to UI thread for UI behavior
            Message msgCallback = getMessageHandler().obtainMessage();
            msgCallback.what = 200;
            msgCallback.arg1 = result ? 1 : 0;
            msgCallback.arg2 = adjust_volume_level;
            getMessageHandler().sendMessage(msgCallback);

        }
    }

    /**
     * Passes the caller's array and frame count straight to native code, with no length check
     * here.
     */
    public void Process(short[] stereo_frames, int frames) {
        nativeProcess(mNativeCalss, stereo_frames, frames);
    }

    /**
     * Reports only whether the platform offers the effect; it does not touch the native engine.
     */
    public boolean isSupportAutomaticGainControl()
    {
        return AutomaticGainControl.isAvailable();
    }

    public boolean isSupportNoiseSuppressor()
    {
        return NoiseSuppressor.isAvailable();
    }

	public void setOnCalibrationCompleteListener(
            WAActiveTuneCalibrationCompleteListener listener) {
		_listenerCalibrationComplete = listener;
	}

    public void onMeasurementComplete(boolean result) {
        //This callback is called in the native thread, we need to send the message back to UI thread for UI behavior
        Message msgCallback = getMessageHandler().obtainMessage();
        msgCallback.what = 100;
        msgCallback.arg1 = result ? 1 : 0;
        getMessageHandler().sendMessage(msgCallback);

    }

    /**
     * Both spellings of this setter write the same field, so the last call wins.
     */
    public void setOnMesurementCompleteListener(
            WAActiveTuneMeasurementCompleteListener listener) {
		_listenerMeasurementComplete = listener;
	}

    public void setOnMeasurementCompleteListener(
            WAActiveTuneMeasurementCompleteListener listener) {
		_listenerMeasurementComplete = listener;
	}

    public float[] GetGains(int channel_index) {
        return nativeGetGains(mNativeCalss, channel_index);
    }

    EventHander getMessageHandler() {
        return mHandler;
    }
}
