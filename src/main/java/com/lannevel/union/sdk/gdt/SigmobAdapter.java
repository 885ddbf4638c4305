/*
 * Bridges the Sigmob ad SDK (WindAds) into the union ad framework: it starts the SDK, loads
 * splash, full-screen splash, reward video and interstitial ads, and sends bidding win and loss
 * notices. Each load method reports the request, builds a Sigmob request for the slot's unit id,
 * and stores the Sigmob ad object on a framework wrapper. An anonymous listener then turns SDK
 * callbacks into AdEventReporter events and calls on the wrapper's interaction listener. On load
 * success that listener fills an AdInfo and hands the wrapper to the caller's listener or to a
 * buffer AdLoader. The static initialized flag is shared state: reward and interstitial loads
 * refuse to run until init's success callback has set it, while the two splash loads do not check
 * it. The bidding methods rely on that stored Sigmob object and AdInfo, so they belong after a
 * load has succeeded.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledAppUtils;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.bidding.RewardChecker;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class holds no per-ad state, so each load call creates its own
 * request, wrapper and listener, and those objects carry that load's state.
 */
public final class SigmobAdapter {

    /**
     * Set to true only inside the SDK's onInitializationSuccess callback, so it stays false while
     * init is still in progress and after a failed init. This class never sets it back to false.
     * init checks it to skip repeat calls, and loadRewardVideoAd and loadInterstitialAd return an
     * error while it is false.
     */
    static boolean initialized;

    /**
     * Only an ad that exists and that the SDK reports as ready is shown. A null or not-ready ad
     * gives a show-fail report with a null AdInfo, and no callback reaches the caller from here.
     */
    public static void showSplashAd(WindSplashAD windSplashAD, ViewGroup viewGroup) {
        if (windSplashAD != null && windSplashAD.isReady()) {
            windSplashAD.show(viewGroup);
        } else {
            AdEventReporter.reportShowFail(null, "smb");
        }
    }

    /**
     * Loads a Sigmob splash ad. timeout is the fetch delay, narrowed to int. When isBuff is true,
     * load and show errors are logged but not sent through AdEventReporter.reportError. requestTag
     * becomes the pageSource of the loaded AdInfo.
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdLoader adLoader, final String requestTag, long timeout, boolean isBuff) {
        // A null slot fails at once. The listener, if any, gets code 60001, an error is reported
        // unless this is a buffer load, and no Sigmob request is made.
        if (unionAdSlot == null) {
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(60001, "请求Sigmob开屏广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "smb", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob开屏广告错误 60001", true);
            return;
        }
        // Built once and captured by every callback, so each log line names slot and unit. For
        // example, slot id 12 and unit "u1" give "12 unitId:u1".
        final String logPrefix = unionAdSlot.getSlotId() + " unitId:" + unionAdSlot.getUnitId();
        // The request is counted before the SDK is called, so a load that later fails still shows
        // up as a request.
        AdEventReporter.reportRequest(unionAdSlot, "smb");
        BLogger.d("UAD_LOG", logPrefix + " Sigmob请求开屏广告");
        final WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(unionAdSlot.getUnitId(), null, null);
        windSplashAdRequest.setDisableAutoHideAd(true);
        // The caller's long timeout is narrowed with a plain int cast. A value such as 3000 passes
        // unchanged, but a value above Integer.MAX_VALUE keeps only its low 32 bits.
        windSplashAdRequest.setFetchDelay((int) timeout);
        // The wrapper is created first so the listener below can capture it. The SDK ad is stored
        // on smbSplashAd because the load-success handler reads the ecpm from it, and
        // sendWinNotification and sendLossNotification reach it through that field.
        final UnionSplashAdImpl unionSplashAdImpl = new UnionSplashAdImpl("smb");
        unionSplashAdImpl.smbSplashAd = new WindSplashAD(windSplashAdRequest, new WindSplashADListener() {
            // A per-listener flag that limits first-click reporting and install tracking to one
            // click per loaded ad.
            private boolean clicked;

            @Override
            public final void onSplashAdClick(String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdClick:" + placementId);
                // The interaction listener is read when the callback fires, not when the ad loads,
                // so one attached after onLoad still gets the click. It is passed null because
                // this callback supplies only a placement id.
                AdEventReporter.reportClick(unionSplashAdImpl.getAdInfo());
                if (unionSplashAdImpl.getInteractionListener() != null) {
                    unionSplashAdImpl.getInteractionListener().onAdClick(null);
                }
                // Bidding clicks are counted only for ads whose AdInfo has needInstallTrack set.
                if (unionSplashAdImpl.getAdInfo() != null && unionSplashAdImpl.getAdInfo().needInstallTrack && !this.clicked) {
                    AdEventReporter.reportFirstClick(unionSplashAdImpl.getAdInfo());
                    // Registers this AdInfo with GdtHelper under the ad's packageName. Because
                    // clicked is set straight after, later clicks add no second listener.
                    GdtHelper.addInstallListener(unionSplashAdImpl.getAdInfo().packageName, unionSplashAdImpl.getAdInfo());
                    this.clicked = true;
                }
            }

            @Override
            public final void onSplashAdClose(String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdClose:" + placementId);
                AdEventReporter.reportClose(unionSplashAdImpl.getAdInfo());
                if (unionSplashAdImpl.getInteractionListener() != null) {
                    // A close reaches the interaction listener as onAdTimeOver. Nothing else in
                    // this listener calls that method.
                    unionSplashAdImpl.getInteractionListener().onAdTimeOver();
                }
            }

            @Override
            public final void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdLoadFail:" + placementId + " error:" + windAdError.getErrorCode() + " msg:" + windAdError.getMessage());
                if (!isBuff) {
                    // Code 60007 marks a load failure throughout this class. The detail joins the
                    // SDK code and message with a colon, so code 5004 with message "x" becomes
                    // "5004:x".
                    AdEventReporter.reportError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                // If a fallback loader exists and has nothing ready, it takes over the request
                // under the "smb" tag, and the caller's listener is not told of this failure. The
                // listener gets onError only when there is no loader or the loader already holds
                // an ad.
                if (adLoader != null && !adLoader.isReady()) {
                    adLoader.loadAd("smb");
                } else if (unionSplashAdListener != null) {
                    unionSplashAdListener.onError(windAdError.getErrorCode(), "请求Sigmob开屏广告失败 " + windAdError.getMessage());
                }
            }

            @Override
            public final void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdLoadSuccess:" + placementId);
                // The AdInfo comes from AdInfo.getOrCreate, keyed by slot and unit id. The reward
                // and interstitial paths build a new AdInfo instead.
                AdInfo adInfo = AdInfo.getOrCreate(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.pageSource = requestTag;
                try {
                    String cpm;
                    // When wf_switch is "2", the price comes from the SDK: ecpm is its integer
                    // value and cpm is that value divided by 100 with two decimals. For example,
                    // "1234" gives ecpm 1234 and cpm "12.34". The replace call turns a comma
                    // decimal separator, which String.format can produce under some default
                    // locales, into a dot. Any other wf_switch uses the slot's configured cpm.
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(unionSplashAdImpl.smbSplashAd.getEcpm());
                        cpm = String.format("%.2f", Float.parseFloat(unionSplashAdImpl.smbSplashAd.getEcpm()) / 100.0f).replace(",", ".");
                    } else {
                        cpm = unionAdSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                // These fields are copied from the slot whether or not the cpm step succeeded.
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                adInfo.unitId = unionAdSlot.getUnitId();
                adInfo.validTime = unionAdSlot.getValid_time();
                // Load time is measured from the slot's start fetch time. For example, a start at
                // 1000 and success at 1850 report 850 ms. It is set back to 0 right after the
                // load-success report, so later events built from this AdInfo carry 0.
                adInfo.loadDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                // The AdInfo is attached before onLoad so that the caller and any later click,
                // show or close callback can read it from the wrapper.
                unionSplashAdImpl.setAdInfo(adInfo);
                AdEventReporter.reportLoadSuccess(adInfo);
                adInfo.loadDuration = 0L;
                if (unionSplashAdListener != null) {
                    unionSplashAdListener.onLoad(unionSplashAdImpl);
                }
                // The bidding and waterfall cases differ only in the log line. Both have already
                // called onLoad above.
                if ("2".equals(adInfo.wfSwitch)) {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "Sigmob请求bidding全屏开屏广告成功 cpm=" + adInfo.cpm);
                    return;
                }
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "Sigmob请求全屏开屏广告成功 cpm=" + adInfo.cpm);
            }

            @Override
            public final void onSplashAdShow(String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdShow:" + placementId);
                AdEventReporter.reportShow(unionSplashAdImpl.getAdInfo());
                if (unionSplashAdImpl.getInteractionListener() != null) {
                    unionSplashAdImpl.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public final void onSplashAdShowError(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdShowError:" + placementId + " error:" + windAdError.getErrorCode() + " msg:" + windAdError.getMessage());
                if (!isBuff) {
                    // Code 60009 marks a show failure. The caller's load listener gets onError
                    // here even though it may already have received onLoad for the same ad.
                    AdEventReporter.reportError(unionAdSlot, "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                if (unionSplashAdListener != null) {
                    unionSplashAdListener.onError(windAdError.getErrorCode(), "Sigmob开屏广告展示失败 " + windAdError.getMessage());
                }
            }

            @Override
            public final void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_LOG", logPrefix + " Sigmob onSplashAdSkip:" + placementId);
                AdEventReporter.reportSkip(unionSplashAdImpl.getAdInfo());
                if (unionSplashAdImpl.getInteractionListener() != null) {
                    unionSplashAdImpl.getInteractionListener().onAdSkip();
                }
            }
        });
        // Starts an asynchronous load and returns at once. Every outcome arrives through the
        // listener above.
        unionSplashAdImpl.smbSplashAd.loadAd();
    }

    /**
     * Loads a Sigmob splash ad wrapped as a full-screen ad. isBuff marks a background (buffer)
     * load: its result goes to adLoadParams.adLoader instead of fullScreenListener, and its errors
     * skip reportError. A null adLoadParams silently does nothing.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot unionAdSlot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }
        // A null slot fails at once. The error goes to fullScreenListener even for a buffer load,
        // and no Sigmob request is made.
        if (unionAdSlot == null) {
            if (adLoadParams.fullScreenListener != null) {
                adLoadParams.fullScreenListener.onError(60001, "请求Sigmob全屏开屏广告错误");
            }
            if (!adLoadParams.isBuff) {
                AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "smb", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求Sigmob全屏开屏广告错误 60001", true);
            return;
        }
        final String logPrefix = unionAdSlot.getSlotId() + " unitId:" + unionAdSlot.getUnitId();
        // Unlike loadSplashAd, the request report carries the isBuff flag.
        AdEventReporter.reportRequest(unionAdSlot, "smb", adLoadParams.isBuff);
        BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求Sigmob全屏开屏广告");
        final WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(unionAdSlot.getUnitId(), null, null);
        windSplashAdRequest.setDisableAutoHideAd(true);
        // The fetch delay comes from the ADX manager's splash timeout rather than from a
        // parameter, narrowed to int the same way as in loadSplashAd.
        windSplashAdRequest.setFetchDelay((int) AdTool.getAdTool().getAdxManager().getSplashTimeout());
        // The Sigmob splash is stored on sigmobSplashAd. The bidding methods check
        // sigmobInterstitialAd first and use this field only when that one is null.
        final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "smb");
        fullScreenAdWrapper.sigmobSplashAd = new WindSplashAD(windSplashAdRequest, new WindSplashADListener() {
            private boolean clicked;
            // Set when the ad shows and used at close to report display time. For example, a show
            // at 10000 and a close at 15500 report 5500 ms.
            private long showTime = 0;

            @Override
            public final void onSplashAdShow(String placementId) {
                this.showTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdShow:" + placementId);
                AdEventReporter.reportShow(fullScreenAdWrapper.getAdInfo());
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public final void onSplashAdClose(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdClose:" + placementId);
                AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                AdEventReporter.reportDisplayDuration(fullScreenAdWrapper.getAdInfo(), System.currentTimeMillis() - this.showTime);
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                    // A close is passed on as a verified reward with amount 0, however long the ad
                    // stayed on screen.
                    fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                // renderListener gets onRenderFail on close as well as on skip, with the same
                // message text in both handlers.
                if (fullScreenAdWrapper.renderListener != null) {
                    fullScreenAdWrapper.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdClose preloadUnionVideoAd");
                // The AdInfo of the ad that just ended is passed to
                // RewardAdDispatcher.preloadRewardVideoAd.
                RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
            }

            @Override
            public final void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdLoadSuccess:" + placementId);
                AdInfo adInfo = AdInfo.getOrCreate(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.pageSource = adLoadParams.pageSource;
                try {
                    String cpm;
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(fullScreenAdWrapper.sigmobSplashAd.getEcpm());
                        cpm = String.format("%.2f", Float.parseFloat(fullScreenAdWrapper.sigmobSplashAd.getEcpm()) / 100.0f).replace(",", ".");
                    } else {
                        cpm = unionAdSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.appInfo = unionAdSlot.getAppInfo();
                // adMode "1" is set on this path and on the interstitial path, but not by
                // loadSplashAd.
                adInfo.adMode = "1";
                adInfo.webInfo = unionAdSlot.getWebInfo();
                adInfo.unitId = unionAdSlot.getUnitId();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.loadDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                fullScreenAdWrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoadSuccess(adInfo);
                adInfo.loadDuration = 0L;
                // The cached event is reported only for loads that are not buffer loads, and after
                // the load-success report.
                if (!adLoadParams.isBuff) {
                    AdEventReporter.reportCached(adInfo);
                }
                if ("2".equals(adInfo.wfSwitch)) {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "Sigmob请求bidding全屏开屏广告成功 cpm=" + adInfo.cpm);
                } else {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "Sigmob请求全屏开屏广告成功 cpm=" + adInfo.cpm);
                }
                // A buffer load with a loader hands the wrapper to adLoader.onData, and
                // fullScreenListener hears nothing. Any other case, including a buffer load with a
                // null adLoader, goes to fullScreenListener.
                if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                    adLoadParams.adLoader.onData(fullScreenAdWrapper);
                } else if (adLoadParams.fullScreenListener != null) {
                    adLoadParams.fullScreenListener.onLoad(fullScreenAdWrapper);
                }
            }

            @Override
            public final void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdLoadFail:" + placementId + " error:" + windAdError.getErrorCode() + " msg:" + windAdError.getMessage());
                if (!adLoadParams.isBuff) {
                    AdEventReporter.reportError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                // The fallback loader takes over only while it holds no ready ad. Otherwise the
                // error goes to fullScreenListener, as in loadSplashAd.
                if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                    adLoadParams.adLoader.loadAd("smb");
                } else if (adLoadParams.fullScreenListener != null) {
                    adLoadParams.fullScreenListener.onError(windAdError.getErrorCode(), "请求Sigmob全屏开屏广告失败 " + windAdError.getMessage());
                }
            }

            @Override
            public final void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdSkip:" + placementId);
                AdEventReporter.reportSkip(fullScreenAdWrapper.getAdInfo());
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    // A skip reaches the listener as onSkippedVideo, then as a verified reward,
                    // the same as a close.
                    fullScreenAdWrapper.getAdInteractionListener().onSkippedVideo();
                    fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (fullScreenAdWrapper.renderListener != null) {
                    fullScreenAdWrapper.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdSkip preloadUnionVideoAd");
                // Skip and close both end with a reward video preload for this AdInfo, so either
                // way of leaving the splash triggers it.
                RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
            }

            @Override
            public final void onSplashAdClick(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdClick:" + placementId);
                AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                // Bidding click is reported once per ad and only when needInstallTrack is set.
                if (fullScreenAdWrapper.getAdInfo() != null && fullScreenAdWrapper.getAdInfo().needInstallTrack && !this.clicked) {
                    AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                    GdtHelper.addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                    this.clicked = true;
                }
            }

            @Override
            public final void onSplashAdShowError(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + " Sigmob onSplashAdShowError:" + placementId + " error:" + windAdError.getErrorCode() + " msg:" + windAdError.getMessage());
                if (!adLoadParams.isBuff) {
                    AdEventReporter.reportError(unionAdSlot, "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    // A show error goes to the interaction listener as onVideoError. Unlike
                    // loadSplashAd, the load listener gets no onError here.
                    fullScreenAdWrapper.getAdInteractionListener().onVideoError();
                }
            }
        });
        fullScreenAdWrapper.sigmobSplashAd.loadAd();
    }

    /**
     * Loads one Sigmob reward video for the slot. The result goes to adLoadParams.rewardListener,
     * or to adLoadParams.adLoader for a buffer load. A null adLoadParams returns without any
     * callback or report.
     */
    public static void loadRewardVideoAd(final UnionAdSlot unionAdSlot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }
        // This refuses to load when the slot is null or the SDK has not finished initializing. The
        // listener always gets 60006. The reported code is 60001 when the SDK is initialized, so
        // the slot was null, and 60006 when it is not. For example, a null slot before init
        // reports 60006.
        if (unionAdSlot == null || !initialized) {
            if (adLoadParams.rewardListener != null) {
                adLoadParams.rewardListener.onError(60006, "请求Sigmob激励视频广告错误");
            }
            if (!adLoadParams.isBuff) {
                AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "smb", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "Sigmob请求激励视频广告错误60006", true);
            return;
        }
        // Fixes the slot to ask for one ad per request.
        unionAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求激励视频广告unitId:" + unionAdSlot.getUnitId(), !adLoadParams.isBuff);
        // A buffer load for a unit already in the cache makes no request. The loader's handleError
        // gets 60007, and if it returns false the loader moves on with loadAd("smb"). Either way
        // this returns, and with no loader it returns silently.
        if (adLoadParams.isBuff && AdCacheUtil.isCached(unionAdSlot.getUnitId())) {
            if (adLoadParams.adLoader != null && !adLoadParams.adLoader.handleError(60007, unionAdSlot.getUnitId() + "广告位已经存在缓存")) {
                adLoadParams.adLoader.loadAd("smb");
                return;
            }
            return;
        }
        // The request is reported only after the cache check, so buffer loads skipped above are
        // not counted.
        AdEventReporter.reportRequest(unionAdSlot, "smb", adLoadParams.isBuff);
        final RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper("smb");
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(unionAdSlot.getUnitId(), null, null);
        // The listener is attached before the ad is stored on the wrapper and before loadAd is
        // called, so every SDK callback finds it in place.
        WindRewardVideoAd windRewardVideoAd = new WindRewardVideoAd(windRewardAdRequest);
        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            // Keeps the bidding click and install listener from being registered more than once.
            private boolean clicked;
            // Stays 0 until onRewardAdPlayStart, and is then used at close to work out how long
            // the ad was displayed.
            private long playStartTime = 0;

            @Override
            public final void onRewardAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdClicked:" + placementId);
                AdEventReporter.reportClick(rewardVideoAdWrapper.getAdInfo());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                if (rewardVideoAdWrapper.getAdInfo() != null && rewardVideoAdWrapper.getAdInfo().needInstallTrack && !this.clicked) {
                    AdEventReporter.reportFirstClick(rewardVideoAdWrapper.getAdInfo());
                    GdtHelper.addInstallListener(rewardVideoAdWrapper.getAdInfo().packageName, rewardVideoAdWrapper.getAdInfo());
                    this.clicked = true;
                }
            }

            @Override
            public final void onRewardAdClosed(String placementId) {
                // The whole close sequence runs in one try. If any step throws, such as
                // showAgainDialog, the steps after it are skipped silently, including the preload
                // and stopCheckKeyboardStatus.
                try {
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdClosed:" + placementId);
                    AdEventReporter.reportClose(rewardVideoAdWrapper.getAdInfo());
                    AdEventReporter.reportDisplayDuration(rewardVideoAdWrapper.getAdInfo(), System.currentTimeMillis() - this.playStartTime);
                    // FeedDialogUtils.showAgainDialog receives the wrapper's interaction listener
                    // and AdInfo at close.
                    FeedDialogUtils.showAgainDialog(rewardVideoAdWrapper.getAdInteractionListener(), rewardVideoAdWrapper.getAdInfo());
                    BLogger.d("UAD_LOG", "Sigmob preloadUnionVideoAd slotId:" + unionAdSlot.getSlotId());
                    RewardAdDispatcher.preloadRewardVideoAd(rewardVideoAdWrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onRewardAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdLoadSuccess:" + placementId);
                long slotId = unionAdSlot.getSlotId();
                String unitId = unionAdSlot.getUnitId();
                // Each successful load builds a fresh AdInfo tagged with source "smb" and adType
                // 3, rather than reusing one from AdInfo.getOrCreate.
                AdInfo adInfo = new AdInfo(slotId, unitId);
                adInfo.source = "smb";
                adInfo.adType = 3;
                adInfo.pageSource = adLoadParams.pageSource;
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                try {
                    String cpm;
                    // The same cpm rule as the splash paths: with wf_switch "2", an ecpm of "850"
                    // gives ecpm 850 and cpm "8.50". Otherwise the slot cpm is used. A parse
                    // failure is logged and leaves cpm unset.
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(rewardVideoAdWrapper.sigmobRewardAd.getEcpm());
                        cpm = String.format("%.2f", Float.parseFloat(rewardVideoAdWrapper.sigmobRewardAd.getEcpm()) / 100.0f).replace(",", ".");
                    } else {
                        cpm = unionAdSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess cpm:" + e.getMessage());
                }
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.loadDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                // The request count, retry count and force flag are copied here and on the
                // interstitial path, but not on the splash paths.
                adInfo.reqCount = unionAdSlot.getReq_count();
                adInfo.rtyCount = unionAdSlot.getRty_cn();
                adInfo.isForce = unionAdSlot.isIs_force();
                rewardVideoAdWrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoadSuccess(adInfo);
                adInfo.loadDuration = 0L;
                // The cached event is reported only when this is not a buffer load.
                if (!adLoadParams.isBuff) {
                    AdEventReporter.reportCached(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求激励视频广告成功", !adLoadParams.isBuff);
                // A buffer load with a loader hands the wrapper to adLoader.onData. Any other case
                // goes to rewardListener.
                if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                    adLoadParams.adLoader.onData(rewardVideoAdWrapper);
                } else if (adLoadParams.rewardListener != null) {
                    adLoadParams.rewardListener.onLoad(rewardVideoAdWrapper);
                }
            }

            @Override
            public final void onRewardAdLoadError(WindAdError windAdError, String placementId) {
                try {
                    if (!adLoadParams.isBuff) {
                        AdEventReporter.reportError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    }
                    // When a loader exists it always handles the error, whether or not it is
                    // ready. This differs from the splash paths. If handleError returns false,
                    // loadAd("smb") moves the loader on. rewardListener hears of the failure only
                    // when there is no loader.
                    if (adLoadParams.adLoader != null) {
                        if (!adLoadParams.adLoader.handleError(windAdError.getErrorCode(), windAdError.getMessage())) {
                            adLoadParams.adLoader.loadAd("smb");
                        }
                    } else if (adLoadParams.rewardListener != null) {
                        adLoadParams.rewardListener.onError(windAdError.getErrorCode(), windAdError.getMessage());
                    }
                    BLogger.e("UAD_LOG", "Sigmob请求激励视频广告失败placementId:" + placementId + " error:" + windAdError.getErrorCode() + " :" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onRewardAdRewarded(WindRewardInfo windRewardInfo, String placementId) {
                try {
                    // Only a reward the SDK marks as real is reported and forwarded. The reward
                    // level is 2 when AdCache.isBiddingReward is set, otherwise 1.
                    if (windRewardInfo.isReward()) {
                        AdEventReporter.reportReward(rewardVideoAdWrapper.getAdInfo());
                        if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                            rewardVideoAdWrapper.getAdInteractionListener().onRewardVerify(true, AdCache.isBiddingReward ? 2 : 1, 0, "");
                        }
                    }
                    // The log line records every rewarded callback, including ones the SDK marks
                    // as not a real reward.
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdRewarded:" + placementId + " reward:" + windRewardInfo.isReward());
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onRewardAdPreLoadFail(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadFail:" + placementId);
            }

            @Override
            public final void onRewardAdPlayEnd(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayEnd:" + placementId);
                // Video completion is reported and forwarded separately from the reward, which
                // arrives through onRewardAdRewarded.
                AdEventReporter.reportVideoComplete(rewardVideoAdWrapper.getAdInfo());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public final void onRewardAdPlayError(WindAdError windAdError, String placementId) {
                try {
                    // Playback errors are reported under code 60009 for every load, including
                    // buffer loads, using the slot id rather than the slot.
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                        rewardVideoAdWrapper.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob播放激励视频广告失败placementId:" + placementId + " error:" + windAdError.getErrorCode() + " :" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onRewardAdPlayStart(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayStart:" + placementId);
                AdEventReporter.reportShow(rewardVideoAdWrapper.getAdInfo());
                // Showing is reported when playback starts, and the start time is kept for the
                // display-duration report at close.
                this.playStartTime = System.currentTimeMillis();
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public final void onRewardAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess:" + placementId);
            }
        });
        // The SDK ad is stored on the wrapper before loadAd starts. The load-success handler and
        // the bidding notices both reach it through sigmobRewardAd.
        rewardVideoAdWrapper.sigmobRewardAd = windRewardVideoAd;
        windRewardVideoAd.loadAd();
    }

    /**
     * Loads one Sigmob interstitial into a FullScreenAdWrapper. It uses the same routing as
     * loadRewardVideoAd, except that results go to fullScreenListener. A null adLoadParams returns
     * without any callback or report.
     */
    public static void loadInterstitialAd(final UnionAdSlot unionAdSlot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }
        // The same guard as loadRewardVideoAd. fullScreenListener always gets 60006, while the
        // reported code is 60001 for a null slot once initialized and 60006 before init.
        if (unionAdSlot == null || !initialized) {
            if (adLoadParams.fullScreenListener != null) {
                adLoadParams.fullScreenListener.onError(60006, "请求Sigmob全屏新插屏视频广告错误");
            }
            if (!adLoadParams.isBuff) {
                AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "smb", initialized ? 60001 : 60006, "");
            }
            // The unit id appears in the log as null when the slot is null.
            BLogger.e("UAD_LOG", "Sigmob请求全屏新插屏视频广告错误60006unitId:" + (unionAdSlot == null ? null : unionAdSlot.getUnitId()) + " isBuff:" + adLoadParams.isBuff, true);
            return;
        }
        unionAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求全屏新插屏视频广告unitId:" + unionAdSlot.getUnitId() + " isBuff:" + adLoadParams.isBuff);
        AdEventReporter.reportRequest(unionAdSlot, "smb", adLoadParams.isBuff);
        // The interstitial is stored on sigmobInterstitialAd. The bidding methods prefer that
        // field over sigmobSplashAd, so an interstitial loaded here always gets its own notices.
        final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "smb");
        WindNewInterstitialAdRequest windNewInterstitialAdRequest = new WindNewInterstitialAdRequest(unionAdSlot.getUnitId(), null, null);
        WindNewInterstitialAd windNewInterstitialAd = new WindNewInterstitialAd(windNewInterstitialAdRequest);
        windNewInterstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
            private boolean clicked;
            private long showTime = 0;

            @Override
            public final void onInterstitialAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClicked:" + placementId);
                // The click sequence runs in one try, so a throw from the report or the listener
                // skips the once-only click tracking below.
                try {
                    AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    // Here the once-only bidding click depends on isApp() rather than on
                    // needInstallTrack.
                    if (fullScreenAdWrapper.getAdInfo() != null && fullScreenAdWrapper.isApp() && !this.clicked) {
                        AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                        GdtHelper.addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                        this.clicked = true;
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onInterstitialAdShow(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdShow:" + placementId);
                // The show time is kept for the close handler, which subtracts it to get the
                // display duration.
                this.showTime = System.currentTimeMillis();
                AdEventReporter.reportShow(fullScreenAdWrapper.getAdInfo());
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public final void onInterstitialAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdLoadSuccess:" + placementId);
                long slotId = unionAdSlot.getSlotId();
                String unitId = unionAdSlot.getUnitId();
                AdInfo adInfo = new AdInfo(slotId, unitId);
                adInfo.source = "smb";
                adInfo.adType = 3;
                adInfo.pageSource = adLoadParams.pageSource;
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                try {
                    String cpm;
                    // The same cpm rule as the other loads, reading the ecpm from
                    // sigmobInterstitialAd. For example, "300" gives ecpm 300 and cpm "3.00".
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(fullScreenAdWrapper.sigmobInterstitialAd.getEcpm());
                        cpm = String.format("%.2f", Float.parseFloat(fullScreenAdWrapper.sigmobInterstitialAd.getEcpm()) / 100.0f).replace(",", ".");
                    } else {
                        cpm = unionAdSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob全屏插屏cpm:" + e.getMessage());
                }
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.adMode = "1";
                // The online status is copied only on this path.
                adInfo.adOnlineStatus = unionAdSlot.getAd_online_staus();
                adInfo.loadDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                adInfo.reqCount = unionAdSlot.getReq_count();
                adInfo.rtyCount = unionAdSlot.getRty_cn();
                adInfo.isForce = unionAdSlot.isIs_force();
                fullScreenAdWrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoadSuccess(adInfo);
                adInfo.loadDuration = 0L;
                if (!adLoadParams.isBuff) {
                    AdEventReporter.reportCached(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求全屏视频广告成功", !adLoadParams.isBuff);
                // Buffer loads with a loader go to adLoader.onData. Everything else goes to
                // fullScreenListener.
                if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                    adLoadParams.adLoader.onData(fullScreenAdWrapper);
                } else if (adLoadParams.fullScreenListener != null) {
                    adLoadParams.fullScreenListener.onLoad(fullScreenAdWrapper);
                }
            }

            @Override
            public final void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                try {
                    if (!adLoadParams.isBuff) {
                        AdEventReporter.reportError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    }
                    // As in the reward path, a present loader always gets the error through
                    // handleError. A false result sends it on with loadAd("smb").
                    // fullScreenListener is told only when there is no loader.
                    if (adLoadParams.adLoader != null) {
                        if (!adLoadParams.adLoader.handleError(windAdError.getErrorCode(), windAdError.getMessage())) {
                            adLoadParams.adLoader.loadAd("smb");
                        }
                    } else if (adLoadParams.fullScreenListener != null) {
                        adLoadParams.fullScreenListener.onError(windAdError.getErrorCode(), windAdError.getMessage());
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdLoadError:" + placementId + " error:" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onInterstitialAdPreLoadFail(String placementId) {
                BLogger.e("UAD_LOG", "Sigmob onInterstitialAdPreLoadFail:" + placementId);
            }

            @Override
            public final void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
                try {
                    // Show errors are reported under 60009 whether or not this was a buffer load,
                    // then passed on as onVideoError.
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdShowError:" + placementId + " error:" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onInterstitialAdClosed(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClosed:" + placementId);
                try {
                    // The display duration is computed once and used both for the duration report
                    // and for the reward check. For example, a show at 2000 and a close at 17000
                    // give 15000 ms for both.
                    long displayDuration = System.currentTimeMillis() - this.showTime;
                    AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                    AdEventReporter.reportDisplayDuration(fullScreenAdWrapper.getAdInfo(), displayDuration);
                    // Video completion is reported on every close, whatever the display duration.
                    AdEventReporter.reportVideoComplete(fullScreenAdWrapper.getAdInfo());
                    // The reward is decided here by RewardChecker from the AdInfo and the display
                    // time, not by an SDK reward callback. The result is reported when true and is
                    // passed to the listener either way.
                    boolean isRewarded = RewardChecker.checkReward(fullScreenAdWrapper.getAdInfo(), displayDuration);
                    if (isRewarded) {
                        AdEventReporter.reportReward(fullScreenAdWrapper.getAdInfo());
                    }
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        // The listener hears onVideoComplete, then onRewardVerify, then onAdClose,
                        // in that order.
                        fullScreenAdWrapper.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "Sigmob isReward:" + isRewarded);
                        fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(isRewarded, 0, "");
                        fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                    }
                    // After close, a reward video preload starts for this AdInfo, and
                    // stopCheckKeyboardStatus is called on the SoftKeyboardUtil instance, as in
                    // the reward close handler.
                    RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onInterstitialAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdPreLoadSuccess:" + placementId);
            }
        });
        fullScreenAdWrapper.sigmobInterstitialAd = windNewInterstitialAd;
        windNewInterstitialAd.loadAd();
    }

    /**
     * Starts the SDK once. appIdAndKey must be exactly two non-empty parts joined by "&", passed
     * to WindAdOptions in that order. Any other shape returns without a report or a log.
     */
    public static void init(Context context, String appIdAndKey) {
        try {
            // A second call made while the first is still waiting for its success callback still
            // finds initialized false, so it runs the whole setup again.
            if (!TextUtils.isEmpty(appIdAndKey) && !initialized) {
                // split drops trailing empty strings, so "id&key" passes. "id&key&x" has three
                // parts and "id&" has one, and both are ignored. "&key" splits into two parts but
                // fails the empty check below.
                String[] parts = appIdAndKey.split("&");
                if (parts != null && parts.length == 2) {
                    final String appId = parts[0];
                    final String appKey = parts[1];
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        // The permission decision is read once and captured. Every isCanUse method
                        // and the sensor status return this same value, so a later change to
                        // isForbidPerm does not reach the SDK.
                        boolean canUse = !AdTool.getAdTool().getAdxManager().isForbidPerm();
                        WindAds sharedAds = WindAds.sharedAds();
                        sharedAds.setSensorStatus(canUse);
                        WindAdOptions windAdOptions = new WindAdOptions(appId, appKey);
                        // The controller passes device ids from GlobalConfig to the SDK. It
                        // returns null for the SIM operator code, the SIM operator name and the
                        // location, whatever canUse is.
                        windAdOptions.setCustomController(new WindCustomController() {
                            @Override
                            public final String getAndroidId() {
                                return GlobalConfig.getAndroidId();
                            }

                            @Override
                            public final String getDevImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public final String getDevOaid() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public final String getDevSimOperatorCode() {
                                return null;
                            }

                            @Override
                            public final String getDevSimOperatorName() {
                                return null;
                            }

                            @Override
                            public final Location getLocation() {
                                return null;
                            }

                            @Override
                            public final boolean isCanUseAndroidId() {
                                return canUse;
                            }

                            @Override
                            public final List<PackageInfo> getInstallPackageInfoList() {
                                // The package list is built one entry at a time. One exception
                                // ends the loop and returns what was gathered so far, so a failure
                                // on the third package returns the first two.
                                List<PackageInfo> packageInfos = new ArrayList<>();
                                try {
                                    for (String packageName : InstalledAppUtils.getInstance().getInstalledPackages(context)) {
                                        packageInfos.add(context.getPackageManager().getPackageInfo(packageName, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return packageInfos;
                            }

                            @Override
                            public final boolean isCanUseAppList() {
                                return canUse;
                            }

                            @Override
                            public final boolean isCanUseLocation() {
                                return canUse;
                            }

                            @Override
                            public final boolean isCanUseOaid() {
                                return canUse;
                            }

                            @Override
                            public final boolean isCanUsePhoneState() {
                                return canUse;
                            }

                            @Override
                            public final boolean isCanUseSimOperator() {
                                return canUse;
                            }
                        });
                        // start is called right after init, without waiting for the init callback.
                        // Both report through reportInit with 1 for success and 0 for failure, so
                        // one setup can produce two init reports.
                        sharedAds.init(context, windAdOptions, new OnInitializationListener() {
                            @Override
                            public final void onInitializationFail(String error) {
                                AdEventReporter.reportInit("smb", 0, error);
                                BLogger.d("UAD_LOG", "Sigmob初始化失败");
                            }

                            @Override
                            public final void onInitializationSuccess() {
                                // This is the only place the flag becomes true, which is what
                                // allows reward and interstitial loads to run.
                                SigmobAdapter.initialized = true;
                                AdEventReporter.reportInit("smb", 1, "");
                                BLogger.d("UAD_LOG", "Sigmob初始化成功");
                            }
                        });
                        sharedAds.start(new OnStartListener() {
                            @Override
                            public final void onStartFail(String error) {
                                AdEventReporter.reportInit("smb", 0, "Sigmob启动失败" + error);
                                BLogger.d("UAD_LOG", "Sigmob启动失败");
                            }

                            @Override
                            public final void onStartSuccess() {
                                AdEventReporter.reportInit("smb", 1, "Sigmob启动成功");
                                BLogger.d("UAD_LOG", "Sigmob启动成功");
                            }
                        });
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during setup is reported as a failed init, with an empty message when
            // the exception has none.
            AdEventReporter.reportInit("smb", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "Sigmob初始化失败:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends Sigmob a loss notice. winner is the winning ad, loser is this Sigmob ad, and slotId is
     * used for averages and reports. Prices sent to the SDK are cpm times 100. Any exception, such
     * as a failed cast or cpm parse, is reported as a bidding error.
     */
    public static void sendLossNotification(long slotId, Object winner, Object loser) {
        try {
            // The reward path, at the bottom, runs when either side is a UnionRewardVideoAd.
            // Otherwise the full-screen branch is tried first and the splash branch second. A pair
            // of any other types returns without sending a notice or making a report.
            boolean isRewardAd = winner instanceof UnionRewardVideoAd;
            String adnId = "1";
            if (!isRewardAd && !(loser instanceof UnionRewardVideoAd)) {
                AdInfo adInfo = null;
                if ((winner instanceof UnionFullScreenVideoAd) || (loser instanceof UnionFullScreenVideoAd)) {
                    // The price starts at the fallback cpm times 100 and rises to the winner's cpm
                    // times 100 only if that is higher. For example, fallback 3.0 gives 300. A
                    // winner at "5.5" lifts it to 550, while a winner at "2.0" leaves it at 300.
                    double price = AdCacheUtil.getFallbackCpm() * 100.0d;
                    if (winner != null && ((UnionFullScreenVideoAd) winner).getAdInfo() != null) {
                        adInfo = ((UnionFullScreenVideoAd) winner).getAdInfo();
                        if (price < Double.parseDouble(adInfo.cpm) * 100.0d) {
                            price = Double.parseDouble(adInfo.cpm) * 100.0d;
                            BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice:" + price);
                        }
                        // The ADN_ID stays "1" when the winner's source is "smb". Otherwise it
                        // maps "tt" to "2", "ks" to "4", "ssp" to "5" and any other source to
                        // "10001". Without a winner AdInfo it becomes "".
                        if (!"smb".equals(((UnionFullScreenVideoAd) winner).getAdInfo().source)) {
                            if ("tt".equals(((UnionFullScreenVideoAd) winner).getAdInfo().source)) {
                                adnId = "2";
                            } else if ("ks".equals(((UnionFullScreenVideoAd) winner).getAdInfo().source)) {
                                adnId = "4";
                            } else if ("ssp".equals(((UnionFullScreenVideoAd) winner).getAdInfo().source)) {
                                adnId = "5";
                            } else {
                                adnId = "10001";
                            }
                        }
                    } else {
                        adnId = "";
                    }
                    // A price of zero or below, for example a zero fallback with no winner, is
                    // replaced by the slot's average cpm times 100. An average of 2.5 gives 250.
                    if (price <= 0.0d) {
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice2:" + price);
                    }
                    Map<String, Object> noticeInfo = new HashMap<>();
                    noticeInfo.put("AUCTION_PRICE", price);
                    // Every loss notice from this method gives low price as the reason.
                    noticeInfo.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    noticeInfo.put("ADN_ID", adnId);
                    // loser must be a FullScreenAdWrapper. When both are set, the interstitial gets
                    // the notice in preference to the splash.
                    if (((FullScreenAdWrapper) loser).sigmobInterstitialAd != null) {
                        ((FullScreenAdWrapper) loser).sigmobInterstitialAd.sendLossNotificationWithInfo(noticeInfo);
                    } else if (((FullScreenAdWrapper) loser).sigmobSplashAd != null) {
                        ((FullScreenAdWrapper) loser).sigmobSplashAd.sendLossNotificationWithInfo(noticeInfo);
                    }
                    // Without a winner AdInfo, a blank one carries the price back in cpm units for
                    // the report. For example, 450.0 becomes "4.5".
                    if (adInfo == null) {
                        adInfo = new AdInfo();
                        adInfo.cpm = (price / 100.0d) + "";
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification adInfo null");
                    }
                    // The winner's AdInfo, or the blank one built above, is reported together with
                    // the losing ad.
                    AdEventReporter.reportBidding("smb", slotId, adInfo, loser, "third_bidding_loss");
                    return;
                } else if ((winner instanceof UnionSplashAd) || (loser instanceof UnionSplashAd)) {
                    // The splash branch uses the same price, ADN_ID and fallback rules as the
                    // full-screen branch, with UnionSplashAd in place of UnionFullScreenVideoAd.
                    double price = AdCacheUtil.getFallbackCpm() * 100.0d;
                    if (winner != null && ((UnionSplashAd) winner).getAdInfo() != null) {
                        adInfo = ((UnionSplashAd) winner).getAdInfo();
                        if (price < Double.parseDouble(adInfo.cpm) * 100.0d) {
                            price = Double.parseDouble(adInfo.cpm) * 100.0d;
                            BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice:" + price);
                        }
                        if (!"smb".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                            if ("tt".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                                adnId = "2";
                            } else if ("ks".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                                adnId = "4";
                            } else if ("ssp".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                                adnId = "5";
                            } else {
                                adnId = "10001";
                            }
                        }
                    } else {
                        adnId = "";
                    }
                    // As above, a price of zero or below falls back to the slot's average cpm
                    // times 100.
                    if (price <= 0.0d) {
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                        BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice2:" + price);
                    }
                    Map<String, Object> noticeInfo = new HashMap<>();
                    noticeInfo.put("AUCTION_PRICE", price);
                    noticeInfo.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    noticeInfo.put("ADN_ID", adnId);
                    // loser must be a UnionSplashAdImpl holding a Sigmob splash.
                    if (((UnionSplashAdImpl) loser).smbSplashAd != null) {
                        ((UnionSplashAdImpl) loser).smbSplashAd.sendLossNotificationWithInfo(noticeInfo);
                    }
                    // As in the full-screen branch, a blank AdInfo carries the price divided by
                    // 100 when there was no winner AdInfo.
                    if (adInfo == null) {
                        adInfo = new AdInfo();
                        adInfo.cpm = (price / 100.0d) + "";
                        BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification adInfo null");
                    }
                    AdEventReporter.reportBidding("smb", slotId, adInfo, loser, "third_bidding_loss");
                    return;
                } else {
                    return;
                }
            }
            // The reward path needs a winner with an AdInfo. Otherwise it falls through to the
            // no-winner case below.
            if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification ecpm:" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm, true);
                // A winner cpm of "1" is replaced by the slot's lowest cpm before scaling. For
                // example, "1" with a lowest of 3 gives 300.0, while "6.8" gives 680.0.
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winner).getAdInfo().slotId);
                double price = Double.parseDouble("1".equals(((UnionRewardVideoAd) winner).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winner).getAdInfo().cpm) * 100.0d;
                BiddingReportData reportData = BiddingReporter.buildLossReport("smb", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                // Report data with a non-empty source overrides that price and is stored on loser's
                // AdInfo. Example: reportCpm 4.2 gives AUCTION_PRICE 420.0 and reportCpm "4.2".
                if (!TextUtils.isEmpty(reportData.getSource())) {
                    price = reportData.getReportCpm() * 100.0d;
                    ((UnionRewardVideoAd) loser).getAdInfo().reportCpm = (price / 100.0d) + "";
                    ((UnionRewardVideoAd) loser).getAdInfo().reportSource = reportData.getSource();
                }
                Map<String, Object> noticeInfo = new HashMap<>();
                noticeInfo.put("AUCTION_PRICE", price);
                noticeInfo.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                // The ADN_ID is worked out inline here. A winner from "smb" gives "1", and the
                // other sources map as in the branches above.
                noticeInfo.put("ADN_ID", "smb".equals(((UnionRewardVideoAd) winner).getAdInfo().source) ? "1" : "tt".equals(((UnionRewardVideoAd) winner).getAdInfo().source) ? "2" : "ks".equals(((UnionRewardVideoAd) winner).getAdInfo().source) ? "4" : "ssp".equals(((UnionRewardVideoAd) winner).getAdInfo().source) ? "5" : "10001");
                // loser is cast to RewardVideoAdWrapper to reach its Sigmob ad. The notice is
                // skipped if that ad was never stored.
                if (((RewardVideoAdWrapper) loser).sigmobRewardAd != null) {
                    ((RewardVideoAdWrapper) loser).sigmobRewardAd.sendLossNotificationWithInfo(noticeInfo);
                }
                AdEventReporter.reportBidding("smb", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_loss");
                return;
            }
            // With no winner, the loss price is the slot's average cpm times 100, such as 2.5
            // giving 250.0, with ADN_ID "10001" and a null AdInfo in the report. A winner that
            // exists but has no AdInfo matches neither case, so nothing is sent.
            if (winner == null && loser != null) {
                double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification avgCpm:" + avgCpm, true);
                Map<String, Object> noticeInfo = new HashMap<>();
                noticeInfo.put("AUCTION_PRICE", avgCpm * 100.0d);
                noticeInfo.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                noticeInfo.put("ADN_ID", "10001");
                if (((RewardVideoAdWrapper) loser).sigmobRewardAd != null) {
                    ((RewardVideoAdWrapper) loser).sigmobRewardAd.sendLossNotificationWithInfo(noticeInfo);
                }
                AdEventReporter.reportBidding("smb", slotId, null, loser, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Any exception, including a failed cast or cpm parse, is logged and turned into a
            // bidding error report under the loss event name.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendLossNotification error:" + e.getMessage());
            AdEventReporter.reportBiddingError("smb", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Sends Sigmob a win notice. winner is this Sigmob ad, which won, and loser is the runner-up.
     * AUCTION_PRICE is the winner's own integer ecpm, unscaled; HIGHEST_LOSS_PRICE is the
     * runner-up's cpm times 100.
     */
    public static void sendWinNotification(long slotId, Object winner, Object loser) {
        try {
            // Only the winner's type chooses the branch. The loser is used for the price only when
            // it has the same kind and an AdInfo, and a winner of any other type does nothing.
            if (winner instanceof UnionRewardVideoAd) {
                if (winner == null || ((UnionRewardVideoAd) winner).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification ecpm:" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm);
                double reportPrice;
                // The runner-up price follows the loss rule: a cpm of "1" is replaced by its
                // slot's lowest cpm, then multiplied by 100. For example, "4.25" gives 425.0.
                if (loser != null && (loser instanceof UnionRewardVideoAd) && ((UnionRewardVideoAd) loser).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loser).getAdInfo().slotId);
                    reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) loser).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) loser).getAdInfo().cpm) * 100.0d;
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification reportPrice:" + reportPrice);
                    BiddingReportData reportData = BiddingReporter.buildWinReport("smb", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                    // A report with a non-empty source overrides that price and stores it on the
                    // loser's AdInfo. A reportCpm of 3.1 gives 310.0 and "3.1".
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100.0d;
                        ((UnionRewardVideoAd) loser).getAdInfo().reportCpm = (reportPrice / 100.0d) + "";
                        ((UnionRewardVideoAd) loser).getAdInfo().reportSource = reportData.getSource();
                        BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification price:" + reportPrice, true);
                    }
                } else {
                    // Without a usable loser, the highest loss price falls back to the slot's
                    // average cpm times 100.
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                }
                Map<String, Object> noticeInfo = new HashMap<>();
                noticeInfo.put("AUCTION_PRICE", ((UnionRewardVideoAd) winner).getAdInfo().ecpm);
                noticeInfo.put("HIGHEST_LOSS_PRICE", reportPrice);
                // winner must be a RewardVideoAdWrapper; any other implementation throws and is
                // reported as a bidding error.
                if (((RewardVideoAdWrapper) winner).sigmobRewardAd != null) {
                    ((RewardVideoAdWrapper) winner).sigmobRewardAd.sendWinNotificationWithInfo(noticeInfo);
                }
                AdEventReporter.reportBidding("smb", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_win");
            } else if (winner instanceof UnionFullScreenVideoAd) {
                if (winner == null || ((UnionFullScreenVideoAd) winner).getAdInfo() == null) {
                    return;
                }
                // The fallback cpm times 100 is used only when there is no suitable loser. A
                // loser's cpm replaces it even when lower, unlike the loss path, which keeps the
                // higher of the two. For example, fallback 3 and loser "2" give 200.
                double price = AdCacheUtil.getFallbackCpm() * 100.0d;
                if (loser != null && (loser instanceof UnionFullScreenVideoAd) && ((UnionFullScreenVideoAd) loser).getAdInfo() != null) {
                    price = Double.parseDouble(((UnionFullScreenVideoAd) loser).getAdInfo().cpm) * 100.0d;
                    BLogger.d("UAD_LOG", "Sigmob full sendWinNotification price:" + price);
                }
                // A price of zero or below falls back to the slot's average cpm times 100.
                if (price <= 0.0d) {
                    price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification price2:" + price);
                }
                BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification ecpm:" + ((UnionFullScreenVideoAd) winner).getAdInfo().ecpm, true);
                Map<String, Object> noticeInfo = new HashMap<>();
                noticeInfo.put("AUCTION_PRICE", ((UnionFullScreenVideoAd) winner).getAdInfo().ecpm);
                noticeInfo.put("HIGHEST_LOSS_PRICE", price);
                // winner must be a FullScreenAdWrapper, and the interstitial takes precedence over
                // the splash.
                if (((FullScreenAdWrapper) winner).sigmobInterstitialAd != null) {
                    ((FullScreenAdWrapper) winner).sigmobInterstitialAd.sendWinNotificationWithInfo(noticeInfo);
                } else if (((FullScreenAdWrapper) winner).sigmobSplashAd != null) {
                    ((FullScreenAdWrapper) winner).sigmobSplashAd.sendWinNotificationWithInfo(noticeInfo);
                }
                AdEventReporter.reportBidding("smb", slotId, ((UnionFullScreenVideoAd) winner).getAdInfo(), loser, "third_bidding_win");
            } else if (winner instanceof UnionSplashAd) {
                if (winner == null || ((UnionSplashAd) winner).getAdInfo() == null) {
                    return;
                }
                // The splash branch repeats the full-screen pricing: the loser's cpm times 100
                // when available, otherwise the fallback, and the slot average when the result is
                // not positive.
                double price = AdCacheUtil.getFallbackCpm() * 100.0d;
                if (loser != null && (loser instanceof UnionSplashAd) && ((UnionSplashAd) loser).getAdInfo() != null) {
                    price = Double.parseDouble(((UnionSplashAd) loser).getAdInfo().cpm) * 100.0d;
                    BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price:" + price);
                }
                if (price <= 0.0d) {
                    price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price2:" + price);
                }
                BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification ecpm:" + ((UnionSplashAd) winner).getAdInfo().ecpm, true);
                Map<String, Object> noticeInfo = new HashMap<>();
                noticeInfo.put("AUCTION_PRICE", ((UnionSplashAd) winner).getAdInfo().ecpm);
                noticeInfo.put("HIGHEST_LOSS_PRICE", price);
                // winner must be a UnionSplashAdImpl. Any other UnionSplashAd throws here, and the
                // catch below reports it as a bidding error.
                if (((UnionSplashAdImpl) winner).smbSplashAd != null) {
                    ((UnionSplashAdImpl) winner).smbSplashAd.sendWinNotificationWithInfo(noticeInfo);
                }
                AdEventReporter.reportBidding("smb", slotId, ((UnionSplashAd) winner).getAdInfo(), loser, "third_bidding_win");
            }
        } catch (Exception e) {
            // Failures are logged and reported as a bidding error under the win event name, so the
            // caller never sees an exception from here.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendWinNotification error:" + e.getMessage());
            AdEventReporter.reportBiddingError("smb", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }
}
