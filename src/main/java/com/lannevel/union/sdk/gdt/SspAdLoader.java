/*
 * Requests ads of several formats (splash, reward video, full-screen interstitial, native feed,
 * express feed and interstitial) from the Baidu mobile ads SDK. Each result is wrapped in one of
 * the union wrapper types, given an AdInfo filled from the UnionAdSlot, and its lifecycle events
 * are reported through AdEventReporter. Success goes to the caller's listener or, for buffered
 * loads with an AdLoader, to adLoader.onData. Failure either lets the AdLoader move on with
 * loadAd("ssp") or passes an error code to the listener. initSdk must reach its success callback
 * before the reward, full-screen and express feed loaders will issue a request, because they check
 * the static sdkInitialized flag. After an auction, sendWinNotification and sendLossNotification
 * pass the competing price in cents to the SDK object inside a wrapper, and dspCode and ecpm, set
 * by reportToBaidu, carry a cached competitor into the next reward request.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.auth.AdAuthorizer;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.InteractionAdWrapper;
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
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * All members are static, so the flags, bidding values and install map below are shared by every
 * load and bidding call in the process.
 */
public final class SspAdLoader {

    /**
     * Stays null until the init thread's config.init() returns without throwing; it is read when
     * building the reward request's extra info.
     */
    private static String appId;
    /**
     * Becomes true only in the SDK's success callback and is never cleared in this class. It stops
     * further initSdk threads and lets the reward, full-screen and express feed loaders proceed;
     * the two splash loaders, the native feed loader and the interstitial loader do not check it.
     */
    private static boolean sdkInitialized;

    /**
     * Code for the source of the last ad passed to reportToBaidu (see setDspCode). Reward requests
     * add it as custom ext "A" only while both it and ecpm are non-empty, so with the initial
     * empty value no bidding ext is sent.
     */
    public static String dspCode = "";
    /**
     * Price of the last ad passed to reportToBaidu, in whole cents as a string, for example "350"
     * for a cpm of "3.5". It is sent with dspCode as custom ext "B"; a failed parse leaves the
     * earlier value in place.
     */
    public static String ecpm = "";

    /**
     * Maps an app package name to the AdInfo of a clicked ad so a later install of that package
     * can be reported once. It is created on first use; because it is a WeakHashMap, an entry can
     * drop out once nothing else references its key string.
     */
    private static WeakHashMap<String, AdInfo> installListeners;

    /**
     * Applies the SDK's permission switches on every call with a non-empty appId, then, only while
     * sdkInitialized is false, starts a thread that builds the config and calls init. The method
     * returns before initialization finishes, so callers cannot rely on sdkInitialized right after
     * it, and a second call made before the success callback fires starts another init thread.
     */
    public static void initSdk(final Context context, final String appId, final boolean debug) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                // Any exception here, for example from the adx manager lookup, lands in the empty
                // catch and skips the remaining permission calls, but initialization below still
                // runs.
                boolean forbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
                boolean allow = !forbid;
                // Storage is allowed in every case; the device ID, location, app list and device
                // info switches all follow the inverse of forbid, so forbid = true turns those
                // four off.
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(allow);
                MobadsPermissionSettings.setPermissionLocation(allow);
                MobadsPermissionSettings.setPermissionAppList(allow);
                MobadsPermissionSettings.setPermissionDeviceInfo(allow);
                BLogger.i("UAD", "SSP isForbid:" + forbid);
            }
        } catch (Exception ignored) {
        }

        // A call with an empty appId, or one made after success has been seen, stops here once the
        // permission step is done.
        if (!sdkInitialized && !TextUtils.isEmpty(appId)) {
            BLogger.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Built on the worker thread; the caller's context and debug flag are
                        // captured, and the app name comes from GlobalConfig for that context.
                        BDAdConfig config = new BDAdConfig
                                .Builder()
                                .setAppName(GlobalConfig.getAppName(context))
                                .setAppsid(appId)
                                .putExtraParam("pk_change_rc", "false")
                                .setDialogParams(new BDDialogParams.Builder().setDlDialogType(1).setDlDialogAnimStyle(0).build())
                                .setDebug(debug)
                                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                                    @Override
                                    public void fail() {
                                        // On failure the flag stays false, so a later initSdk call
                                        // starts a fresh attempt. The init event is reported with
                                        // status 0 and an empty message.
                                        AdEventReporter.reportInit("ssp", 0, "");
                                        BLogger.d("UAD_LOG", "百度SDK初始化失败", true);
                                    }

                                    @Override
                                    public void success() {
                                        // This is the only place sdkInitialized turns true; status
                                        // 1 is then reported with an empty message.
                                        sdkInitialized = true;
                                        AdEventReporter.reportInit("ssp", 1, "");
                                        BLogger.d("UAD_LOG", "百度SDK初始化成功", true);
                                    }
                                })
                                .build(context);
                        // If build or init throws, the appId assignment below is skipped and the
                        // catch reports status 0.
                        config.init();
                        // appId is stored only after init() returns, so a failed attempt leaves
                        // the previous value.
                        SspAdLoader.appId = appId;
                        BLogger.i("UAD", "SSP endInit:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        // A null exception message is reported as an empty string.
                        AdEventReporter.reportInit("ssp", 0, e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "百度SDK初始化失败", true);
                        e.printStackTrace();
                    }
                }
            }, "baiduInitThread");
            thread.start();
        }
    }

    /**
     * 拉取百度开屏广告
     */
    public static void loadBaiduSplashAd(UnionAdSlot originSlot, final UnionSplashAd.UnionSplashAdListener listener,
                                         final AdLoader loader, final String requestTag, final long timeout, final boolean isBuff) {
        // Works on a clone of originSlot. A null originSlot throws inside the try, and either that
        // or a failed clone leaves adSlot null, so the listener gets 60001. This splash loader
        // passes a timeout to the SDK and does not check sdkInitialized.
        UnionAdSlot adSlot = null;
        try {
            adSlot = originSlot.clone();
        } catch (Exception ignored) {
        }
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求百度开屏广告错误");
            }
            // adSlot is null on this path, so slot id 0 is reported, and the report is made even
            // for buffered loads.
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }
        // An exception while building or loading the splash ends like onAdFailed: a not-ready
        // loader takes over, otherwise the listener gets code 1.
        try {
            AdEventReporter.reportRequest(adSlot, "ssp");
            BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + adSlot.getUnitId() + " timeout=" + timeout);
            // The wrapper is created before the SDK object so the listener below can close over
            // it; the SplashAd is attached with setBdSplashAd before load() runs.
            final UnionSplashAd unionSplashAdWrapper = new UnionSplashAdImpl("ssp");
            final UnionAdSlot finalAdSlot = adSlot;

            //创建开屏展示事件监听器
            SplashInteractionListener interactionListener = new SplashInteractionListener() {
                // Set in onAdPresent and read in onAdExposed to report how long the splash has
                // been on screen, in milliseconds.
                private long exposeTime = 0;
                // Keeps the first-click report and install registration to once per ad; every
                // click still triggers the plain click report and the listener call.
                private boolean clicked;

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_LOG", "onAdPresent");
                    exposeTime = System.currentTimeMillis();
                    // The wrapper's interaction listener may be unset, so each forward is
                    // null-checked while the report still runs.
                    if (unionSplashAdWrapper.getInteractionListener() != null) {
                        unionSplashAdWrapper.getInteractionListener().onAdShow(null);
                    }
                    AdEventReporter.reportShow(unionSplashAdWrapper.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG", "onAdClick");
                    if (unionSplashAdWrapper.getInteractionListener() != null) {
                        unionSplashAdWrapper.getInteractionListener().onAdClick(null);
                    }
                    AdEventReporter.reportClick(unionSplashAdWrapper.getAdInfo());
                    // getAdInfo() is null-checked because setAdInfo is only called in
                    // onAdCacheSuccess here. Registration goes to GdtHelper.addInstallListener,
                    // not this class's addInstallListener.
                    if (unionSplashAdWrapper.getAdInfo() != null && unionSplashAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                        AdEventReporter.reportFirstClick(unionSplashAdWrapper.getAdInfo());
                        GdtHelper.addInstallListener(unionSplashAdWrapper.getAdInfo().packageName, unionSplashAdWrapper.getAdInfo());
                        clicked = true;
                    }
                }

                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_LOG", "onAdDismissed");
                    // Dismissal reports close first, then calls onAdTimeOver; this loader makes no
                    // reward verification or preload here, unlike loadSspSplashAd.
                    AdEventReporter.reportClose(unionSplashAdWrapper.getAdInfo());
                    if (unionSplashAdWrapper.getInteractionListener() != null) {
                        unionSplashAdWrapper.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    // Buffered loads skip the error report, but the fallback decision below still
                    // runs.
                    if (!isBuff) {
                        AdEventReporter.reportError(finalAdSlot, "ssp", 60007, message);
                    }
                    BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + message, true);
                    // The loader takes over only while it is not ready; a ready loader, or none at
                    // all, means the listener gets code 1 with the SDK message.
                    if (loader != null && !loader.isReady()) {
                        loader.loadAd("ssp");
                    } else {
                        if (listener != null) {
                            listener.onError(1, "请求ssp开屏广告失败 " + message);
                        }
                    }
                }

                @Override
                public void onAdSkip() {
                    AdEventReporter.reportSkip(unionSplashAdWrapper.getAdInfo());
                    if (unionSplashAdWrapper.getInteractionListener() != null) {
                        unionSplashAdWrapper.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onAdExposed() {
                    // The value is the current time minus the onAdPresent time, in milliseconds.
                    AdEventReporter.reportDisplayDuration(unionSplashAdWrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                }

                @Override
                public void onAdCacheSuccess() {
                    //广告物料加载成功，可以开始展示
                    BLogger.d("UAD_LOG", "onAdCacheSuccess");
                    // The AdInfo is made from the SDK object attached before load(), so
                    // getBdSplashAd() is not null by this callback.
                    AdInfo info = AdInfo.create(finalAdSlot.getSlotId(), finalAdSlot.getUnitId(), unionSplashAdWrapper.getBdSplashAd());
                    info.pageSource = requestTag;//设置请求Tag
                    try {
                        if ("2".equals(finalAdSlot.getWf_switch())) {
                            // With wf_switch "2", the price comes from the SDK's ECPM level in
                            // cents. "1234" gives ecpm 1234, cpm "12.34" and ecpmLevel "1234".
                            // replace(",", ".") undoes locales that format the decimal separator
                            // as a comma. A non-integer level makes parseInt throw first, so cpm
                            // and ecpmLevel are not assigned here.
                            info.ecpm = Integer.parseInt(unionSplashAdWrapper.getBdSplashAd().getECPMLevel());
                            info.cpm = String.format("%.2f", (Float.parseFloat(unionSplashAdWrapper.getBdSplashAd().getECPMLevel()) / 100)).replace(",", ".");
                            info.ecpmLevel = unionSplashAdWrapper.getBdSplashAd().getECPMLevel();
                        } else {
                            // Outside bidding, the configured slot cpm is used and ecpm is left as
                            // AdInfo.create set it.
                            info.cpm = finalAdSlot.getCpm();
                        }
                    } catch (Exception ignored) {
                    }
                    // The waterfall and slot fields are copied after the price block, so they are
                    // set even when price parsing threw.
                    info.wfSort = finalAdSlot.getWf_sort();
                    info.wfSwitch = finalAdSlot.getWf_switch();
                    info.appInfo = finalAdSlot.getAppInfo();
                    info.webInfo = finalAdSlot.getWebInfo();
                    info.unitId = finalAdSlot.getUnitId();
                    info.validTime = finalAdSlot.getValid_time();
                    // Time from the slot's fetch start to this callback, used by
                    // reportLoadSuccess; it is reset to 0 right after, so later reports from the
                    // same AdInfo carry no load time.
                    info.loadDuration = System.currentTimeMillis() - finalAdSlot.getStartFetchTime();
                    unionSplashAdWrapper.setAdInfo(info);
                    AdEventReporter.reportLoadSuccess(info);
                    info.loadDuration = 0;
                    if (listener != null) {
                        // The listener receives the wrapper, now holding both the SDK object and
                        // its AdInfo.
                        listener.onLoad(unionSplashAdWrapper);
                    }
                    if ("2".equals(info.wfSwitch)) {
                        BLogger.d("UAD_LOG", "请求SSP bidding开屏广告成功 cpm=" + info.cpm);
                    } else {
                        BLogger.d("UAD_LOG", "请求SSP开屏广告成功 cpm=" + info.cpm);
                    }
                }

                @Override
                public void onLpClosed() {
                    // 落地页被关闭
                    BLogger.d("UAD_LOG", "lp页面关闭");
                    // Closing the landing page is reported and forwarded as a skip, the same as
                    // onAdSkip.
                    AdEventReporter.reportSkip(unionSplashAdWrapper.getAdInfo());
                    if (unionSplashAdWrapper.getInteractionListener() != null) {
                        unionSplashAdWrapper.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "onADLoaded");
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "onAdCacheFailed");
                }
            };
            //请求开屏广告，宽高取屏幕尺寸（dp）
            RequestParameters.Builder builder = new RequestParameters.Builder();
            // The timeout is passed to the SDK as a string extra; loadSspSplashAd sends no such
            // extra.
            builder.addExtra("timeout", String.valueOf(timeout));
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            // The request size is the screen in dp: the width comes straight from UIUtils, the
            // height is converted from pixels, and both int casts drop any fraction.
            float dpWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int screenHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float dpHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeight);
            builder.setWidth((int) (dpWidth));
            builder.setHeight((int) (dpHeight));
            // The ad is bound to the activity that UnionActivityUtils returns from
            // getCurrentNotAdActivity.
            SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), builder.build(), interactionListener);
            unionSplashAdWrapper.setBdSplashAd(splashAd);
            // 加载广告
            splashAd.load();
        } catch (Exception e) {
            // No error event is reported on this path, whatever isBuff is.
            if (loader != null && !loader.isReady()) {
                loader.loadAd("ssp");
            } else if (listener != null) {
                listener.onError(1, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    /**
     * 拉取百度激励视频广告
     */
    public static void loadSspRewardVideo(UnionAdSlot androidAdSlot, final AdLoadParams loadParams) {
        // A null loadParams returns with no callback and no report. A null slot or an SDK not yet
        // initialized gives the reward listener 60001 and is reported, even for buffered loads.
        if (loadParams == null) return;
        if ((androidAdSlot == null || !sdkInitialized)) {
            if (loadParams.rewardListener != null) {
                loadParams.rewardListener.onError(60001, "请求SSP激励视频广告错误");
            }
            AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_THIRD", "请求SSP激励视频广告错误 60001");
            return;
        }
        // The SDK request is made for one ad.
        androidAdSlot.setAdCount(1); //百度广告设置setAdCount(1)
        // A buffered request for a unit that AdCacheUtil already holds makes no SDK request. The
        // loader is told through handleError(60007, ...) and moves on with loadAd only if
        // handleError returns false; with no loader, nothing else is called.
        if (loadParams.isBuff && AdCacheUtil.isCached(androidAdSlot.getUnitId())) {
            if (loadParams.adLoader != null && !loadParams.adLoader.handleError(60007, androidAdSlot.getUnitId() + "广告位已经存在缓存")) {
                loadParams.adLoader.loadAd("ssp");
            }
            return;
        }
        BLogger.d("UAD_LOG", "请求SSP激励视频广告 unitId=" + androidAdSlot.getUnitId());
        try {
            // The request is reported with the buffered flag; the two splash loaders, the native
            // feed loader and the interstitial loader report without it.
            AdEventReporter.reportRequest(androidAdSlot, "ssp", loadParams.isBuff);
            // The SDK object is stored on the wrapper after construction but before load(), so the
            // callbacks below can read rewardVideoAdWrapper.rewardVideoAd.
            final RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper("ssp");
            RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), androidAdSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    AdEventReporter.reportShow(rewardVideoAdWrapper.getAdInfo());
                    // exposeTime is the field declared further down in this listener; onAdClose
                    // measures display duration from it.
                    exposeTime = System.currentTimeMillis();
                    if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                        rewardVideoAdWrapper.getAdInteractionListener().onAdShow();
                    }
                    // Skipped until onAdLoaded has attached the AdInfo.
                    if (rewardVideoAdWrapper.getAdInfo() != null) {
                        AdAuthorizer.initWithKey(rewardVideoAdWrapper.getAdInfo().packageName);
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    BLogger.d("UAD_THIRD", androidAdSlot.getUnitId() + " 百度激励视频 onAdFailed s=" + message);
                    // Buffered loads skip the error report; the hand-off below runs in both cases.
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, message);
                    }
                    // With a loader, handleError decides, and false means the loader moves to its
                    // next source with loadAd. Without one, the reward listener gets 60007 and the
                    // SDK message.
                    if (loadParams.adLoader != null) {
                        if (!loadParams.adLoader.handleError(60007, message)) {
                            loadParams.adLoader.loadAd("ssp");
                        }
                    } else if (loadParams.rewardListener != null) {
                        loadParams.rewardListener.onError(60007, message);
                    }
                }

                @Override
                public void onAdLoaded() {
                    BLogger.e("UAD_THIRD", "百度激励视频 onAdLoaded");
                    // AdInfo is built from the SDK object stored on the wrapper before load().
                    AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), rewardVideoAdWrapper.rewardVideoAd);
                    info.pageSource = loadParams.pageSource;
                    info.appInfo = androidAdSlot.getAppInfo();
                    info.webInfo = androidAdSlot.getWebInfo();
                    try {
                        // Same bidding price rule as loadBaiduSplashAd, except that ecpmLevel is
                        // stored before cpm; other switch values take the slot cpm.
                        if ("2".equals(androidAdSlot.getWf_switch())) {
                            info.ecpm = Integer.parseInt(rewardVideoAdWrapper.rewardVideoAd.getECPMLevel());
                            info.ecpmLevel = rewardVideoAdWrapper.rewardVideoAd.getECPMLevel();
                            info.cpm = String.format("%.2f", (Float.parseFloat(rewardVideoAdWrapper.rewardVideoAd.getECPMLevel()) / 100)).replace(",", ".");
                        } else {
                            info.cpm = androidAdSlot.getCpm();
                        }
                    } catch (Exception ignored) {
                    }
                    info.wfSwitch = androidAdSlot.getWf_switch();
                    info.wfSort = androidAdSlot.getWf_sort();
                    info.validTime = androidAdSlot.getValid_time();
                    info.loadDuration = System.currentTimeMillis() - androidAdSlot.getStartFetchTime();
                    // reqCount and isForce are copied from the slot only here and in
                    // loadSspFullScreenAd.
                    info.reqCount = androidAdSlot.getReq_count();
                    info.rtyCount = androidAdSlot.getRty_cn();
                    info.isForce = androidAdSlot.isIs_force();
                    rewardVideoAdWrapper.setAdInfo(info);
                    AdEventReporter.reportLoadSuccess(info);
                    info.loadDuration = 0;
                    // Only non-buffered loads report the cached event; load success is reported
                    // either way.
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportCached(info);
                    }
                    BLogger.d("UAD_THIRD", "请求SSP激励视频广告成功", !loadParams.isBuff);
                    // A buffered load with a loader hands the wrapper to the loader; any other
                    // combination, including buffered without a loader, goes to the reward
                    // listener.
                    if (loadParams.adLoader != null && loadParams.isBuff) {
                        loadParams.adLoader.onData(rewardVideoAdWrapper);
                    } else {
                        if (loadParams.rewardListener != null) {
                            loadParams.rewardListener.onLoad(rewardVideoAdWrapper);
                        }
                    }
                }

                @Override
                public void onAdSkip(float progress) {
                    // 用户中途提前关闭视频
                    AdEventReporter.reportSkip(rewardVideoAdWrapper.getAdInfo());
                    if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                        rewardVideoAdWrapper.getAdInteractionListener().onSkippedVideo();
                    }
                }

                @Override
                public void onRewardVerify(boolean verify) {
                    if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                        // The second argument is 2 while AdCache.isBiddingReward is set and 1
                        // otherwise. The amount and name are always 0 and empty.
                        rewardVideoAdWrapper.getAdInteractionListener().onRewardVerify(verify, AdCache.isBiddingReward ? 2 : 1, 0, "");
                    }
                    // The reward is reported whether verify is true or false.
                    AdEventReporter.reportReward(rewardVideoAdWrapper.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    // The whole body is in one try, so a null AdInfo stops at the needInstallTrack
                    // read, after the click has already been forwarded and reported.
                    try {
                        if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                            rewardVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(rewardVideoAdWrapper.getAdInfo());
                        if (rewardVideoAdWrapper.getAdInfo().needInstallTrack) {
                            // Registration uses this class's installListeners, which
                            // reportInstallEvent reads.
                            SspAdLoader.addInstallListener(rewardVideoAdWrapper.getAdInfo().packageName, rewardVideoAdWrapper.getAdInfo());
                            AdEventReporter.reportFirstClick(rewardVideoAdWrapper.getAdInfo());
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Set in onAdShow and 0 until then.
                private long exposeTime;

                @Override
                public void onAdClose(float progress) {
                    try {
                        AdEventReporter.reportClose(rewardVideoAdWrapper.getAdInfo());
                        // Milliseconds since onAdShow.
                        long duration = System.currentTimeMillis() - exposeTime;
                        AdEventReporter.reportDisplayDuration(rewardVideoAdWrapper.getAdInfo(), duration);
                        // The again-dialog call runs before the preload, and both sit in one try,
                        // so if the dialog call throws, the next reward ad is not preloaded.
                        FeedDialogUtils.showAgainDialog(rewardVideoAdWrapper.getAdInteractionListener(), rewardVideoAdWrapper.getAdInfo());
                        RewardAdDispatcher.preloadRewardVideoAd(rewardVideoAdWrapper.getAdInfo());
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void playCompletion() {
                    AdEventReporter.reportVideoComplete(rewardVideoAdWrapper.getAdInfo());
                    if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                        rewardVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    // 视频素材下载完成
                    BLogger.d("UAD_THIRD", "百度激励视频 onVideoDownloadSuccess");
                }

                @Override
                public void onVideoDownloadFailed() {
                    // 视频素材下载失败
                }
            }, false);
            rewardVideoAdWrapper.rewardVideoAd = rewardVideoAd;
            // The user id given to the SDK is the device id from GlobalConfig.
            rewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            // Extra info is built from the static appId and this slot.
            String extraInfo = ExtraParamsUtils.getExtraParams(appId, androidAdSlot);
            rewardVideoAd.setExtraInfo(extraInfo);

            //已缓存的广告信息上报给百度
            AdInfo adInfo = AdCacheUtil.getCachedInfo(androidAdSlot.getSlotId());
            if (adInfo != null) {
                reportToBaidu(adInfo);
            }

            RequestParameters.Builder builder = new RequestParameters.Builder()
                    .addCustExt("S", GlobalConfig.getOAID());
            // dspCode and ecpm are static and not cleared in this class, so when no ad is cached
            // now, values from an earlier reportToBaidu are still sent.
            if (!TextUtils.isEmpty(SspAdLoader.dspCode) && !TextUtils.isEmpty(SspAdLoader.ecpm)) {
                // A表示竞价来源
                builder.addCustExt("A", SspAdLoader.dspCode)
                        //B表示竞价价格
                        .addCustExt("B", SspAdLoader.ecpm);
            }
            // Parameters, user id and extra info are all set before load().
            rewardVideoAd.setRequestParameters(builder.build());
            rewardVideoAd.load();
        } catch (Exception e) {
            // A failure while building or starting the load is reported as ad_error_ssp with the
            // slot id and message, and handed on as in onAdFailed.
            long slotId = androidAdSlot.getSlotId();
            String message = e.getMessage();
            // The base params come from AdEventReporter with a null argument; error_message is
            // null when the exception has no message.
            Map<String, String> params = AdEventReporter.buildBaseParams(null);
            params.put("slot_id", String.valueOf(slotId));
            params.put("source", "ssp");
            params.put("error_message", message);
            ReportHandler.onEvent("ad_error_ssp", params);
            if (loadParams.adLoader != null) {
                if (!loadParams.adLoader.handleError(60007, message)) {
                    loadParams.adLoader.loadAd("ssp");
                }
            } else if (loadParams.rewardListener != null) {
                loadParams.rewardListener.onError(60007, message);
            }
        }
    }

    /**
     * 拉取百度全屏插屏视频广告
     */
    public static void loadSspFullScreenAd(UnionAdSlot androidAdSlot, final AdLoadParams loadParams) {
        // The listener gets 60006 in both cases. The report, which is skipped for buffered loads,
        // uses 60001 when the SDK is initialized, meaning the slot was null, and 60006 when it is
        // not.
        if (null == androidAdSlot || !sdkInitialized) {
            if (loadParams.fullScreenListener != null) {
                loadParams.fullScreenListener.onError(60006, "请求ssp全屏插屏视频广告错误");
            }
            if (!loadParams.isBuff) {
                AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告错误60006 isBuff:" + loadParams.isBuff, true);
            return;
        }
        //百度广告设置setAdCount(1)
        androidAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告 unitId = " + androidAdSlot.getUnitId() + " isBuff:" + loadParams.isBuff);
        AdEventReporter.reportRequest(androidAdSlot, "ssp", loadParams.isBuff);
        // The interstitial SDK object is attached as sspInterstitialAd just before load(), so the
        // callbacks and the bidding methods can reach it.
        final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "ssp");
        ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
            // Keeps the first-click report and install registration to once per ad.
            private boolean clicked;

            @Override
            public void onNoAd(int code, String message) {
                try {
                    BLogger.d("UAD_LOG", "sspFull onNoAd:" + message + " unitId:" + androidAdSlot.getUnitId());
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + message);
                    }
                    // Here the fallback depends on isReady rather than handleError: a loader that
                    // is not ready takes over, otherwise the listener gets the SDK's own code and
                    // message.
                    if (loadParams.adLoader != null && !loadParams.adLoader.isReady()) {
                        loadParams.adLoader.loadAd("ssp");
                    } else if (loadParams.fullScreenListener != null) {
                        loadParams.fullScreenListener.onError(code, message);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "sspFull onADLoaded 广告加载成功" + androidAdSlot.getUnitId());
            }

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "sspFull onADExposed" + androidAdSlot.getUnitId());
                // Start of display, read by onAdClose.
                exposeTime = System.currentTimeMillis();
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                }
                // Show is reported after the listener call; AdAuthorizer is only called once
                // AdInfo exists, with its package name.
                AdEventReporter.reportShow(fullScreenAdWrapper.getAdInfo());
                if (fullScreenAdWrapper.getAdInfo() != null) {
                    AdAuthorizer.initWithKey(fullScreenAdWrapper.getAdInfo().packageName);
                }
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "sspFull onADExposureFailed" + androidAdSlot.getUnitId());
            }

            @Override
            public void onAdClick() {
                try {
                    BLogger.d("UAD_LOG", "sspFull onAdClick" + androidAdSlot.getUnitId());
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.getAdInfo() != null && fullScreenAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                        AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                        SspAdLoader.addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                        clicked = true;
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "sspFull onAdClose" + androidAdSlot.getUnitId());
                try {
                    // On close, duration and close are reported, then video complete, then the
                    // reward check. The listener sees onVideoComplete, onRewardVerify and
                    // onAdClose in that order, and the next reward ad is preloaded last; an
                    // exception anywhere skips the remaining steps.
                    long displayDuration = System.currentTimeMillis() - exposeTime;
                    AdEventReporter.reportDisplayDuration(fullScreenAdWrapper.getAdInfo(), displayDuration);
                    AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                    AdEventReporter.reportVideoComplete(fullScreenAdWrapper.getAdInfo());
                    // RewardChecker decides from the AdInfo and the display duration in
                    // milliseconds; the reward event is reported only when it returns true.
                    boolean reward = RewardChecker.checkReward(fullScreenAdWrapper.getAdInfo(), displayDuration);
                    if (reward) {
                        AdEventReporter.reportReward(fullScreenAdWrapper.getAdInfo());
                    }
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "isReward=" + reward);
                        fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(reward, 0, "");
                        fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                    }
                    RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "sspFull onAdCacheSuccess" + androidAdSlot.getUnitId() + " 类型：" + androidAdSlot.getScreenType());
                //广告物料加载成功，可以开始展示
                AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), fullScreenAdWrapper.sspInterstitialAd);
                info.pageSource = loadParams.pageSource; //设置请求Tag
                info.appInfo = androidAdSlot.getAppInfo();
                info.webInfo = androidAdSlot.getWebInfo();
                info.screenType = androidAdSlot.getScreenType();
                info.adOnlineStatus = androidAdSlot.getAd_online_staus();
                info.template = androidAdSlot.getTemplate();
                info.expressViewWidth = androidAdSlot.getExpressViewWidth();
                info.expressViewHeight = androidAdSlot.getExpressViewHeight();
                try {
                    // Unlike the splash and reward paths, a bad ECPM level falls back to the slot
                    // cpm in the catch, so cpm takes the slot's value; ecpm keeps whatever was
                    // assigned before the failure.
                    if ("2".equals(androidAdSlot.getWf_switch())) {
                        info.ecpm = Integer.parseInt(fullScreenAdWrapper.sspInterstitialAd.getECPMLevel());
                        info.ecpmLevel = fullScreenAdWrapper.sspInterstitialAd.getECPMLevel();
                        info.cpm = String.format("%.2f", (Float.parseFloat(fullScreenAdWrapper.sspInterstitialAd.getECPMLevel()) / 100)).replace(",", ".");
                    } else {
                        info.cpm = androidAdSlot.getCpm();
                    }
                } catch (Exception e) {
                    info.cpm = androidAdSlot.getCpm();
                }
                info.wfSwitch = androidAdSlot.getWf_switch();
                info.wfSort = androidAdSlot.getWf_sort();
                info.validTime = androidAdSlot.getValid_time();
                // Measured from the slot's fetch start, reported once by reportLoadSuccess and
                // then reset to 0.
                info.loadDuration = System.currentTimeMillis() - androidAdSlot.getStartFetchTime();

                info.reqCount = androidAdSlot.getReq_count();
                info.rtyCount = androidAdSlot.getRty_cn();
                info.isForce = androidAdSlot.isIs_force();
                // adMode is set to "1" only here and in loadSspSplashAd.
                info.adMode = "1";
                fullScreenAdWrapper.setAdInfo(info);
                AdEventReporter.reportLoadSuccess(info);
                info.loadDuration = 0;
                if (!loadParams.isBuff) {
                    AdEventReporter.reportCached(info);
                }
                BLogger.d("UAD_LOG", "sspFull请求SSP全屏插屏视频广告成功:" + loadParams.isBuff + " unitId:" + androidAdSlot.getUnitId() + " cpm:" + androidAdSlot.getCpm() + " slot:" + androidAdSlot.getSlotId() + " wf:" + androidAdSlot.getWf_switch());
                // Same hand-off rule as the reward path: buffered with a loader goes to onData,
                // anything else to fullScreenListener.
                if (loadParams.adLoader != null && loadParams.isBuff) {
                    loadParams.adLoader.onData(fullScreenAdWrapper);
                } else {
                    if (loadParams.fullScreenListener != null) {
                        loadParams.fullScreenListener.onLoad(fullScreenAdWrapper);
                    }
                }
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "sspFull onLpClosed" + androidAdSlot.getUnitId());
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "sspFull onAdCacheFailed" + androidAdSlot.getUnitId());
            }

            // Set in onADExposed; onAdClose measures from it.
            private long exposeTime = 0;

            @Override
            public void onAdFailed(int code, String message) {
                try {
                    BLogger.d("UAD_LOG", "sspFull onAdFailed 广告加载失败:" + message + " unitId:" + androidAdSlot.getUnitId());
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + message);
                    }
                    // Same routing as onNoAd, with the SDK code and message passed through
                    // unchanged.
                    if (loadParams.adLoader != null && !loadParams.adLoader.isReady()) {
                        loadParams.adLoader.loadAd("ssp");
                    } else if (loadParams.fullScreenListener != null) {
                        loadParams.fullScreenListener.onError(code, message);
                    }
                } catch (Exception ignored) {
                }
            }
        };
        ExpressInterstitialAd sspInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), androidAdSlot.getUnitId());
        sspInterstitialAd.setLoadListener(expressInterstitialListener);
        fullScreenAdWrapper.sspInterstitialAd = sspInterstitialAd;
        sspInterstitialAd.load();
    }

    /**
     * Native feed loader for UnionFeedAdListener callers. It does not check sdkInitialized, sends
     * default request parameters, and delivers the whole batch in one onLoad call.
     */
    public static void loadSspFeedAd(UnionAdSlot androidAdSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener,
                                     final AdLoader loader, final String requestTag, final boolean isBuff) {
        if (androidAdSlot == null) {
            if (feedAdListener != null) {
                feedAdListener.onError(60001, "请求SSP信息流广告错误");
            }
            // The slot is null here, so slot id 0 is reported; this report is not skipped for
            // buffered loads.
            AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求SSP信息流广告错误 60001");
            return;
        }
        //上报请求
        AdEventReporter.reportRequest(androidAdSlot, "ssp");
        // A new manager is built for each request, from the tool context rather than an activity.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), androidAdSlot.getUnitId());
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // The listener reads androidAdSlot when callbacks arrive, so changes the caller makes to
        // the slot after this call show up in the AdInfo.
        mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // An empty or null list is treated as a failure: a loader that is not ready takes
                // over, otherwise the listener gets -1. Error 60008 is reported in both cases,
                // even for buffered loads.
                if (list == null || list.size() == 0) {

                    if (loader != null && !loader.isReady()) {
                        loader.loadAd("ssp");
                    } else if (feedAdListener != null) {
                        feedAdListener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportError(androidAdSlot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告无返回数据");
                    return;
                }

                // Each response gets its own AdInfo and wrapper; wrappers are collected only when
                // a listener exists, but load success is reported for every response.
                List<UnionFeedAd> feedAdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), list.get(i));
                    info.pageSource = requestTag;
                    info.appInfo = androidAdSlot.getAppInfo();
                    info.webInfo = androidAdSlot.getWebInfo();
                    info.template = androidAdSlot.getTemplate();
                    info.expressViewWidth = androidAdSlot.getExpressViewWidth();
                    info.expressViewHeight = androidAdSlot.getExpressViewHeight();
                    try {
                        // Same bidding price rule as loadBaiduSplashAd; a bad level is logged and
                        // leaves cpm as AdInfo.create set it for that item.
                        if ("2".equals(androidAdSlot.getWf_switch())) {
                            info.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                            info.cpm = String.format("%.2f", (Float.parseFloat(list.get(i).getECPMLevel()) / 100)).replace(",", ".");
                            info.ecpmLevel = list.get(i).getECPMLevel();
                        } else {
                            info.cpm = androidAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                    }
                    info.wfSwitch = androidAdSlot.getWf_switch();
                    info.wfSort = androidAdSlot.getWf_sort();
                    info.validTime = androidAdSlot.getValid_time();
                    info.rtyCount = androidAdSlot.getRty_cn();
                    // The wrapper keeps the raw response, its AdInfo, the buffered flag and the
                    // slot.
                    FeedAdWrapper feedAdWrapper = new FeedAdWrapper(list.get(i), info, isBuff, androidAdSlot);
                    if (feedAdListener != null) {
                        feedAdList.add(feedAdWrapper);
                    }
                    // loadDuration is not set on this path before the success report.
                    AdEventReporter.reportLoadSuccess(info);
                    BLogger.d("UAD_LOG", "请求SSP信息流模版广告成功 " + feedAdWrapper.toString());

                }
                // One onLoad call for the whole batch, after every item is built.
                if (feedAdListener != null) {
                    feedAdListener.onLoad(feedAdList);
                }
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse response) {
                // onNoAd and onNativeFail are handled the same way: the hand-off comes first, then
                // 60007 with "code:msg" is reported unless the load is buffered.
                if (loader != null && !loader.isReady()) {
                    loader.loadAd("ssp");
                } else if (feedAdListener != null) {
                    feedAdListener.onError(code, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onNativeFail(int code, String msg, NativeResponse response) {
                if (loader != null && !loader.isReady()) {
                    loader.loadAd("ssp");
                } else if (feedAdListener != null) {
                    feedAdListener.onError(code, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Interstitial loader for UnionInteractionAdListener callers; it does not check sdkInitialized
     * and delivers the single ad as a one-element list.
     */
    public static void loadSspInteractionAd(UnionAdSlot androidAdSlot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener,
                                            final AdLoader loader, final String requestTag, final boolean isBuff) {
        if (androidAdSlot == null) {
            if (interactionAdListener != null) {
                interactionAdListener.onError(60001, "请求SSP插屏1.0广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求SSP插屏1.0广告错误 60001");
            return;
        }
        //上报请求
        AdEventReporter.reportRequest(androidAdSlot, "ssp");
        // The SDK object is stored on the wrapper with setBdExpressInterstitialAd before load(),
        // so onAdCacheSuccess can read it.
        final InteractionAdWrapper interactionAdWrapper = new InteractionAdWrapper("ssp");
        ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
            // Keeps the first-click report and install registration to once per ad.
            private boolean clicked;

            @Override
            public void onNoAd(int code, String message) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onNoAd message=" + message, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd " + code + " : " + message + " isBuff:" + isBuff + " unitId=" + androidAdSlot.getUnitId());
                    if (!isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (loader != null && !loader.isReady()) {
                        loader.loadAd("ssp");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(code, message);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADLoaded", true);
            }

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposed", true);
                exposeTime = System.currentTimeMillis();
                if (interactionAdWrapper.getInteractionListener() != null) {
                    interactionAdWrapper.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportShow(interactionAdWrapper.getAdInfo());
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposureFailed", true);
            }

            @Override
            public void onAdClick() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClick", true);
                if (interactionAdWrapper.getInteractionListener() != null) {
                    interactionAdWrapper.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(interactionAdWrapper.getAdInfo());
                // Install tracking goes to GdtHelper.addInstallListener, as in the splash loaders.
                if (interactionAdWrapper.getAdInfo() != null && interactionAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                    AdEventReporter.reportFirstClick(interactionAdWrapper.getAdInfo());
                    GdtHelper.addInstallListener(interactionAdWrapper.getAdInfo().packageName, interactionAdWrapper.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClose", true);
                try {
                    if (interactionAdWrapper.getInteractionListener() != null) {
                        interactionAdWrapper.getInteractionListener().onAdClose();
                    }
                    // exposeTime is the field declared further down; it is 0 if onADExposed never
                    // ran.
                    long displayDuration = (System.currentTimeMillis() - exposeTime);
                    AdEventReporter.reportDisplayDuration(interactionAdWrapper.getAdInfo(), displayDuration);
                    AdEventReporter.reportClose(interactionAdWrapper.getAdInfo());
                    // Closing triggers a preload of the next interstitial for the same slot
                    // through AdCache, after the listener's onAdClose.
                    AdCache.getInstance().preloadInteractionAdWf(androidAdSlot);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheSuccess", true);
                //广告物料加载成功，可以开始展示
                AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), interactionAdWrapper.getBdExpressInterstitialAd());
                info.pageSource = requestTag;//设置请求Tag
                info.appInfo = androidAdSlot.getAppInfo();
                info.webInfo = androidAdSlot.getWebInfo();
                info.screenType = androidAdSlot.getScreenType();
                info.template = androidAdSlot.getTemplate();
                info.expressViewWidth = androidAdSlot.getExpressViewWidth();
                info.expressViewHeight = androidAdSlot.getExpressViewHeight();
                try {
                    if ("2".equals(androidAdSlot.getWf_switch())) {
                        // Bidding price from the ECPM level as on the other paths; a parse failure
                        // falls back to the slot cpm.
                        info.ecpm = Integer.parseInt(interactionAdWrapper.getBdExpressInterstitialAd().getECPMLevel());
                        info.cpm = String.format("%.2f", (Float.parseFloat(interactionAdWrapper.getBdExpressInterstitialAd().getECPMLevel()) / 100)).replace(",", ".");
                        info.ecpmLevel = interactionAdWrapper.getBdExpressInterstitialAd().getECPMLevel();
                    } else {
                        info.cpm = androidAdSlot.getCpm();
                    }
                } catch (Exception e) {
                    info.cpm = androidAdSlot.getCpm();
                }
                info.wfSwitch = androidAdSlot.getWf_switch();
                info.wfSort = androidAdSlot.getWf_sort();
                info.validTime = androidAdSlot.getValid_time();
                info.rtyCount = androidAdSlot.getRty_cn();
                info.loadDuration = System.currentTimeMillis() - androidAdSlot.getStartFetchTime();
                interactionAdWrapper.setAdInfo(info);
                AdEventReporter.reportLoadSuccess(info);
                info.loadDuration = 0;
                // The cached event is reported only for non-buffered loads; success is reported
                // either way.
                if (!isBuff) {
                    AdEventReporter.reportCached(info);
                }
                // There is no buffered hand-off to the loader here: the listener, when present,
                // receives the ad in a one-element list.
                if (interactionAdListener != null) {
                    List<UnionInteractionAd> list = new ArrayList<>();
                    list.add(interactionAdWrapper);
                    interactionAdListener.onLoad(list);
                }
                BLogger.d("UAD_LOG", "请求百度插屏广告成功");
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onLpClosed", true);
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheFailed", true);
                // A cache failure is passed to onRenderFail with null, an empty string and 0; no
                // fallback or error report follows.
                if (interactionAdWrapper.getInteractionListener() != null) {
                    interactionAdWrapper.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            private long exposeTime = 0;

            @Override
            public void onAdFailed(int code, String message) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdFailed message=" + message, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed " + code + " : " + message + " isBuff:" + isBuff + " unitId=" + androidAdSlot.getUnitId());
                    if (!isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (loader != null && !loader.isReady()) {
                        loader.loadAd("ssp");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(code, message);
                    }
                } catch (Exception ignored) {
                }
            }
        };

        // 加载广告
        ExpressInterstitialAd sspInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), androidAdSlot.getUnitId());
        sspInterstitialAd.setLoadListener(expressInterstitialListener);
        interactionAdWrapper.setBdExpressInterstitialAd(sspInterstitialAd);
        sspInterstitialAd.load();
    }

    /**
     * Splash loader for AdLoadParams callers; the result is a FullScreenAdWrapper holding the
     * SplashAd in sspSplashAd. It sends no timeout extra, does not check sdkInitialized, and
     * forwards a reward verification of true once the splash ends.
     */
    public static void loadSspSplashAd(UnionAdSlot androidAdSlot, final AdLoadParams loadParams) {
        if (loadParams == null) return;
        // Slot id 0 is reported because the slot is null, and the report is not skipped for
        // buffered loads.
        if (null == androidAdSlot) {
            if (loadParams.fullScreenListener != null) {
                loadParams.fullScreenListener.onError(60001, "请求百度开屏广告错误");
            }
            AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_SPLASH_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }
        try {
            // Prefix for every log line in this loader, captured by the listener.
            String slotUnitLog = androidAdSlot.getSlotId() + " unitId:" + androidAdSlot.getUnitId();
            //上报请求
            AdEventReporter.reportRequest(androidAdSlot, "ssp");
            BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "请求百度开屏广告");
            // Created with null and "ssp"; sspSplashAd is set on it just before load().
            final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "ssp");
            SplashInteractionListener interactionListener = new SplashInteractionListener() {
                private long exposeTime = 0;
                private boolean clicked;

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdPresent");
                    exposeTime = System.currentTimeMillis();
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                    }
                    AdEventReporter.reportShow(fullScreenAdWrapper.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdClick");
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.getAdInfo() != null && fullScreenAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                        AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                        // Install tracking goes to GdtHelper.addInstallListener.
                        GdtHelper.addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                        clicked = true;
                    }
                }

                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdDismissed");
                    AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        // The end of the splash is signalled three ways: the interaction listener
                        // gets onAdClose then onRewardVerify(true, 0, ""), the next reward ad is
                        // preloaded, and renderListener, when set, gets onRenderFail with a reason
                        // naming this callback.
                        fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                        fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdDismissed preLoadWfVideoAd");
                    RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.renderListener != null) {
                        fullScreenAdWrapper.renderListener.onRenderFail("ssp onAdDismissed");
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdFailed");
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, message);
                    }
                    BLogger.e("UAD_SPLASH_LOG", slotUnitLog + "请求ssp开屏广告失败 " + message, true);
                    // A loader that is not ready takes over; otherwise fullScreenListener gets
                    // code 1 with the SDK message.
                    if (loadParams.adLoader != null && !loadParams.adLoader.isReady()) {
                        loadParams.adLoader.loadAd("ssp");
                    } else {
                        if (loadParams.fullScreenListener != null) {
                            loadParams.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + message);
                        }
                    }
                }

                @Override
                public void onAdSkip() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdSkip ");
                    AdEventReporter.reportSkip(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        // A skip ends the splash like a dismissal: onSkippedVideo, then a reward
                        // verification of true, the preload and the renderListener notice.
                        fullScreenAdWrapper.getAdInteractionListener().onSkippedVideo();
                        fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdSkip preLoadWfVideoAd");
                    RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.renderListener != null) {
                        fullScreenAdWrapper.renderListener.onRenderFail("ssp onAdSkip");
                    }
                }

                @Override
                public void onAdExposed() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdExposed");
                    AdEventReporter.reportDisplayDuration(fullScreenAdWrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                }

                @Override
                public void onAdCacheSuccess() {
                    //广告物料加载成功，可以开始展示
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onAdCacheSuccess");
                    AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), fullScreenAdWrapper.sspSplashAd);
                    info.pageSource = loadParams.pageSource;//设置请求Tag
                    try {
                        if ("2".equals(androidAdSlot.getWf_switch())) {
                            // Same price rule as loadBaiduSplashAd, including the order in which
                            // ecpm, cpm and ecpmLevel are assigned.
                            info.ecpm = Integer.parseInt(fullScreenAdWrapper.sspSplashAd.getECPMLevel());
                            info.cpm = String.format("%.2f", (Float.parseFloat(fullScreenAdWrapper.sspSplashAd.getECPMLevel()) / 100)).replace(",", ".");
                            info.ecpmLevel = fullScreenAdWrapper.sspSplashAd.getECPMLevel();
                        } else {
                            info.cpm = androidAdSlot.getCpm();
                        }
                    } catch (Exception ignored) {
                    }
                    info.wfSort = androidAdSlot.getWf_sort();
                    info.wfSwitch = androidAdSlot.getWf_switch();
                    info.appInfo = androidAdSlot.getAppInfo();
                    info.adMode = "1";
                    info.webInfo = androidAdSlot.getWebInfo();
                    info.unitId = androidAdSlot.getUnitId();
                    info.validTime = androidAdSlot.getValid_time();
                    info.loadDuration = System.currentTimeMillis() - androidAdSlot.getStartFetchTime();
                    fullScreenAdWrapper.setAdInfo(info);
                    AdEventReporter.reportLoadSuccess(info);
                    info.loadDuration = 0;
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportCached(info);
                    }
                    if ("2".equals(info.wfSwitch)) {
                        BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "请求SSP bidding开屏广告成功 cpm=" + info.cpm);
                    } else {
                        BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "请求SSP开屏广告成功 cpm=" + info.cpm);
                    }
                    // Buffered with a loader goes to onData; anything else goes to
                    // fullScreenListener.
                    if (loadParams.adLoader != null && loadParams.isBuff) {
                        loadParams.adLoader.onData(fullScreenAdWrapper);
                    } else {
                        if (loadParams.fullScreenListener != null) {
                            loadParams.fullScreenListener.onLoad(fullScreenAdWrapper);
                        }
                    }
                }

                @Override
                public void onLpClosed() {
                    // 落地页被关闭
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp lp页面关闭");
                    // Closing the landing page here counts as a close, not a skip as in
                    // loadBaiduSplashAd, and ends the splash the same way as onAdDismissed.
                    AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                        fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onLpClosed preLoadWfVideoAd");
                    RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
                    if (fullScreenAdWrapper.renderListener != null) {
                        fullScreenAdWrapper.renderListener.onRenderFail("ssp onLpClosed");
                    }
                }

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + "ssp onADLoaded");
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_SPLASH_LOG", slotUnitLog + " ssp onAdCacheFailed");
                }
            };
            //请求开屏广告，宽高取屏幕尺寸（dp）
            RequestParameters.Builder builder = new RequestParameters.Builder();
            // Same request as loadBaiduSplashAd but without the timeout extra.
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            float dpWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int screenHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float dpHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeight);
            builder.setWidth((int) (dpWidth));
            builder.setHeight((int) (dpHeight));
            SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), androidAdSlot.getUnitId(), builder.build(), interactionListener);
            fullScreenAdWrapper.sspSplashAd = splashAd;
            // 加载广告
            splashAd.load();
        } catch (Exception e) {
            // Setup failures get no error report; routing matches onAdFailed with code 1.
            BLogger.e("UAD_SPLASH_LOG", "ssp splash error:" + e.getMessage());
            if (loadParams.adLoader != null && !loadParams.adLoader.isReady()) {
                loadParams.adLoader.loadAd("ssp");
            } else if (loadParams.fullScreenListener != null) {
                loadParams.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    /**
     * Builds the map that the SDK's biddingSuccess and biddingFail receive. ecpm is truncated to
     * an int, adn is parsed as an Integer (a non-numeric string throws), ad_time is in seconds,
     * and bid_t comes from wfSwitch: "2" gives 3, "1" gives 2, and anything else, empty or null
     * gives 4. For example 350.7, "2" and "1" give ecpm 350, adn 2 and bid_t 2.
     */
    private static LinkedHashMap<String, Object> buildBidParams(double ecpm, String adn, String wfSwitch) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ecpm", (int) ecpm);
        params.put("adn", Integer.valueOf(adn));
        params.put("ad_time", System.currentTimeMillis() / 1000);
        int bidT = 4;
        if (!TextUtils.isEmpty(wfSwitch)) {
            if ("2".equals(wfSwitch)) {
                bidT = 3;
            } else if ("1".equals(wfSwitch)) {
                bidT = 2;
            } else {
                // 按照瀑布流类型处理
                bidT = 4;
            }
        }
        params.put("bid_t", bidT);
        return params;
    }

    /**
     * Adds reason after the four keys of buildBidParams; the loss path uses 203 and 201.
     */
    private static LinkedHashMap<String, Object> buildBidParamsWithReason(double ecpm, String adn, String wfSwitch, int reason) {
        LinkedHashMap<String, Object> params = buildBidParams(ecpm, adn, wfSwitch);
        params.put("reason", reason);
        return params;
    }

    /**
     * Tells the SDK object inside ownAd that it won, passing the competitor's price in cents. The
     * reward branch runs whenever ownAd is a reward ad, with or without a reward competitor; the
     * other formats need both arguments to share the type. Any exception, such as a failed cast or
     * price parse, is reported as a bidding error instead of being thrown.
     */
    public static void sendWinNotification(long slotId, Object ownAd, Object otherAd) {
        try {
            if (ownAd instanceof UnionRewardVideoAd) {
                if (ownAd != null && ((UnionRewardVideoAd) ownAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) ownAd).getAdInfo().ecpm, true);
                    double price;
                    String buffWfSwitch;
                    // adn stays "10" unless a reward competitor with AdInfo is present.
                    String adn = "10";
                    if (otherAd != null && (otherAd instanceof UnionRewardVideoAd) && ((UnionRewardVideoAd) otherAd).getAdInfo() != null) {
                        // Looked up for the competitor's slot even when its cpm is not "1".
                        int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherAd).getAdInfo().slotId);
                        // Prices go to the SDK in cents, so a competing cpm of "3.5" gives 350. A
                        // cpm of exactly "1" is replaced by the lowest cpm configured for the
                        // competitor's slotId; a lowest cpm of 2 gives 200.
                        price = 100 * Double.parseDouble("1".equals(((UnionRewardVideoAd) otherAd).getAdInfo().cpm) ? String.valueOf(cpm) : ((UnionRewardVideoAd) otherAd).getAdInfo().cpm);

                        BiddingReportData data = BiddingReporter.buildWinReport("ssp", (UnionRewardVideoAd) ownAd, (UnionRewardVideoAd) otherAd);
                        // When BiddingReporter returns a source, its report cpm replaces the price
                        // and is written back onto otherAd; a report cpm of 4.5 gives 450 and
                        // reportCpm "4.5". adn still comes from otherAd's own source here, unlike
                        // the loss path.
                        if (!TextUtils.isEmpty(data.getSource())) {
                            price = 100 * data.getReportCpm();
                            ((UnionRewardVideoAd) otherAd).getAdInfo().reportCpm = (price / 100) + "";
                            ((UnionRewardVideoAd) otherAd).getAdInfo().reportSource = data.getSource();
                        }

                        adn = toAdnCode(((UnionRewardVideoAd) otherAd).getAdInfo().source);
                        buffWfSwitch = ((UnionRewardVideoAd) otherAd).getAdInfo().wfSwitch;
                    } else {
                        // With no usable competitor, the price is the slot's average cpm in cents,
                        // for example 1.5 gives 150, with adn "10" and an empty wfSwitch, so bid_t
                        // is 4.
                        price = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        buffWfSwitch = "";
                    }
                    ((RewardVideoAdWrapper) ownAd).rewardVideoAd.biddingSuccess(
                            buildBidParams(price, adn, buffWfSwitch), new NoOpBiddingListener());

                    // The win is reported with ownAd's AdInfo and otherAd after the SDK call, so a
                    // throw in that call skips the report.
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionRewardVideoAd) ownAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ownAd instanceof UnionSplashAd && otherAd instanceof UnionSplashAd) {
                // The splash branch sends otherAd's ecpm as is; only wfSwitch and adn depend on
                // otherAd having AdInfo.
                if (ownAd != null && ((UnionSplashAd) ownAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏  sendWinNotification setBidEcpm=" + ((UnionSplashAd) ownAd).getAdInfo().ecpm, true);
                    String buffWfSwitch = "";
                    String adn = "10";
                    if (otherAd != null && ((UnionSplashAd) otherAd).getAdInfo() != null) {
                        buffWfSwitch = ((UnionSplashAd) otherAd).getAdInfo().wfSwitch;
                        adn = toAdnCode(((UnionSplashAd) otherAd).getAdInfo().source);
                    }
                    ((UnionSplashAd) ownAd).getBdSplashAd().biddingSuccess(
                            buildBidParams(((UnionSplashAd) otherAd).getAdInfo().ecpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionSplashAd) ownAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ownAd instanceof UnionInteractionAd && otherAd instanceof UnionInteractionAd) {
                if (ownAd != null && ((UnionInteractionAd) ownAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏  sendWinNotification setBidEcpm=" + ((UnionInteractionAd) ownAd).getAdInfo().ecpm, true);
                    String buffWfSwitch = "";
                    String adn = "10";
                    if (otherAd != null && ((UnionInteractionAd) otherAd).getAdInfo() != null) {
                        buffWfSwitch = ((UnionInteractionAd) otherAd).getAdInfo().wfSwitch;
                        adn = toAdnCode(((UnionInteractionAd) otherAd).getAdInfo().source);
                    }
                    ((UnionInteractionAd) ownAd).getBdExpressInterstitialAd().biddingSuccess(
                            buildBidParams(((UnionInteractionAd) otherAd).getAdInfo().ecpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionInteractionAd) ownAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ownAd instanceof UnionFeedAd && otherAd instanceof UnionFeedAd) {
                if (ownAd != null && ((UnionFeedAd) ownAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "ssp feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) ownAd).getAdInfo().ecpm, true);
                    String buffWfSwitch = "";
                    String adn = "10";
                    if (otherAd != null && ((UnionFeedAd) otherAd).getAdInfo() != null) {
                        buffWfSwitch = ((UnionFeedAd) otherAd).getAdInfo().wfSwitch;
                        adn = toAdnCode(((UnionFeedAd) otherAd).getAdInfo().source);
                    }
                    // In the feed and full-screen branches, the competitor's ecpm is used as
                    // is. It was taken from the SDK's ECPM level, which is already in cents.
                    int bidEcpm = ((UnionFeedAd) otherAd).getAdInfo().ecpm;
                    // Only one SDK object is told: the native feed response if present, else the
                    // express one. With neither, no SDK call is made but the win is still
                    // reported.
                    if (((UnionFeedAd) ownAd).getSspFeedAd() != null) {
                        ((UnionFeedAd) ownAd).getSspFeedAd().biddingSuccess(buildBidParams(bidEcpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    } else if (((UnionFeedAd) ownAd).getSspExpressFeedAd() != null) {
                        ((UnionFeedAd) ownAd).getSspExpressFeedAd().biddingSuccess(buildBidParams(bidEcpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    }
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionFeedAd) ownAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ownAd instanceof UnionFullScreenVideoAd && otherAd instanceof UnionFullScreenVideoAd) {
                if (ownAd != null && ((UnionFullScreenVideoAd) ownAd).getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG", "ssp full sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd) ownAd).getAdInfo().ecpm, true);
                    String buffWfSwitch = "";
                    String adn = "10";
                    if (otherAd != null && ((UnionFullScreenVideoAd) otherAd).getAdInfo() != null) {
                        buffWfSwitch = ((UnionFullScreenVideoAd) otherAd).getAdInfo().wfSwitch;
                        adn = toAdnCode(((UnionFullScreenVideoAd) otherAd).getAdInfo().source);
                    }
                    int bidEcpm = ((UnionFullScreenVideoAd) otherAd).getAdInfo().ecpm;
                    // Checked in the order sspInterstitialAd, sspFeedResponse, sspSplashAd; the
                    // first one present gets the notice.
                    if (((FullScreenAdWrapper) ownAd).sspInterstitialAd != null) {
                        ((FullScreenAdWrapper) ownAd).sspInterstitialAd.biddingSuccess(buildBidParams(bidEcpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    } else if (((FullScreenAdWrapper) ownAd).sspFeedResponse != null) {
                        ((FullScreenAdWrapper) ownAd).sspFeedResponse.biddingSuccess(buildBidParams(bidEcpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    } else if (((FullScreenAdWrapper) ownAd).sspSplashAd != null) {
                        ((FullScreenAdWrapper) ownAd).sspSplashAd.biddingSuccess(buildBidParams(bidEcpm, adn, buffWfSwitch), new NoOpBiddingListener());
                    }
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionFullScreenVideoAd) ownAd).getAdInfo(), otherAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // The localized exception message is sent with the third_bidding_win tag.
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }

    }

    /**
     * Turns off the SDK's dialog on skip before showing; a null ad is reported as a show failure.
     */
    public static void showRewardVideo(RewardVideoAd rewardVideoAd, AdInfo info) {
        if (rewardVideoAd != null) {
            rewardVideoAd.setShowDialogOnSkip(false);
            rewardVideoAd.show();
        } else {
            AdEventReporter.reportShowFail(info, "ssp");
        }
    }

    /**
     * A null ad is reported as a show failure; an ad that is not ready is neither shown nor
     * reported.
     */
    public static void showExpressInterstitial(ExpressInterstitialAd expressInterstitialAd, AdInfo info, Activity activity) {
        if (expressInterstitialAd != null) {
            if (expressInterstitialAd.isReady()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                expressInterstitialAd.show(activity);
            }
        } else {
            AdEventReporter.reportShowFail(info, "ssp");
        }
    }

    /**
     * Maps the ad's source to the code sent as custom ext "A": tt 1, ssp 2, gdt 3, ks 4, anything
     * else 5. This table differs from toAdnCode. A null adInfo leaves dspCode unchanged.
     */
    private static void setDspCode(AdInfo adInfo) {
        if (adInfo != null) {
            if ("tt".equals(adInfo.source)) {
                dspCode = "1";
            } else if ("ssp".equals(adInfo.source)) {
                dspCode = "2";
            } else if ("gdt".equals(adInfo.source)) {
                dspCode = "3";
            } else if ("ks".equals(adInfo.source)) {
                dspCode = "4";
            } else {
                dspCode = "5";
            }

        }
    }

    /**
     * Converts the cpm in yuan to whole cents by truncation: "3.456" gives 345. A null adInfo or
     * an unparsable cpm is swallowed and leaves the previous ecpm.
     */
    private static void setEcpm(AdInfo adInfo) {
        try {
            // 元转为分
            ecpm = "" + (int) (Double.parseDouble(adInfo.cpm) * 100);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends nothing itself: it only updates dspCode and ecpm, which the next reward request reads,
     * and logs them. The log line reads adInfo.unitId, so adInfo must be non-null.
     */
    public static void reportToBaidu(AdInfo adInfo) {
        setDspCode(adInfo);
        setEcpm(adInfo);
        BLogger.d("UAD_LOG", "百度上报的dsp=" + dspCode + " ecpm=" + ecpm + " unitId=" + adInfo.unitId + " cpm=" + adInfo.cpm);
    }

    /**
     * Ignores an empty key or a null info; a second add for the same package replaces the earlier
     * AdInfo.
     */
    public static void addInstallListener(String key, AdInfo info) {
        if (!TextUtils.isEmpty(key) && info != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进SSP安装监听队列 " + key);
            installListeners.put(key, info);
        }
    }

    /**
     * Removes the entry so each registration reports at most one install; returns true only when
     * the key was registered.
     */
    public static boolean reportInstallEvent(String key) {
        if (installListeners != null && installListeners.size() != 0) {
            AdInfo info = installListeners.remove(key);
            if (info != null) {
                BLogger.d("UAD_LOG", "安装SSP广告事件上报 " + key);
                AdEventReporter.reportInstall(info);
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a source name to the adn code in bidding params: tt 1, gdt 2, ks 3, ssp 9, anything
     * else or null 10.
     */
    private static String toAdnCode(String source) {
        if ("tt".equals(source)) {
            return "1";
        } else if ("gdt".equals(source)) {
            return "2";
        } else if ("ks".equals(source)) {
            return "3";
        } else if ("ssp".equals(source)) {
            return "9";
        } else {
            return "10";
        }
    }

    /**
     * Sends the loss notice to the SDK object inside loser. Price, adn and wfSwitch come from the
     * winner. Reason 203 is sent when the winner has a price and 201 when it is absent. adn
     * defaults to "1" here, but to "10" in the full-screen branch and when the winner is absent.
     */
    public static void sendLossNotification(long slotId, Object winner, Object loser) {
        // A branch is chosen when either winner or loser has the format's type, checked in the
        // order reward, splash, interstitial, feed, full-screen; the casts that follow assume both
        // share that type.
        try {
            if (winner instanceof UnionRewardVideoAd || loser instanceof UnionRewardVideoAd) {
                String buffWfSwitch = "";
                // adn starts at "1", but each path here that sends a notice replaces it: with
                // winner info from toAdnCode, without it by "10".
                String adn = "1";
                double price = 0;
                // A winner without AdInfo matches neither branch, so no notice is sent.
                if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winner).getAdInfo().slotId);
                    // Same price rule as the win path: yuan times 100, with a cpm of "1" replaced
                    // by the lowest cpm for winner's slotId.
                    price = 100 * Double.parseDouble("1".equals(((UnionRewardVideoAd) winner).getAdInfo().cpm) ? String.valueOf(cpm) : ((UnionRewardVideoAd) winner).getAdInfo().cpm);
                    buffWfSwitch = ((UnionRewardVideoAd) winner).getAdInfo().wfSwitch;
                    // source starts as the winner's own source.
                    String source = ((UnionRewardVideoAd) winner).getAdInfo().source;

                    BiddingReportData data = BiddingReporter.buildLossReport("ssp", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                    // A BiddingReporter source overrides both the price and the source used for
                    // adn. It also writes reportCpm and reportSource onto loser.
                    if (!TextUtils.isEmpty(data.getSource())) {
                        price = 100 * data.getReportCpm();
                        ((UnionRewardVideoAd) loser).getAdInfo().reportCpm = (price / 100) + "";
                        ((UnionRewardVideoAd) loser).getAdInfo().reportSource = data.getSource();
                        source = data.getSource();
                    }

                    adn = toAdnCode(source);
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification reportPrice=" + price + " adn=" + adn, true);
                    ((RewardVideoAdWrapper) loser).rewardVideoAd.biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                    // The winner's AdInfo is reported with the loser object and the
                    // third_bidding_loss tag.
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "third_bidding_loss");
                } else if (winner == null && loser != null) {
                    //自己无广告
                    double avgCpm = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((RewardVideoAdWrapper) loser).rewardVideoAd.biddingFail(buildBidParamsWithReason(avgCpm, "10", "", 201), new NoOpBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, null, loser, "third_bidding_loss");
                }
            } else if (winner instanceof UnionSplashAd || loser instanceof UnionSplashAd) {
                //开屏
                String buffWfSwitch = "";
                String adn = "1";
                AdInfo info = null;
                // The splash price starts at the slot's average cpm. It is replaced by winner's cpm
                // in cents when winner carries info.
                double price = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                if (winner instanceof UnionSplashAd && winner != null && ((UnionSplashAd) winner).getAdInfo() != null) {
                    info = ((UnionSplashAd) winner).getAdInfo();
                    // A winner cpm of "2.5" gives 250; a null or non-numeric cpm throws and is
                    // reported as a bidding error.
                    price = 100 * Double.parseDouble(info.cpm);
                    buffWfSwitch = info.wfSwitch;
                    adn = toAdnCode(info.source);
                }
                BLogger.d("UAD_BIDDING_LOG", "SSP开屏 sendLossNotification reportPrice=" + price, true);
                ((UnionSplashAd) loser).getBdSplashAd().biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                // info stays null when the winner had no AdInfo.
                AdEventReporter.reportBidding("ssp", slotId, info, loser, "third_bidding_loss");
            } else if (winner instanceof UnionInteractionAd || loser instanceof UnionInteractionAd) {
                //插屏
                String buffWfSwitch = "";
                String adn = "1";
                // Without winner info, the slot's average cpm in cents is sent, as in the splash branch.
                double price = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                if (winner instanceof UnionInteractionAd && winner != null && ((UnionInteractionAd) winner).getAdInfo() != null) {
                    price = 100 * Double.parseDouble(((UnionInteractionAd) winner).getAdInfo().cpm);
                    buffWfSwitch = ((UnionInteractionAd) winner).getAdInfo().wfSwitch;
                    adn = toAdnCode(((UnionInteractionAd) winner).getAdInfo().source);
                }
                BLogger.d("UAD_BIDDING_LOG", "SSP插屏 sendLossNotification reportPrice=" + price, true);
                ((UnionInteractionAd) loser).getBdExpressInterstitialAd().biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                // Only the winner's AdInfo is reported, or null when there is no winner.
                AdEventReporter.reportBidding("ssp", slotId, winner != null ? ((UnionInteractionAd) winner).getAdInfo() : null, loser, "third_bidding_loss");
            } else if (winner instanceof UnionFeedAd || loser instanceof UnionFeedAd) {
                String buffWfSwitch = "";
                String adn = "1";
                // Without winner info, the slot's average cpm in cents is sent, as in the splash branch.
                double price = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                if (winner != null && ((UnionFeedAd) winner).getAdInfo() != null) {
                    price = 100 * Double.parseDouble(((UnionFeedAd) winner).getAdInfo().cpm);
                    buffWfSwitch = ((UnionFeedAd) winner).getAdInfo().wfSwitch;
                    adn = toAdnCode(((UnionFeedAd) winner).getAdInfo().source);
                }
                BLogger.d("UAD_FEED_LOG", "ssp信息流 sendLossNotification reportPrice=" + price, true);
                // Same choice as the win path: the native response first, else the express one;
                // with neither, no SDK call is made.
                if (((UnionFeedAd) loser).getSspFeedAd() != null) {
                    ((UnionFeedAd) loser).getSspFeedAd().biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                } else if (((UnionFeedAd) loser).getSspExpressFeedAd() != null) {
                    ((UnionFeedAd) loser).getSspExpressFeedAd().biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                }
                AdEventReporter.reportBidding("ssp", slotId, winner != null ? ((UnionFeedAd) winner).getAdInfo() : null, loser, "third_bidding_loss");
            } else if (winner instanceof UnionFullScreenVideoAd || loser instanceof UnionFullScreenVideoAd) {
                //普通全屏
                String buffWfSwitch = "";
                String adn = "10";
                // The full-screen price is the larger of the fallback cpm and winner's cpm, both in
                // cents. A fallback of 2.0 and a cpm of "3.5" give 350. If the result is still 0
                // or below, the slot's average cpm is used.
                double price = 100 * AdCacheUtil.getFallbackCpm();
                AdInfo info = null;
                if (winner != null && winner instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd) winner).getAdInfo() != null) {
                    info = ((UnionFullScreenVideoAd) winner).getAdInfo();
                    if (price < 100 * Double.parseDouble(info.cpm)) {
                        price = 100 * Double.parseDouble(info.cpm);
                    }
                    adn = toAdnCode(info.source);
                    buffWfSwitch = info.wfSwitch;
                }
                if (price <= 0) {
                    price = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                }
                BLogger.d("UAD_FULL_LOG", "ssp full sendLossNotification reportPrice=" + price, true);
                // Same object order as the win path: sspInterstitialAd, then sspFeedResponse, then
                // sspSplashAd.
                if (((FullScreenAdWrapper) loser).sspInterstitialAd != null) {
                    ((FullScreenAdWrapper) loser).sspInterstitialAd.biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                } else if (((FullScreenAdWrapper) loser).sspFeedResponse != null) {
                    ((FullScreenAdWrapper) loser).sspFeedResponse.biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                } else if (((FullScreenAdWrapper) loser).sspSplashAd != null) {
                    ((FullScreenAdWrapper) loser).sspSplashAd.biddingFail(buildBidParamsWithReason(price, adn, buffWfSwitch, 203), new NoOpBiddingListener());
                }
                // Without winner info, a fresh AdInfo holding only the price in yuan is reported;
                // 350 gives "3.5".
                if (info == null) {
                    info = new AdInfo();
                    info.cpm = price / 100 + "";
                }
                AdEventReporter.reportBidding("ssp", slotId, info, loser, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Express feed loader for AdLoadParams callers. Each returned response becomes its own
     * FullScreenAdWrapper and is delivered separately, so a batch of three gives three onData or
     * onLoad calls. Failures go through handleError when a loader exists.
     */
    public static void loadSspExpressFeedList(UnionAdSlot androidAdSlot, final AdLoadParams loadParams) {
        if (loadParams == null) return;
        if (null == androidAdSlot || !sdkInitialized) {
            if (loadParams.fullScreenListener != null) {
                loadParams.fullScreenListener.onError(60006, "请求ssp全屏信息流广告错误");
            }
            if (!loadParams.isBuff) {
                // The report uses 60001 when the SDK is initialized, which means the slot was
                // null, and 60006 otherwise; the listener sees 60006 in both cases.
                AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + loadParams.isBuff, true);
            return;
        }
        AdEventReporter.reportRequest(androidAdSlot, "ssp", loadParams.isBuff);
        BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + androidAdSlot.getUnitId() + " expressViewWidth=" + androidAdSlot.getExpressViewWidth());
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), androidAdSlot.getUnitId());
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mBaiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                if (list == null || list.size() == 0) {
                    // An empty batch counts as a failure: handleError(-1, ...) decides whether the
                    // loader moves on, otherwise the listener gets -1; 60008 is reported even for
                    // buffered loads.
                    if (loadParams.adLoader != null) {
                        if (!loadParams.adLoader.handleError(-1, "请求SSP模板信息流广告无返回数据")) {
                            loadParams.adLoader.loadAd("ssp");
                        }
                    } else {
                        if (loadParams.fullScreenListener != null) {
                            loadParams.fullScreenListener.onError(-1, "请求SSP模板信息流广告无返回数据");
                        }
                    }
                    AdEventReporter.reportError(androidAdSlot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求SSP模板信息流广告无返回数据");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), list.get(i));
                    info.pageSource = loadParams.pageSource;
                    info.appInfo = androidAdSlot.getAppInfo();
                    info.webInfo = androidAdSlot.getWebInfo();
                    info.template = androidAdSlot.getTemplate();
                    info.expressViewWidth = androidAdSlot.getExpressViewWidth();
                    info.expressViewHeight = androidAdSlot.getExpressViewHeight();
                    try {
                        if ("2".equals(androidAdSlot.getWf_switch())) {
                            info.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                            info.cpm = String.format("%.2f", (Float.parseFloat(list.get(i).getECPMLevel()) / 100)).replace(",", ".");
                            info.ecpmLevel = list.get(i).getECPMLevel();
                        } else {
                            info.cpm = androidAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                    }
                    info.wfSwitch = androidAdSlot.getWf_switch();
                    info.wfSort = androidAdSlot.getWf_sort();
                    info.validTime = androidAdSlot.getValid_time();
                    info.rtyCount = androidAdSlot.getRty_cn();
                    // This constructor takes only the express response and its AdInfo.
                    FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(list.get(i), info);
                    AdEventReporter.reportLoadSuccess(info);
                    info.loadDuration = 0;
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportCached(info);
                    }
                    BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + info.cpm);
                    // Hand-off per item, with the same buffered rule as the reward path.
                    if (loadParams.adLoader != null && loadParams.isBuff) {
                        loadParams.adLoader.onData(fullScreenAdWrapper);
                    } else {
                        if (loadParams.fullScreenListener != null) {
                            loadParams.fullScreenListener.onLoad(fullScreenAdWrapper);
                        }
                    }
                }
            }

            @Override
            public void onNoAd(int code, String msg, ExpressResponse response) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + msg);
                    }
                    // The SDK's own code goes to handleError here, not 60007.
                    if (loadParams.adLoader != null) {
                        if (!loadParams.adLoader.handleError(code, msg)) {
                            loadParams.adLoader.loadAd("ssp");
                        }
                    } else {
                        if (loadParams.fullScreenListener != null) {
                            loadParams.fullScreenListener.onError(code, msg);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse response) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + msg + " isBuff:" + loadParams.isBuff, !loadParams.isBuff);
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + msg);
                    }
                    if (loadParams.adLoader != null) {
                        if (!loadParams.adLoader.handleError(code, msg)) {
                            loadParams.adLoader.loadAd("ssp");
                        }
                    } else {
                        if (loadParams.fullScreenListener != null) {
                            loadParams.fullScreenListener.onError(code, msg);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }
        });
    }

    /**
     * Express feed loader for UnionFeedAdListener callers: the same request as
     * loadSspExpressFeedList, but the batch is delivered in one onLoad call and failures use the
     * isReady rule instead of handleError.
     */
    public static void loadSspExpressFeedAd(UnionAdSlot androidAdSlot, final UnionFeedAd.UnionFeedAdListener loadListener,
                                            final AdLoader loader, String requestTag, boolean isBuff) {
        if (androidAdSlot != null && sdkInitialized) {
            AdEventReporter.reportRequest(androidAdSlot, "ssp", isBuff);
            BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + androidAdSlot.getUnitId() + " expressViewWidth=" + androidAdSlot.getExpressViewWidth());
            BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), androidAdSlot.getUnitId());
            RequestParameters requestParameters = new RequestParameters.Builder().build();
            mBaiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    if (list == null || list.size() == 0) {
                        if (loader != null && !loader.isReady()) {
                            loader.loadAd("ssp");
                        } else {
                            if (loadListener != null) {
                                loadListener.onError(-1, "请求SSP信息流模版广告无返回数据");
                            }
                        }
                        // Reported for buffered and non-buffered loads alike.
                        AdEventReporter.reportError(androidAdSlot.getSlotId(), "ssp", 60008, "");
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告无返回数据");
                        return;
                    }
                    // Wrappers are collected only when a listener exists; load success is reported
                    // for each response.
                    List<UnionFeedAd> feedAdList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo info = AdInfo.create(androidAdSlot.getSlotId(), androidAdSlot.getUnitId(), list.get(i));
                        info.pageSource = requestTag;
                        info.appInfo = androidAdSlot.getAppInfo();
                        info.webInfo = androidAdSlot.getWebInfo();
                        info.template = androidAdSlot.getTemplate();
                        info.expressViewWidth = androidAdSlot.getExpressViewWidth();
                        info.expressViewHeight = androidAdSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(androidAdSlot.getWf_switch())) {
                                info.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                                info.cpm = String.format("%.2f", (Float.parseFloat(list.get(i).getECPMLevel()) / 100)).replace(",", ".");
                                info.ecpmLevel = list.get(i).getECPMLevel();
                            } else {
                                info.cpm = androidAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                        }
                        info.wfSwitch = androidAdSlot.getWf_switch();
                        info.wfSort = androidAdSlot.getWf_sort();
                        info.validTime = androidAdSlot.getValid_time();
                        info.rtyCount = androidAdSlot.getRty_cn();
                        FeedAdWrapper feedAdWrapper = new FeedAdWrapper(list.get(i), info, isBuff, androidAdSlot);
                        if (loadListener != null) {
                            feedAdList.add(feedAdWrapper);
                        }
                        AdEventReporter.reportLoadSuccess(info);
                        // Unlike loadSspFeedAd, this path also reports the cached event for
                        // non-buffered loads.
                        info.loadDuration = 0;
                        if (!isBuff) {
                            AdEventReporter.reportCached(info);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + info.cpm);
                    }
                    if (loadListener != null) {
                        loadListener.onLoad(feedAdList);
                    }
                }

                @Override
                public void onNoAd(int code, String msg, ExpressResponse response) {
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + msg + " isBuff:" + isBuff, !isBuff);
                        // The hand-off comes before the error report here, the reverse of
                        // loadSspExpressFeedList.
                        if (loader != null && !loader.isReady()) {
                            loader.loadAd("ssp");
                        } else {
                            if (loadListener != null) {
                                loadListener.onError(code, msg);
                            }
                        }
                        if (!isBuff) {
                            AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onNativeFail(int code, String msg, ExpressResponse response) {
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + msg + " isBuff:" + isBuff, !isBuff);
                        if (loader != null && !loader.isReady()) {
                            loader.loadAd("ssp");
                        } else {
                            if (loadListener != null) {
                                loadListener.onError(code, msg);
                            }
                        }
                        if (!isBuff) {
                            AdEventReporter.reportError(androidAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {

                }
            });
        } else {
            // The listener gets 60006 whether the slot was null or the SDK was not initialized;
            // the report tells the two apart as 60001 and 60006.
            if (loadListener != null) {
                loadListener.onError(60006, "请求ssp信息流广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportError(androidAdSlot == null ? 0 : androidAdSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + isBuff, true);
        }
    }

}
