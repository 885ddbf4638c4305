// Stand-in for the GDT ad SDK (com.qq.e); init answers success. standInEcpm is the price every GDT stand-in ad reports.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    /** eCPM in cents reported by every GDT stand-in ad; a test or the example may set it. */
    public static int standInEcpm = 1000;
    /** When set, native ads made afterwards are app ads of this package; empty: none. A test or the example may set it. */
    public static String standInAppPackage = "";

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartSuccess());
    }
}
