// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); start answers success. standInEcpm is the price every CSJ stand-in ad reports.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** eCPM in cents reported by every CSJ stand-in ad; a test or the example may set it. */
    public static int standInEcpm = 1000;
    /** When set, ads made afterwards are download ads of this package; empty: none. A test or the example may set it. */
    public static String standInAppPackage = "";
    /** When set, the video of an express ad pauses, resumes and pauses again before its end, as a viewer may make it. A test may set it. */
    public static boolean standInPauses = false;

    private static final TTAdManager adManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        adManager.context = context.getApplicationContext();
    }

    public static void start(final Callback callback) {
        post(() -> callback.success());
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
