package com.appbox.baseutils;

import android.util.Log;

/**
 * Debug log of the app's WeChat and tracking paths.
 */
public final class TestLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
