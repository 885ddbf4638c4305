// Stand-in for the GDT ad SDK (com.qq.e); a fetch answers on the main looper, showing answers present, exposure and dismiss.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashAD {
    public final List<String> notices = new ArrayList<>();
    private final String posId;
    private final SplashADListener listener;

    /**
     * fetchDelay and context are ignored, so a fetch never times out.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "posId is empty"));
                return;
            }
            // Expires 30 minutes after loading, on the elapsed-realtime clock.
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    /**
     * Draws nothing into container; present, exposure and dismiss arrive together, with no
     * onADTick countdown.
     */
    public void showAd(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    /**
     * Always true, even after the expiry timestamp passed to onADLoaded.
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

    public void sendWinNotification(Map<String, Object> info) {
        notices.add("win:" + (info.containsKey("expectCostPrice") ? info.get("expectCostPrice") : info.get("winPrice")));
    }

    public void sendLossNotification(Map<String, Object> info) {
        notices.add("loss:" + info.get("winPrice"));
    }
}
