// Stand-in for the Noah ad SDK (com.noah); a native (feed) ad with a plain view, loaded on the main looper.
package com.noah.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    /** Win and loss notices in arrival order: "win:<price>", "loss:<price>". */
    public final List<String> notices = new ArrayList<>();

    private final int price = NoahSdk.standInEcpm;
    private final AdListener listener;

    NativeAd(AdListener listener) {
        this.listener = listener;
    }

    /** Delivers one ad through onAdLoaded(NativeAd), or an error for an empty slot key. */
    public static void getAd(Context context, final String slotKey, final AdListener listener) {
        NoahSdk.post(new Runnable() {
            @Override
            public void run() {
                if (NoahSdk.noSlotKey(slotKey)) {
                    listener.onAdError(NoahSdk.emptySlotKeyError());
                } else {
                    listener.onAdLoaded(new NativeAd(listener));
                }
            }
        });
    }

    public int getPrice() {
        return price;
    }

    public boolean isValid() {
        return true;
    }

    /** A new plain view; answers shown on the load listener. */
    public View getView(Activity activity) {
        NoahSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(NativeAd.this);
            }
        });
        return new View(activity);
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int price, int reason) {
        notices.add("loss:" + price);
    }

    public interface AdListener {
        void onAdLoaded(NativeAd ad);

        void onAdLoaded(List<NativeAd> ads);

        void onAdError(AdError error);

        void onAdShown(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdClosed(NativeAd ad);

        void onAdEvent(NativeAd ad, int type, Object data);

        void onDownloadStatusChanged(NativeAd ad, int status);
    }
}
