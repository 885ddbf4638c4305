// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); permission switches, accepted and not used.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionDeviceInfo(boolean allow) {
    }
}
