// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); no ads service is reached, loads are answered here.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {

    /** eCPM in cents that every loaded ad reports; a test or the example may set it. */
    public static int standInEcpm = 1000;
    /** When set, the video of a draw ad pauses, resumes and pauses again before its end, as a viewer may make it. A test may set it. */
    public static boolean standInPauses = false;

    private static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    /** Answers the start callback given to init with success, on the main looper. */
    public static void start() {
        final SdkConfig started = config;
        if (started != null && started.startCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    started.startCallback.onSuccess();
                }
            });
        }
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
