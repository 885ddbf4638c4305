// Stand-in for the Noah ad SDK (com.noah); the stand-in reads nothing from the config.
package com.noah.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.List;

public class NoahSdkConfig {

    NoahSdkConfig() {
    }

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            return this;
        }

        public NoahSdkConfig build() {
            return new NoahSdkConfig();
        }
    }

    /** Device data the host hands to the SDK. */
    public interface NoahOuterSettings {
        String getMacAddress(WifiInfo wifiInfo);

        List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags);

        byte[] getHardwareAddress(NetworkInterface networkInterface);

        String getImei(TelephonyManager telephonyManager);

        String getImei(TelephonyManager telephonyManager, int slotId);

        String getDeviceId(TelephonyManager telephonyManager);

        String getDeviceId(TelephonyManager telephonyManager, int slotId);

        boolean grantOaidPermission();

        String getOAID();

        String getOAID2();
    }
}
