// Stand-in for the Noah ad SDK (com.noah); a splash ad with a plain view, loaded on the main looper.
package com.noah.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.noah.replace.ISplashRewardListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SplashAd {

    /** Win and loss notices in arrival order: "win:<price>", "loss:<price>". */
    public final List<String> notices = new ArrayList<>();

    private final int price = NoahSdk.standInEcpm;
    private final String adId = UUID.randomUUID().toString();
    private final AdListener listener;

    SplashAd(AdListener listener) {
        this.listener = listener;
    }

    /** Delivers one ad, or an error for an empty slot key, on the listener; extra is not read. */
    public static void getAd(Context context, Object extra, final String slotKey, final AdListener listener) {
        NoahSdk.post(new Runnable() {
            @Override
            public void run() {
                if (NoahSdk.noSlotKey(slotKey)) {
                    listener.onAdError(NoahSdk.emptySlotKeyError());
                } else {
                    listener.onAdLoaded(new SplashAd(listener));
                }
            }
        });
    }

    public int getPrice() {
        return price;
    }

    public String getAdId() {
        return adId;
    }

    /** The stand-in has no creative data. */
    public String getOriginData() {
        return null;
    }

    public boolean isValid() {
        return true;
    }

    /** Adds a plain view filling the container; answers shown, then time over, on the load listener. */
    public void showSplashAd(ViewGroup container) {
        container.addView(new View(container.getContext()), new ViewGroup.LayoutParams(-1, -1));
        NoahSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(SplashAd.this);
                listener.onAdTimeOver(SplashAd.this);
            }
        });
    }

    public void sendNotification(boolean win, int price, int reason, BiddingInfoList biddingInfoList) {
        notices.add((win ? "win:" : "loss:") + price);
    }

    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);

        void onAdReward(ISplashRewardListener rewardListener);

        void onAdExtraStat(int type, String data, Map<String, String> extraMap);

        void onInterceptClick(int type, Map<String, String> extraMap);

        void onSplashLpShow(boolean success);
    }
}
