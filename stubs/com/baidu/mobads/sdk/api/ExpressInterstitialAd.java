// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); express interstitial ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpressInterstitialAd {
    public final List<String> notices = new ArrayList<>();
    private final String adPlaceId;
    private final String ecpm = String.valueOf(BDAdConfig.standInEcpm);
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(1, "ad place id is empty");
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
     * This stub displays nothing: show clears ready and at once answers exposed then closed, where
     * the SDK displays the interstitial until the user closes it.
     */
    public void show(Activity activity) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADExposed();
            listener.onAdClose();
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
