/*
 * Base plugin whose methods only log their own names, so every hook is a no-op until a subclass
 * overrides it. Prepare reports success and IsAdDisplayed reports no ad.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.content.Context;
import android.util.Log;

/**
 * 
 * Abstract
 * 
 */
public class OvenVASTPluginsAbstract {
	private static final String TAG = "OvenVASTPluginsAbstract";
	public OvenVASTPluginsAbstract(){
		Log.d(TAG, "OvenVASTPluginsAbstract created");
	}

	/**
	 * Both the context and the core are ignored here.
	 */
	public void Init(Context cntxt, OvenMediaPlayer in_core){
	    Log.d(TAG, "OvenVASTPluginsAbstract Init(Context)");
	}
	public void Reset(){
	    Log.d(TAG, "OvenVASTPluginsAbstract Reset");
	}
	public boolean Prepare(){
	    Log.d(TAG, "OvenVASTPluginsAbstract Paepare");
	    // Returning true lets preparation proceed when no subclass overrides this.
	    return true;
	}
	public void setAdTagSourceUri(String url) {
	    Log.d(TAG, "OvenVASTPluginsAbstract setAdTagSourceUri");
	}
	public boolean IsAdDisplayed() {
	    Log.d(TAG, "OvenVASTPluginsAbstract IsAdDisplayed");
	    return false;
	}
	public void onPlay(){
	    Log.d(TAG, "OvenVASTPluginsAbstract onPlay");
	}
	public void onPause(){
	    Log.d(TAG, "OvenVASTPluginsAbstract onPause");
	}
	public void onResume(){
	    Log.d(TAG, "OvenVASTPluginsAbstract onResume");
	}
	public void onError(){
	    Log.d(TAG, "OvenVASTPluginsAbstract onError");
	}
	public void onComplete(){
	    Log.d(TAG, "OvenVASTPluginsAbstract onComplete");
	}
}
