// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance): hands the
// connection back unchanged, without measuring it.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
