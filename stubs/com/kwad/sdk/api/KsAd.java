// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); common part of the stand-in ads: price and bid notices.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.List;

abstract class KsAd {

    /** Win and loss notices in arrival order: "win:<bidEcpm>", "loss:<winEcpm>". */
    public final List<String> notices = new ArrayList<>();

    private final int ecpm = KsAdSDK.standInEcpm;

    public int getECPM() {
        return ecpm;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        notices.add("win:" + bidEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        notices.add("loss:" + reason.winEcpm);
    }
}
