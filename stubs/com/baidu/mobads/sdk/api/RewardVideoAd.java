// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); reward video ad, show plays through at once.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RewardVideoAd {
    public final List<String> notices = new ArrayList<>();
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final String ecpm = String.valueOf(BDAdConfig.standInEcpm);

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("ad place id is empty");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * No video plays in this stub: show at once answers shown, completed, reward verified and
     * closed at progress 1, so a skip or an unverified reward never happens, unlike a real play
     * where the user may skip.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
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

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String message);

        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean verify);

        void playCompletion();

        void onAdSkip(float progress);

        void onAdClose(float progress);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
