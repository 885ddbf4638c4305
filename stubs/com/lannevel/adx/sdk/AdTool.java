// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): the SDK's entry; holds the application
// context and the manager of the ad settings.
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager();
    private volatile Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /** Stores the application context, sets the log switch, reads the device values and loads the ad settings. */
    public void init(Context context, boolean debug) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        BLogger.setDebug(debug);
        GlobalConfig.init(this.context);
        adxManager.loadSettings(this.context);
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return GlobalConfig.getDeviceId(context);
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
