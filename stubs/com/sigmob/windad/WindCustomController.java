// Stand-in for the Sigmob ad SDK (com.sigmob.windad); device data the app hands to the SDK.
package com.sigmob.windad;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

public abstract class WindCustomController {
    public abstract String getAndroidId();

    public abstract String getDevImei();

    public abstract String getDevOaid();

    public abstract String getDevSimOperatorCode();

    public abstract String getDevSimOperatorName();

    public abstract Location getLocation();

    public abstract List<PackageInfo> getInstallPackageInfoList();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseOaid();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseSimOperator();
}
