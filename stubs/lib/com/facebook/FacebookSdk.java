// Stand-in for com.facebook.FacebookSdk (Facebook SDK sign-in, not served by a registry): keeps the application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
