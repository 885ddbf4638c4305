// Stand-in for the Noah ad SDK (com.noah); a reward video ad, loaded on the main looper.
package com.noah.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RewardedVideoAd {

    /** Win and loss notices in arrival order: "win:<price>", "loss:<price>". */
    public final List<String> notices = new ArrayList<>();

    private final int price = NoahSdk.standInEcpm;
    private final String sessionId = UUID.randomUUID().toString();
    private final AdListener listener;

    RewardedVideoAd(AdListener listener) {
        this.listener = listener;
    }

    /** Delivers one ad, or an error for an empty slot key, on the listener. */
    public static void getAd(Context context, final String slotKey, final AdListener listener) {
        NoahSdk.post(new Runnable() {
            @Override
            public void run() {
                if (NoahSdk.noSlotKey(slotKey)) {
                    listener.onAdError(NoahSdk.emptySlotKeyError());
                } else {
                    listener.onAdLoaded(new RewardedVideoAd(listener));
                }
            }
        });
    }

    public int getPrice() {
        return price;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void sendNotification(boolean win, int price, int reason, BiddingInfoList biddingInfoList) {
        notices.add((win ? "win:" : "loss:") + price);
    }

    /** Answers shown, video end, rewarded, then closed, on the load listener. */
    public void show(Activity activity) {
        NoahSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(RewardedVideoAd.this);
                listener.onVideoEnd(RewardedVideoAd.this);
                listener.onRewarded(RewardedVideoAd.this);
                listener.onAdClosed(RewardedVideoAd.this);
            }
        });
    }

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);
    }
}
