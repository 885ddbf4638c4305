// Stand-in for the Sigmob ad SDK (com.sigmob.windad); splash ad, shown as a plain view.
package com.sigmob.windad.Splash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WindSplashAD {
    public final List<String> notices = new ArrayList<>();
    private final String placementId;
    private final WindSplashADListener listener;
    private final String ecpm = String.valueOf(WindAds.standInEcpm);
    private boolean ready;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.placementId = request.placementId;
        this.listener = listener;
    }

    /**
     * Nothing is fetched; ready turns true on the next main-looper turn.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onSplashAdLoadFail(new WindAdError(1, "placement id is empty"), placementId);
            } else {
                ready = true;
                listener.onSplashAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Adds a blank View to container and reports show, then close, on the next main-looper turn,
     * with no skip or countdown.
     */
    public void show(ViewGroup container) {
        ready = false;
        container.addView(new View(container.getContext()));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onSplashAdShow(placementId);
            listener.onSplashAdClose(placementId);
        });
    }

    public void destroy() {
        ready = false;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        notices.add("win:" + info.get("AUCTION_PRICE"));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        notices.add("loss:" + info.get("AUCTION_PRICE"));
    }
}
