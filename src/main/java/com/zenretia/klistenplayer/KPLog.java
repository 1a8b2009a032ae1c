/*
 * Static wrappers over android.util.Log at debug, error and warning level, where String.valueOf
 * turns a null message into the text "null".
 */
package com.zenretia.klistenplayer;

import android.util.Log;

public class KPLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void we(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
