/*
 * Wraps one banner ad, either a gdt UnifiedBannerView or a tt express ad, behind UnionBannerAd.
 * getBannerView returns the gdt view unchanged. For tt it first attaches click, show and dislike
 * callbacks, then renders. These callbacks report through AdEventReporter and forward to the
 * host's InteractionListener, and each show asks AdCache to preload the banner waterfall for the
 * same slot. Validity is measured from construction time against AdInfo.validTime.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * banner广告包装。gdt 的回调由 GdtHelper 挂好；tt 在取视图时挂上这里的回调并渲染。
 */
public final class BannerAdWrapper implements UnionBannerAd {
    /**
     * Set once when the wrapper is built, so isValid counts age from wrapping, not from render or
     * show.
     */
    private final long createTime = System.currentTimeMillis();
    private final UnionAdSlot slot;
    private AdInfo adInfo;
    private InteractionListener interactionListener;
    public UnifiedBannerView gdtBannerView;
    public TTNativeExpressAd ttBannerAd;

    public BannerAdWrapper(UnionAdSlot slot) {
        this.slot = slot;
    }

    public BannerAdWrapper(TTNativeExpressAd ad, AdInfo info, UnionAdSlot slot) {
        this.slot = slot;
        this.ttBannerAd = ad;
        this.adInfo = info;
    }

    /**
     * 交给宿主添加的横幅视图：gdt 为 UnifiedBannerView，tt 为渲染后的模板视图
     */
    public View getBannerView(Activity activity) {
        // gdt takes priority: when both views are set, the tt ad is never rendered.
        if (gdtBannerView != null) {
            return gdtBannerView;
        }
        if (ttBannerAd == null) {
            return null;
        }
        // Callbacks are attached and render() is called on every invocation, so calling this twice
        // registers new listeners and renders again.
        ttBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                // The host hears onAdShow before the exposure is reported. preloadBannerWf returns
                // early when bannerCache already holds a valid ad for this slot, so repeated
                // exposures do not stack loads.
                AdEventReporter.reportExposure(adInfo);
                // 每次曝光预加载该广告位的 banner 瀑布流
                AdCache.getInstance().preloadBannerWf(slot);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        ttBannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Only choosing a dislike reason counts as a close; the dislike dialog's onShow
                // and onCancel do nothing.
                AdEventReporter.reportClose(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        ttBannerAd.render();
        // The express view is returned right after render() without waiting for onRenderSuccess;
        // both render callbacks are empty.
        return ttBannerAd.getExpressAdView();
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    @Override
    public String getCpm() {
        // Without AdInfo the price reads as the string "0", which sorts lowest in cpm comparisons.
        return adInfo == null ? "0" : adInfo.cpm;
    }

    /**
     * 超过有效期（AdInfo.validTime，<=0 时 10 分钟）后无效
     */
    @Override
    public boolean isValid() {
        // Example: validTime 0 falls back to 600000 ms, so a wrapper built at time t stays valid
        // until t + 599999 ms.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000L;
        return System.currentTimeMillis() - createTime < validTime;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }
}
