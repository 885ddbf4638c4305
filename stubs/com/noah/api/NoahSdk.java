// Stand-in for the Noah ad SDK (com.noah); no ads service is reached, loads are answered here.
package com.noah.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class NoahSdk {

    /** Price in cents that every loaded ad reports; a test or the example may set it. */
    public static int standInEcpm = 1000;

    /** Init is synchronous: returning normally is its success. */
    public static void init(Application application, NoahSdkConfig config, GlobalConfig globalConfig) {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // A slot key that is null or "" has no ad unit to load.
    static boolean noSlotKey(String slotKey) {
        return slotKey == null || slotKey.length() == 0;
    }

    static AdError emptySlotKeyError() {
        return new AdError(1001, "slotKey is empty");
    }
}
