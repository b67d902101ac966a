package com.jy;

import android.util.Log;

/** Stand-in for the JY ad SDK's logger: writes to android.util.Log. */
public class Logger {
    private static final String TAG = "JY";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
