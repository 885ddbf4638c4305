// Stand-in for the Sigmob ad SDK (com.sigmob.windad); init and start answer success on the main looper.
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WindAds {
    /** Price in cents that every Sigmob stand-in ad reports through getEcpm(), read when the ad is made. */
    public static int standInEcpm = 1000;

    private static final WindAds SHARED = new WindAds();

    public static WindAds sharedAds() {
        return SHARED;
    }

    public void setSensorStatus(boolean enabled) {
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationSuccess);
    }

    public void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onStartSuccess);
    }
}
