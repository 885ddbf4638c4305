// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); splash ad, shown as a plain view.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SplashAd {
    public final List<String> notices = new ArrayList<>();
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private final String ecpm = String.valueOf(BDAdConfig.standInEcpm);
    private boolean ready;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("ad place id is empty");
            } else {
                ready = true;
                listener.onAdCacheSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub adds an empty view to container and at once answers present then dismissed, never
     * exposed, click or skip, where the SDK renders the splash ad there.
     */
    public void show(ViewGroup container) {
        ready = false;
        container.addView(new View(container.getContext()));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdPresent();
            listener.onAdDismissed();
        });
    }

    public String getECPMLevel() {
        return ecpm;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener biddingListener) {
        notices.add("win:" + info.get("ecpm"));
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener biddingListener) {
        notices.add("loss:" + info.get("ecpm"));
    }
}
