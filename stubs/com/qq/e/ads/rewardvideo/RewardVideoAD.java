// Stand-in for the GDT ad SDK (com.qq.e); a load answers on the main looper, showAD answers show, exposure, complete, reward and close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoAD {
    public final List<String> notices = new ArrayList<>();
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /**
     * No network request is made: on the next main-looper turn an empty posId fails with 4001, and
     * any other posId loads at once.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(4001, "posId is empty"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * Plays nothing: show, exposure, completion, reward and close all arrive in one main-looper
     * turn.
     */
    public void showAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<String, Object>());
            listener.onADClose();
        });
    }

    public boolean isValid() {
        return true;
    }

    public int getECPM() {
        return GDTAdSdk.standInEcpm;
    }

    public String getECPMLevel() {
        return String.valueOf(GDTAdSdk.standInEcpm);
    }

    public String getAdNetWorkName() {
        return "gdt";
    }

    public void sendWinNotification(Map<String, Object> info) {
        notices.add("win:" + (info.containsKey("expectCostPrice") ? info.get("expectCostPrice") : info.get("winPrice")));
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.add("loss:" + price);
    }

    public void sendLossNotification(Map<String, Object> info) {
        notices.add("loss:" + info.get("winPrice"));
    }
}
