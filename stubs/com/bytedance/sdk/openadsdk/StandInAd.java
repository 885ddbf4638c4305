// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); what every stand-in ad shares: price, bidding notices,
// a plain view; a download ad (TTAdSdk.standInAppPackage) downloads its app when its view is tapped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class StandInAd {
    /** Win, loss and price notices in arrival order, e.g. "win:350", "price:1000", "loss:350". */
    public final List<String> notices = new ArrayList<>();

    final Context context;
    final AdSlot slot;
    private final String appPackage = TTAdSdk.standInAppPackage;
    private TTAppDownloadListener downloadListener;
    private FrameLayout view;

    StandInAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** "price" is TTAdSdk.standInEcpm in cents, read at call time. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", Integer.valueOf(TTAdSdk.standInEcpm));
        return info;
    }

    public void win(Double price) {
        notices.add("win:" + price.longValue());
    }

    public void loss(Double price, String reason, String winBidder) {
        notices.add("loss:" + price.longValue());
    }

    public void setPrice(Double price) {
        notices.add("price:" + price.longValue());
    }

    /** 4: a download ad, 0: not one. */
    public int getInteractionType() {
        return appPackage.isEmpty() ? 0 : 4;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The app of a download ad, null for others. */
    public ComplianceInfo getComplianceInfo() {
        return appPackage.isEmpty() ? null : () -> appPackage;
    }

    /** The ad's one plain view, made on first use. */
    FrameLayout view() {
        if (view == null) {
            view = new FrameLayout(context);
            if (!appPackage.isEmpty()) {
                view.setOnClickListener(v -> TTAdSdk.post(() -> {
                    if (downloadListener != null) {
                        downloadListener.onDownloadActive(1, 0, appPackage + ".apk", "");
                        downloadListener.onDownloadFinished(1, appPackage + ".apk", "");
                    }
                }));
            }
        }
        return view;
    }
}
