// Stand-in for the GDT ad SDK (com.qq.e); a plain view whose load answers on the main looper; attaching it shows it (exposure; a banner stays until the user closes it).
package com.qq.e.ads.banner2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class UnifiedBannerView extends FrameLayout {
    public final List<String> notices = new ArrayList<>();
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean shown;

    public UnifiedBannerView(Context context, String posId, UnifiedBannerADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The interval is ignored here; in the GDT SDK it sets, in seconds, how often the banner swaps
     * to a new ad.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "posId is empty"));
            } else {
                listener.onADReceive();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onADExposure());
    }

    public int getECPM() {
        return GDTAdSdk.standInEcpm;
    }

    public String getECPMLevel() {
        return String.valueOf(GDTAdSdk.standInEcpm);
    }

    /**
     * The price is only kept in the notices list; the GDT SDK reports it to its bidding server.
     */
    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.add("loss:" + price);
    }
}
