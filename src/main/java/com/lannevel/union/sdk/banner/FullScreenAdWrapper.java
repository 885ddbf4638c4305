/*
 * Holds one loaded ad from one of several ad networks behind the UnionFullScreenVideoAd interface
 * and decides at show time how to display it. Each constructor records the creation time and a
 * source tag and fills one network ad field or none; the other ad fields are public. The listeners
 * in this package share the wrapper's adInfo, lastShowTime, dislikeCount and the static
 * vivoClickCount. showFullScreenVideoAd posts to the main thread and takes the first branch whose
 * source tag and ad field match: video and interstitial ads play directly, while feed and splash
 * ads go to FeedDialogUtils dialogs. isValid combines an age limit with each network's own
 * readiness check.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import java.util.HashMap;

public final class FullScreenAdWrapper implements UnionFullScreenVideoAd {
    /**
     * Epoch milliseconds at construction; both the age limit in isValid and getCacheTime count
     * from it.
     */
    private long createTime = 0;
    /**
     * Source tag set by the constructor ("tt", "ks", "ssp") or passed in as given.
     * showFullScreenVideoAd compares it ignoring case, but isValid compares it exactly.
     */
    public String adSource = "";
    public TTFullScreenVideoAd ttFullScreenAd;
    public KsFullScreenVideoAd ksFullScreenAd;
    public ExpressInterstitialAd sspInterstitialAd;
    public TTNativeExpressAd ttFeedAd;
    public NativeExpressADView gdtFeedView;
    public KsFeedAd ksFeedAd;
    public ExpressResponse sspFeedResponse;
    public CSJSplashAd ttSplashAd;
    public SplashAD gdtSplashAd;
    public SplashAd sspSplashAd;
    public KsSplashScreenAd ksSplashAd;
    public FeedDialogUtils.AdRenderListener renderListener;
    public UnifiedInterstitialAD gdtInterstitialAd;
    /**
     * Set by show callbacks; close handlers subtract it from the current time to get display
     * duration, so it stays 0 until a show is stamped.
     */
    public long lastShowTime = 0;
    public boolean enabledFlag;
    /**
     * Static, so every wrapper shares it. The tt constructors reset it to 0, while the ks, ssp and
     * generic constructors leave it as it is.
     */
    public static int vivoClickCount = 0;//点击2次后关闭当前页面
    /**
     * Package-private so the listeners in this package read it directly; it may be null, and most
     * getters here fall back to a default when it is.
     */
    AdInfo adInfo;
    public WindSplashAD sigmobSplashAd;
    public WindNewInterstitialAd sigmobInterstitialAd;

    public UnionFullScreenAdInteractionListener interactionListener;
    /**
     * Bound to the main looper, so show work runs on the UI thread no matter which thread calls
     * showFullScreenVideoAd.
     */
    private Handler mainHandler;
    /**
     * Incremented by FeedDislikeCallback; the feed dialog closes when it reaches 2.
     */
    int dislikeCount = 0;

    /**
     * Wraps a TTFullScreenVideoAd under tag "tt" and resets the shared click counter.
     */
    public FullScreenAdWrapper(TTFullScreenVideoAd fullScreenVideoAd, AdInfo info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTime = System.currentTimeMillis();
        adSource = "tt";
        this.ttFullScreenAd = fullScreenVideoAd;
        adInfo = info;
        vivoClickCount = 0;
    }

    /**
     * Wraps a KsFullScreenVideoAd under tag "ks"; vivoClickCount is left unchanged.
     */
    public FullScreenAdWrapper(KsFullScreenVideoAd fullScreenVideoAd, AdInfo info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTime = System.currentTimeMillis();
        adSource = "ks";
        this.ksFullScreenAd = fullScreenVideoAd;
        adInfo = info;
    }

    /**
     * Wraps a template feed ad under tag "tt" and, like the tt video constructor, resets the
     * shared click counter.
     */
    public FullScreenAdWrapper(TTNativeExpressAd feedAd, AdInfo info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTime = System.currentTimeMillis();
        adSource = "tt";
        this.ttFeedAd = feedAd;
        adInfo = info;
        vivoClickCount = 0;
    }

    /**
     * Wraps a KsFeedAd under tag "ks", without touching vivoClickCount.
     */
    public FullScreenAdWrapper(KsFeedAd feedAd, AdInfo info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTime = System.currentTimeMillis();
        adSource = "ks";
        this.ksFeedAd = feedAd;
        adInfo = info;
    }

    /**
     * Wraps an ExpressResponse feed ad under tag "ssp".
     */
    public FullScreenAdWrapper(ExpressResponse response, AdInfo info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTime = System.currentTimeMillis();
        adSource = "ssp";
        this.sspFeedResponse = response;
        adInfo = info;
    }

    /**
     * Takes the source tag as given and fills no ad field. The tag must match one used by
     * showFullScreenVideoAd for the ad to show. Passing null leaves adInfo null.
     */
    public FullScreenAdWrapper(AdInfo adInfo, String adSource) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTime = System.currentTimeMillis();
        this.adSource = adSource;
        if (adInfo != null) {
            this.adInfo = adInfo;
        }
    }

    @Override
    public void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        BLogger.d("UAD_FULL_LOG", "showFullScreenVideoAd this.adSource " + this.adSource);

        // All work is posted, so this returns before anything is shown and any show failure is
        // reported later on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stamps the age in seconds at show time, e.g. a show 95,400 ms after creation
                // gives "95".
                if (adInfo != null) {
                    adInfo.cacheTime = getCacheTime();
                }
                // Counted before dispatch, so the count rises even when no branch matches and the
                // show fails.
                UnionRewardAdCountUtils.addRewardAdCount();
                // Branches are tried in order and the first match wins. Video and interstitial ads
                // come before feed ads, which come before splash ads, so a "tt" wrapper holding
                // both ttFullScreenAd and ttFeedAd plays the video.
                if ("tt".equalsIgnoreCase(adSource) && ttFullScreenAd != null) {
                    // The listener is attached just before showing, so the video callbacks reach
                    // whatever interaction listener is set at this moment.
                    setFullScreenAdListener(ttFullScreenAd);
                    ttFullScreenAd.showFullScreenVideoAd(activity);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtInterstitialAd != null) {
                    GdtHelper.showInterstitialAd(gdtInterstitialAd, activity);
                } else if ("ks".equalsIgnoreCase(adSource) && ksFullScreenAd != null) {
                    setFullScreenAdListener(ksFullScreenAd);
                    ksFullScreenAd.showFullScreenVideoAd(activity, null);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspInterstitialAd != null) {
                    SspAdLoader.showExpressInterstitial(sspInterstitialAd, adInfo, activity);
                } else if ("smb".equalsIgnoreCase(adSource) && adInfo != null && sigmobInterstitialAd != null) {
                    WindNewInterstitialAd interstitialAd = sigmobInterstitialAd;
                    AdInfo info = adInfo;
                    try {
                        // Readiness is checked again at show time; an ad that is not ready is
                        // reported as a show failure instead of being shown.
                        if (interstitialAd != null && interstitialAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob full show...");
                            HashMap<String, String> options = new HashMap<>();
                            options.put("scene_id", String.valueOf(info.slotId));
                            options.put("scene_desc", "全屏");
                            interstitialAd.show(options);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob showFullScreenVideoAd:" + info.adId);
                            AdEventReporter.reportShowFail(info, "smb");
                        }
                    } catch (Exception e) {
                        AdEventReporter.reportShowFail(info, "smb");
                        BLogger.d("UAD_LOG", "Sigmob full error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else if ("tt".equalsIgnoreCase(adSource) && ttFeedAd != null) {
                    // Feed ads are not shown directly; the dialog gets this wrapper and the
                    // current interaction listener.
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtFeedView != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("ks".equalsIgnoreCase(adSource) && ksFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspFeedResponse != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
                    // Splash ads are likewise shown through a full-screen dialog built from this
                    // wrapper.
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else if ("smb".equalsIgnoreCase(adSource) && sigmobSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenAdWrapper.this, interactionListener);
                } else {
                    // No source and ad field matched, e.g. a "gdt" wrapper with no gdt ad set, so
                    // a show failure is reported with the source tag.
                    AdEventReporter.reportShowFail(adInfo, adSource); //SHOW_FAIL
                }
            }
        });
    }

    /**
     * Attaches the ks listener only when the ad reports itself enabled; otherwise only an error is
     * logged, and the show call that follows still runs.
     */
    private void setFullScreenAdListener(KsFullScreenVideoAd ksFullScreenVideoAd) {
        if (ksFullScreenVideoAd != null && ksFullScreenVideoAd.isAdEnable()) {
            ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenListener(this, interactionListener));
        } else {
            BLogger.e("UAD_LOG", "暂⽆可⽤全屏视频⼴告，请等待缓存加载或者重新刷新");
        }

    }

    /**
     * Always attaches the tt interaction listener, and for interaction type 4 also a download
     * listener that reports download start and finish.
     */
    private void setFullScreenAdListener(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TtFullScreenListener(this, interactionListener));
            if (ttFullScreenVideoAd.getInteractionType() == 4) {
                ttFullScreenVideoAd.setDownloadListener(new TtFullScreenDownloadListener(this));
            }
        }
    }

    //判断广告是否已经失效
    @Override
    public boolean isValid() {
        // Lifetime in ms is adInfo.validTime when it is positive. A null adInfo, zero or a
        // negative duration falls back to 10 minutes (600,000 ms).
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000L;
        BLogger.d("UAD_LOG", "isValid time= " + validTime);
        // The age check comes first, e.g. with validTime 300,000 an ad created 301 s ago is
        // invalid whatever its network state.
        if ((System.currentTimeMillis() - createTime) >= validTime) {
            return false;
        }

        // Each check below applies only when the tag matches exactly and that ad field is set. An
        // ad with no check here, such as a tt video, is valid whenever it is young enough.
        if ("ssp".equals(adSource) && sspFeedResponse != null) {
            if (!sspFeedResponse.isAdAvailable())
                return false;
        }

        if ("gdt".equals(adSource) && gdtFeedView != null) {
            if (!gdtFeedView.isValid())
                return false;
        }

        if ("gdt".equals(adSource) && gdtSplashAd != null) {
            if (!gdtSplashAd.isValid())
                return false;
        }

        if ("smb".equals(adSource) && sigmobSplashAd != null) {
            if (!sigmobSplashAd.isReady())
                return false;
        }

        if ("ssp".equals(adSource) && sspSplashAd != null) {
            if (!sspSplashAd.isReady())
                return false;
        }

        if ("ks".equals(adSource) && ksSplashAd != null) {
            if (!ksSplashAd.isAdEnable())
                return false;
        }

        if ("ks".equals(adSource) && ksFullScreenAd != null) {
            if (!ksFullScreenAd.isAdEnable())
                return false;
        }

        if ("gdt".equals(adSource) && gdtInterstitialAd != null) {
            if (!gdtInterstitialAd.isValid())
                return false;
        }

        if ("ssp".equals(adSource) && sspInterstitialAd != null) {
            if (!sspInterstitialAd.isReady())
                return false;
        }

        if ("smb".equals(adSource) && sigmobInterstitialAd != null) {
            if (!sigmobInterstitialAd.isReady())
                return false;
        }

        return true;
    }

    @Override
    public String source() {
        return adSource;
    }

    @Override
    public void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getId() {
        // An empty string stands in for the id when adInfo is null.
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public boolean isClose() {
        // True only when closeFlag is exactly "1"; a null adInfo gives false.
        return adInfo != null ? "1".equals(adInfo.closeFlag) : false;
    }

    @Override
    public UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public String getCpm() {
        // A null adInfo gives "0", but a null cpm inside adInfo is returned as null.
        if (adInfo == null) {
            return "0";
        } else {
            return adInfo.cpm;
        }
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since creation, truncated: 59,999 ms gives "59".
        return "" + ((System.currentTimeMillis() - createTime) / 1000);
    }

    @Override
    public String getWfSort() {
        // A null adInfo gives an empty sort key.
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public boolean isApp() {
        // Defaults to true with no adInfo; otherwise it follows needInstallTrack.
        return adInfo != null ? adInfo.needInstallTrack : true;
    }

    /**
     * Destroys only the tt feed, gdt feed and smb splash objects; the other ad fields and all
     * references stay as they are.
     */
    public final void destroyAds() {
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }

        if (gdtFeedView != null) {
            gdtFeedView.destroy();
        }

        if (sigmobSplashAd != null) {
            sigmobSplashAd.destroy();
        }
    }
}
