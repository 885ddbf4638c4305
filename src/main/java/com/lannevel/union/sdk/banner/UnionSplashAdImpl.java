/*
 * Wraps one loaded splash ad from one of several ad networks behind the UnionSplashAd interface.
 * adSource is fixed at construction and selects which network's field render and isValid use. The
 * CSJ and ks constructors store their ad directly; other networks' ads are attached after the
 * source-only constructor, through setters or the public smbSplashAd field. render empties the
 * container, installs a callback bridge and shows the ad; the bridges report events through
 * AdEventReporter and forward them to the InteractionListener. createTime drives both the cache
 * age and the expiry check.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class UnionSplashAdImpl implements UnionSplashAd {
    private static AtomicInteger sCounterB;
    private static AtomicInteger sCounterA;
    static {
        sCounterA = new AtomicInteger(0);
        sCounterB = new AtomicInteger(0);
    }
    /**
     * isValid matches this with equals, while render uses equalsIgnoreCase.
     */
    private String adSource;
    /**
     * Epoch milliseconds at construction; the base for getCacheTime and isValid.
     */
    private long createTime = 0L;
    /**
     * Package-private so the listener classes can read it at callback time; null after the
     * source-only constructor until setAdInfo is called.
     */
    AdInfo adInfo;
    private CSJSplashAd ttSplashAd;
    private SplashAD gdtSplashAd;
    private SplashAd bdSplashAd;
    private com.noah.api.SplashAd noahSplashAd;
    private LiquidSplashAd liquidSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private View vivoSplashView;
    private InteractionListener interactionListener;
    public WindSplashAD smbSplashAd;

    public UnionSplashAdImpl(CSJSplashAd ad, AdInfo info) {
        createTime = System.currentTimeMillis();
        adSource = "tt";
        ttSplashAd = ad;
        adInfo = info;
    }

    public UnionSplashAdImpl(KsSplashScreenAd ksSplashAd, AdInfo info) {
        createTime = System.currentTimeMillis();
        adSource = "ks";
        this.ksSplashAd = ksSplashAd;
        this.adInfo = info;
    }

    /**
     * Leaves every ad field null. Unless the ad matching source is attached, render returns false
     * and isValid rests on the age check alone.
     */
    public UnionSplashAdImpl(String source) {
        createTime = System.currentTimeMillis();
        adInfo = null;
        adSource = source;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since construction, truncated by integer division: an age of 1,999 ms
        // gives "1".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public final String getCpm() {
        // Like getId and getWfSort, this falls back to a default when adInfo is null; here the
        // default is "0".
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final String getId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public final com.noah.api.SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public final SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {
        // Default lifetime is 10 minutes (600,000 ms). A positive adInfo.validTime replaces
        // it; zero or a negative value keeps the default.
        long validDuration = 10*60*1000L;
        if (adInfo != null && adInfo.validTime > 0) {
            validDuration = adInfo.validTime;
        }
        BLogger.d("UAD_LOG", "isValid time= " + validDuration);
        // An age equal to the duration already counts as expired: with the default, an ad exactly
        // 600,000 ms old is invalid.
        if (System.currentTimeMillis() - createTime >= validDuration) {
            return false;
        }
        // Within the lifetime, a source whose ad object is present defers to that network's own
        // readiness check. Any other source, or a missing ad object, counts as valid.
        if ("gdt".equals(adSource)) {
            if (gdtSplashAd != null) {
                return gdtSplashAd.isValid();
            }
        }
        if ("ssp".equals(adSource)) {
            if (bdSplashAd != null) {
                return bdSplashAd.isReady();
            }
        }
        if ("noah".equals(adSource)) {
            if (noahSplashAd != null) {
                return noahSplashAd.isValid();
            }
        }
        if ("smb".equals(adSource)) {
            if (smbSplashAd != null) {
                return smbSplashAd.isReady();
            }
        }
        if ("ks".equals(adSource)) {
            if (ksSplashAd != null) {
                return ksSplashAd.isAdEnable();
            }
        }
        return true;
    }
    @Override
    public final boolean render(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }

        // Branches are tried in order, and the first whose source matches and whose ad is non-null
        // wins. The adx branch does not report onRender.
        if ("adx".equalsIgnoreCase(adSource)) {
            LiquidSplashAd ad = liquidSplashAd;
            InteractionListener listener = interactionListener;
            if (ad != null) {
                // The adapter captures the listener current at this moment.
                ad.setInteractionListener(new LiquidListenerAdapter(this, listener));

                // Emptying the container first leaves only this ad's view in it.
                viewGroup.removeAllViews();
                viewGroup.addView(liquidSplashAd.getView());
                return true;
            }
        }
        if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
            AdEventReporter.onRender(adInfo);
            CSJSplashAd csjSplashAd = ttSplashAd;
            InteractionListener listener = this.interactionListener;
            if (csjSplashAd != null) {
                csjSplashAd.setSplashAdListener(new CsjSplashListenerAdapter(this, listener));
                // A download listener is attached only for interaction type 4, so download events
                // are reported just for those ads.
                if (csjSplashAd.getInteractionType() == 4) {
                    csjSplashAd.setDownloadListener(new DownloadStateListener(this));
                }
            }

            viewGroup.removeAllViews();
            viewGroup.addView(ttSplashAd.getSplashView());
            return true;
        }
        if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
            AdEventReporter.onRender(this.adInfo);

            viewGroup.removeAllViews();
            GdtHelper.showSplashAdWithInfo(viewGroup, gdtSplashAd, this.adInfo);
            return true;
        }
        if ("ssp".equalsIgnoreCase(adSource) && bdSplashAd != null) {
            AdEventReporter.onRender(this.adInfo);

            viewGroup.removeAllViews();
            bdSplashAd.show(viewGroup);
            return true;
        }
        if ("smb".equalsIgnoreCase(adSource) && smbSplashAd != null) {
            AdEventReporter.onRender(this.adInfo);

            viewGroup.removeAllViews();
            SigmobAdapter.showSplashAd(smbSplashAd, viewGroup);
            return true;
        }
        if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
            AdEventReporter.onRender(this.adInfo);

            viewGroup.removeAllViews();
            // The ks view is built for the current Activity from UnionActivityUtils. This
            // anonymous listener reads interactionListener at each callback, so unlike the CSJ and
            // adx adapters it sees a listener set after render.
            View splashView = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onDownloadTipsDialogCancel() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);
                    if (interactionListener != null) {
                        // ks callbacks supply no view, so null is passed as the clicked view.
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    // The end of the display is reported as a close and forwarded as a time-over.
                    AdEventReporter.reportClose(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    // A show error is reported with the slot id and the "ks" source, then
                    // forwarded as a skip.
                    AdEventReporter.reportError(adInfo.slotId, "ks", code, extra);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onSkippedAd() {
                    // A user skip is both reported and forwarded as a skip.
                    AdEventReporter.reportSkip(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }
            });
            // The ad view fills the container.
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(splashView);
            return true;
        }
        if ("noah".equalsIgnoreCase(adSource) && noahSplashAd != null) {
            com.noah.api.SplashAd splashAd = noahSplashAd;
            AdEventReporter.onRender(this.adInfo);

            viewGroup.removeAllViews();
            if (splashAd != null) {
                BLogger.d("UAD_LOG", "noah show...");
                splashAd.showSplashAd(viewGroup);
            }
            return true;
        }
        // Reached when the source is unknown or its matching ad field is null.
        return false;
    }
    @Override
    public final void setAdInfo(AdInfo info) {
        adInfo = info;
    }

    @Override
    public final void setBdSplashAd(SplashAd ad) {
        bdSplashAd = ad;
    }

    @Override
    public final void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public final void setNoahSplashAd(com.noah.api.SplashAd ad) {
        noahSplashAd = ad;
    }

    @Override
    public final void setSplashAd(SplashAD ad) {
        gdtSplashAd = ad;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        vivoSplashView = view;
    }

    @Override
    public final String source() {
        // Taken from adInfo rather than adSource, and null when adInfo is absent.
        return adInfo != null ? adInfo.source : null;
    }
}
