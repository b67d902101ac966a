package com.jy.common;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the JY ad SDK's utilities: runs work on the main thread. */
public class CommonUtil {
    public static void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
