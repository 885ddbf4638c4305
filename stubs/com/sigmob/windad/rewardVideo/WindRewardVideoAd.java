// Stand-in for the Sigmob ad SDK (com.sigmob.windad); reward video ad, show plays through at once.
package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindRewardVideoAd {
    public final List<String> notices = new ArrayList<>();
    private final String placementId;
    private final String ecpm = String.valueOf(WindAds.standInEcpm);
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.placementId = request.placementId;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched; on the next main-looper turn an empty placementId fails with code 1.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onRewardAdLoadError(new WindAdError(1, "placement id is empty"), placementId);
            } else {
                listener.onRewardAdLoadSuccess(placementId);
            }
        });
    }

    /**
     * Plays nothing: start, end, a granted reward and close arrive in one main-looper turn.
     */
    public void show(HashMap<String, String> options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardAdPlayStart(placementId);
            listener.onRewardAdPlayEnd(placementId);
            listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            listener.onRewardAdClosed(placementId);
        });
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
