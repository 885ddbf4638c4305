// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): device values handed to the network
// SDKs, read from the device at init. What the OS withholds (IMEI, MAC, OAID without a provider) is "".
package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.UUID;

public final class GlobalConfig {
    private static final String PREFS = "adx_sdk";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String androidId = "";
    private static String deviceId = "";
    private static String appName = "";

    public static synchronized void init(Context context) {
        androidId = readAndroidId(context);
        getDeviceId(context);
        getAppName(context);
    }

    private static String readAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (RuntimeException e) {
            BLogger.e("UAD_LOG", "android id unavailable: " + e);
            return "";
        }
    }

    /** Stable id of this install: the Android id, else a UUID kept in the app's preferences. */
    public static synchronized String getDeviceId(Context context) {
        if (!deviceId.isEmpty() || context == null) {
            return deviceId;
        }
        String android = androidId.isEmpty() ? readAndroidId(context) : androidId;
        if (!android.isEmpty()) {
            deviceId = android;
            return deviceId;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = sp.getString(KEY_DEVICE_ID, "");
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            deviceId = id;
        } catch (RuntimeException e) {
            BLogger.e("UAD_LOG", "device id unavailable: " + e);
        }
        return deviceId;
    }

    public static synchronized String getAndroidId() {
        return androidId;
    }

    public static String getImei() {
        return "";
    }

    public static String getOAID() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static synchronized String getAppName(Context context) {
        if (appName.isEmpty() && context != null) {
            try {
                CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                appName = label != null ? label.toString() : "";
            } catch (RuntimeException e) {
                BLogger.e("UAD_LOG", "app name unavailable: " + e);
            }
        }
        return appName;
    }
}
