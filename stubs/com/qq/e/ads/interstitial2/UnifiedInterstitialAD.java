// Stand-in for the GDT ad SDK (com.qq.e); loads answer on the main looper, show answers open, exposure and close.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnifiedInterstitialAD {
    public final List<String> notices = new ArrayList<>();
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "posId is empty"));
                return;
            }
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "posId is empty"));
                return;
            }
            listener.onADReceive();
        });
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    /**
     * Closes at once without any user action, unlike the GDT SDK, where the ad stays open until
     * the user dismisses it.
     */
    public void showFullScreenAD(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    /**
     * Always true here; in the GDT SDK a loaded ad turns invalid once it expires.
     */
    public boolean isValid() {
        return true;
    }

    public int getECPM() {
        return GDTAdSdk.standInEcpm;
    }

    public String getECPMLevel() {
        return String.valueOf(GDTAdSdk.standInEcpm);
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.add("loss:" + price);
    }

    public void sendLossNotification(Map<String, Object> info) {
        notices.add("loss:" + info.get("winPrice"));
    }
}
