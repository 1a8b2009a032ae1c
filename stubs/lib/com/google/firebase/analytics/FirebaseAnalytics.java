// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics): one instance per process; no
// analytics service is reached.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
