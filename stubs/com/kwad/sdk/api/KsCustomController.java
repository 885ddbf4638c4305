// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); device data the host hands to the SDK.
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {
    public abstract boolean canReadInstalledPackages();

    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUseNetworkState();

    public abstract boolean canUseOaid();

    public abstract boolean canUsePhoneState();

    public abstract String getMacAddress();

    public abstract String getOaid();

    public abstract String getImei();

    public abstract String getAndroidId();

    public abstract List<String> getInstalledPackages();
}
