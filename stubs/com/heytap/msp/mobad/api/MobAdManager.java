// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api); init answers success. standInEcpm is the price every OPPO stand-in ad reports.
package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    /** eCPM in cents reported by every OPPO stand-in ad; a test or the example may set it. */
    public static int standInEcpm = 1000;
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, InitParams params, final IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess());
    }

    public void exit(Activity activity) {
    }
}
