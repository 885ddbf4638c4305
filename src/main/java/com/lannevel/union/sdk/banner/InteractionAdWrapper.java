/*
 * Wraps one interstitial from gdt, ssp, ks or a tt full-screen video behind UnionInteractionAd.
 * showInteractionAd posts to the main looper and picks the platform whose source string matches
 * and whose ad object is non-null. gdt and ssp ads are handed to GdtHelper and SspAdLoader. For ks
 * and tt it installs listeners that route to the shared onShow, onClick and onClose handlers.
 * Those handlers report through AdEventReporter and notify the host's InteractionListener, and a
 * close preloads the interstitial waterfall for the slot.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsEmptyPlayConfig;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 插屏广告包装。gdt/ssp 的展示回调由加载器挂好；ks/tt 在展示前挂上这里的回调。
 */
public final class InteractionAdWrapper implements UnionInteractionAd {
    /**
     * Fixed at construction: the ks and tt constructors set it themselves, and wrappers built with
     * the string constructor need the matching setter before showing.
     */
    private final String source;
    private AdInfo adInfo;
    private InteractionListener interactionListener;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private ExpressInterstitialAd bdExpressInterstitialAd;
    private KsInterstitialAd ksInterstitialAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * 缓冲请求的广告在首次展示时补发 reportCached
     */
    private boolean isBuff;
    /**
     * Only the ks and tt constructors set the slot; for other sources it stays null and onClose
     * skips the preload.
     */
    private UnionAdSlot slot;
    /**
     * Lets showInteractionAd be called from any thread, since every platform show runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InteractionAdWrapper(String source) {
        this.source = source;
    }

    public InteractionAdWrapper(KsInterstitialAd ad, AdInfo info, boolean isBuff, UnionAdSlot slot) {
        this("ks");
        this.ksInterstitialAd = ad;
        this.adInfo = info;
        this.isBuff = isBuff;
        this.slot = slot;
    }

    public InteractionAdWrapper(TTFullScreenVideoAd ad, AdInfo info, boolean isBuff, UnionAdSlot slot) {
        this("tt");
        this.ttFullScreenVideoAd = ad;
        this.adInfo = info;
        this.isBuff = isBuff;
        this.slot = slot;
    }

    /**
     * 在主线程展示；没有对应平台广告时上报展示失败
     */
    public void showInteractionAd(final Activity activity) {
        BLogger.d("UAD_LOG", "showInteractionAd source=" + source);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both the source string and the matching ad field must agree; a "gdt" wrapper
                // whose gdt ad was never set falls through to reportShowFail.
                if ("gdt".equals(source) && unifiedInterstitialAD != null) {
                    GdtHelper.showInterstitialAdDelayed(unifiedInterstitialAD, adInfo, activity);
                } else if ("ssp".equals(source) && bdExpressInterstitialAd != null) {
                    SspAdLoader.showExpressInterstitial(bdExpressInterstitialAd, adInfo, activity);
                } else if ("ks".equals(source) && ksInterstitialAd != null) {
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            onShow();
                        }

                        @Override
                        public void onAdClicked() {
                            onClick();
                        }

                        @Override
                        public void onAdClosed() {
                            onClose();
                        }
                    });
                    ksInterstitialAd.showInterstitialAd(activity, new KsEmptyPlayConfig());
                } else if ("tt".equals(source) && ttFullScreenVideoAd != null) {
                    // Video completion and skip are ignored for interstitials; only show, bar
                    // click and close are forwarded.
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            onShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            onClick();
                        }

                        @Override
                        public void onAdClose() {
                            onClose();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                } else {
                    // Reached for an unknown source or a missing platform ad; the host listener is
                    // not told.
                    AdEventReporter.reportShowFail(adInfo, source);
                }
            }
        });
    }

    private void onShow() {
        AdEventReporter.reportExposure(adInfo);
        if (isBuff) {
            AdEventReporter.reportCached(adInfo);
            isBuff = false;
        }
        if (interactionListener != null) {
            // The host receives null as the view argument for every platform routed here.
            interactionListener.onAdShow(null);
        }
    }

    private void onClick() {
        AdEventReporter.reportClick(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClick(null);
        }
    }

    private void onClose() {
        // An exception from the host's onAdClose skips the close report and the preload and is
        // discarded.
        try {
            if (interactionListener != null) {
                interactionListener.onAdClose();
            }
            AdEventReporter.reportClose(adInfo);
            // 关闭后预加载该广告位的插屏瀑布流
            if (slot != null) {
                // preloadInteractionAdWf returns without loading when interactionCache already has
                // a valid ad for the slot or the slot has no configured waterfall.
                AdCache.getInstance().preloadInteractionAdWf(slot);
            }
        } catch (Exception e) {
        }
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
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    /**
     * Needed for gdt wrappers made with the string constructor; without it showInteractionAd
     * reports a show failure.
     */
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        this.unifiedInterstitialAD = ad;
    }

    @Override
    public ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    /**
     * Needed for ssp wrappers made with the string constructor; without it showInteractionAd
     * reports a show failure.
     */
    public void setBdExpressInterstitialAd(ExpressInterstitialAd ad) {
        this.bdExpressInterstitialAd = ad;
    }

    @Override
    public KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    @Override
    public TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return ttFullScreenVideoAd;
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
