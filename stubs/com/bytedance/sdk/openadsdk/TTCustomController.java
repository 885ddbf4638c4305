// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); the privacy controller the host supplies.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean alist();

    public abstract boolean isCanUseLocation();

    public abstract String getDevOaid();

    public abstract String getAndroidId();

    public abstract String getDevImei();

    public abstract String getMacAddress();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUsePermissionRecordAudio();

    public abstract boolean isCanUseAndroidId();
}
