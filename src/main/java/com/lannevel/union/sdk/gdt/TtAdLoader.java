/*
 * Adapts the TTAdSdk ad library to this union layer: init configures and starts the SDK, and each
 * load method turns a UnionAdSlot into an AdSlot, requests one ad format, wraps each returned ad
 * with an AdInfo filled from the slot, and reports request, load, cache, error and duplicate
 * events through AdEventReporter. A result goes either to a listener or, for a preload (isBuff),
 * to an AdLoader. The AdLoader is also handed control through loadAd("tt") when a request fails or
 * returns nothing. Every public load method except loadBanner first checks the static initialized
 * flag, which only the start success callback sets, so loads made before that callback take their
 * error branches. sendWinNotification and sendLossNotification pass bidding outcomes to the SDK
 * objects inside the wrappers, with prices as cpm times 100. installListeners keeps an AdInfo per
 * package name until reportInstallEvent reports it.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.BannerAdWrapper;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.InteractionAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.RewardChecker;
import com.lannevel.union.sdk.bidding.WaterfallSorter;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 头条广告
 */
public final class TtAdLoader {
    /**
     * The app id last accepted by init. init compares a new id against it to decide whether to
     * start again, and loadRewardVideo passes it to ExtraParamsUtils.getExtraParams for the media
     * extra.
     */
    private static String appId;
    /**
     * Set true only in the TTAdSdk.start success callback and never set back to false in this
     * class, so after a later re-init that fails it stays true. Being package-private, other
     * classes in this package can also read or write it.
     */
    static boolean initialized;

    /**
     * Rebuilt on every init that passes the guard. The custom controller is attached to it before
     * TTAdSdk.init receives it.
     */
    private static TTAdConfig adConfig;

    /**
     * Created lazily by addInstallListener. Being a WeakHashMap, an entry lasts only while its
     * packageName string is still strongly reachable somewhere else.
     */
    public static WeakHashMap<String, AdInfo> installListeners;

    /**
     * Loads one full-screen video. Returns quietly when adLoadParams is null. With isBuff the
     * request is a preload whose result goes to adLoadParams.adLoader; otherwise the result goes
     * to adLoadParams.fullScreenListener. A null slot and an uninitialized SDK both end in the error branch
     * below.
     */
    public static void loadFullScreenVideo(final UnionAdSlot slot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }

        if (slot != null && initialized) {
            // Pins the count to one on the caller's own slot object. The change must come before
            // the builder, which reads getAdCount back, and it stays on the slot after this call
            // returns.
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + adLoadParams.isBuff);
            // Preloads ask for TTAdLoadType.PRELOAD and other requests for LOAD. Slot orientation
            // 0 maps to 2 and any other value to 1 in the SDK setting. Image and express sizes are
            // fixed at 1080 by 1920 whatever the slot says.
            AdSlot adSlot = (new AdSlot.Builder())
                    .setCodeId(slot.getUnitId())
                    .setSupportDeepLink(true)
                    .setAdLoadType(adLoadParams.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setAdCount(slot.getAdCount())
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(1080.0F, 1920.0F)
                    .setOrientation((slot.getOrientation() == 0 ? 2 : 1)).build();
            // The request event is sent before the asynchronous call, so it is counted even when
            // the SDK later fails. The isBuff flag goes with it.
            AdEventReporter.reportRequest(slot, "tt", adLoadParams.isBuff);
            // The native object is built from whatever activity UnionActivityUtils reports as
            // current at this moment. The listener below runs later, when the SDK answers.
            TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                public void onError(int code, String message) {
                    // Every failure is sent through reportFail. The 60007 error event is added
                    // only for a non-preload, so a failed preload leaves just the reportFail
                    // record.
                    AdEventReporter.reportFail(slot, "tt", code, message);
                    if (!adLoadParams.isBuff) {
                        AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                    }

                    BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT全屏视频广告失败 " + code + " : " + message + " isBuff:" + adLoadParams.isBuff);
                    // When an adLoader is present it takes over and the listener is not told.
                    // handleError gets the SDK code first, and loadAd("tt") runs only when it
                    // returns false. The listener hears the error only when no adLoader was given.
                    if (adLoadParams.adLoader != null) {
                        if (!adLoadParams.adLoader.handleError(code, message)) {
                            adLoadParams.adLoader.loadAd("tt");
                        }
                    } else if (adLoadParams.fullScreenListener != null) {
                        adLoadParams.fullScreenListener.onError(code, message);
                    }
                }

                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    BLogger.d("UAD_LOG", "请求TT全屏视频广告  isBuff:" + adLoadParams.isBuff);
                    // A null ad without an SDK error is reported as 60008, again only for
                    // non-preloads.
                    if (!adLoadParams.isBuff && ttFullScreenVideoAd == null) {
                        AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                    }

                    if (ttFullScreenVideoAd == null) {
                        // A null ad goes to the adLoader only while it is not ready. A ready
                        // adLoader, or none, sends a -1 error to the listener instead. With a
                        // ready adLoader and no listener nobody is told.
                        if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                            adLoadParams.adLoader.loadAd("tt");
                        } else if (adLoadParams.fullScreenListener != null) {
                            adLoadParams.fullScreenListener.onError(-1, "请求TT全屏视频广告无返回数据 isBuff:" + adLoadParams.isBuff);
                        }
                        return;
                    }

                    // Each field copied here comes from the slot, so cpm, wf_switch, wf_sort,
                    // validity, counters and online status describe the waterfall layer the slot
                    // was configured with.
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 3, ttFullScreenVideoAd);
                    adInfo.pageSource = adLoadParams.pageSource;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    try {
                        // Under wf_switch "2" the price comes from the ad's media extra info: ecpm
                        // keeps the raw Integer, and cpm is it divided by 100 with two decimals,
                        // e.g. 1234 gives "12.34". The replace turns a locale comma, as in
                        // "12,34", into a period. Any other switch copies the slot's configured
                        // cpm. A missing or non-Integer price ends in the catch, which only logs,
                        // so cpm keeps its earlier value.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.validTime = slot.getValid_time();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.adMode = "1";
                    // loadDuration is the time since the slot started fetching, in the milliseconds
                    // of System.currentTimeMillis.
                    adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    adInfo.reqCount = slot.getReq_count();
                    adInfo.rtyCount = slot.getRty_cn();
                    adInfo.isForce = slot.isIs_force();
                    adInfo.adOnlineStatus = slot.getAd_online_staus();
                    // checkDuplicate is called for every loaded ad. A duplicate preload is
                    // reported and never wrapped, and the adLoader is asked through handleError
                    // whether to move on; false leads to loadAd("tt"). A duplicate on a normal
                    // load is delivered as usual.
                    boolean isDuplicate = RewardChecker.checkDuplicate(slot.getSlotId(), ttFullScreenVideoAd);
                    if (adLoadParams.isBuff && isDuplicate) {
                        BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                        AdEventReporter.reportDuplicate(adInfo);
                        if (adLoadParams.adLoader != null && !adLoadParams.adLoader.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            adLoadParams.adLoader.loadAd("tt");
                        }

                    } else {
                        FullScreenAdWrapper unionAd = new FullScreenAdWrapper(ttFullScreenVideoAd, adInfo);
                        // The load event is reported with the fetch latency first. loadDuration is
                        // then zeroed, so later reports built from this same AdInfo carry 0.
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        if (!adLoadParams.isBuff) {
                            AdEventReporter.reportCached(adInfo);
                        }
                        BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");

                        // The adLoader receives the wrapper only for a preload. A normal load goes
                        // to fullScreenListener even when an adLoader was given, and a preload
                        // without an adLoader also falls through to the listener.
                        if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                            adLoadParams.adLoader.onData(unionAd);
                        } else if (adLoadParams.fullScreenListener != null) {
                            adLoadParams.fullScreenListener.onLoad(unionAd);
                        }
                    }
                }

                // Both cache callbacks are left empty: the ad is handed on from
                // onFullScreenVideoAdLoad without waiting for the SDK to report that the video is
                // cached.
                public void onFullScreenVideoCached() {
                }

                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                }
            });
        } else {
            // In this error branch only fullScreenListener is notified.
            if (adLoadParams.fullScreenListener != null) {
                adLoadParams.fullScreenListener.onError(60006, "请求TT全屏视频广告错误");
            }

            if (!adLoadParams.isBuff) {
                // The code sent depends on which check failed. With the SDK initialized the cause
                // can only be a null slot, and 60001 is sent; otherwise 60006. A null slot is
                // reported with slotId 0. Preloads skip this event.
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }

            BLogger.e("UAD_LOG", (slot == null ? null : slot.getUnitId()) + " 请求TT全屏视频广告错误60006 isBuff:" + adLoadParams.isBuff, true);
        }
    }

    /**
     * Reads the label the PackageManager gives for this application. Any exception, including a
     * label that is not a String and so fails the cast, is swallowed and the empty string is
     * returned.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = context.getApplicationInfo();
            appName = (String) packageManager.getApplicationLabel(appInfo);
        } catch (Exception ignored) {
        }
        return appName;
    }

    /**
     * 多平台竞价
     */
    public static void sendWinNotification(long slotId, Object mainAd, Object otherAds) {

        // At most one branch runs, picked by the type of mainAd. The reward branch needs only
        // mainAd to be a UnionRewardVideoAd; every other branch also requires otherAds to be of
        // the same type. win receives the runner-up price as cpm times 100, and setPrice receives
        // the winner's own ecpm. Any exception, such as a failed cast or a cpm string that does
        // not parse, ends in the catch below instead of reaching the caller.
        try {
            if (mainAd instanceof UnionRewardVideoAd) {
                if (mainAd != null && ((UnionRewardVideoAd) mainAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd) mainAd).getAdInfo().ecpm, true);
                    double reportPrice;
                    // A runner-up cpm of exactly "1" is replaced by the lowest cpm configured for
                    // its slotId before scaling by 100.
                    if (otherAds != null && otherAds instanceof UnionRewardVideoAd) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().
                                getLowestCpm(((UnionRewardVideoAd) otherAds).getAdInfo().slotId);
                        // For example a runner-up cpm of "3.5" gives 350.0, and a cpm of "1" with
                        // a lowest cpm of 2 for its slot gives 200.0.
                        reportPrice = Double.parseDouble(
                                "1".equals(((UnionRewardVideoAd) otherAds).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) otherAds).getAdInfo().cpm)
                                * 100.d;
                        // buildWinReport may supply a different reporting price. When its source
                        // is non-empty, reportCpm times 100 replaces the price computed above, and
                        // the runner-up AdInfo records that cpm and source, e.g. a reportCpm of
                        // 3.5 is sent as 350.0 and stored as "3.5".
                        BiddingReportData reportData = BiddingReporter.buildWinReport("tt", ((UnionRewardVideoAd) mainAd), ((UnionRewardVideoAd) otherAds));
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            reportPrice = reportData.getReportCpm() * 100.d;
                            ((UnionRewardVideoAd) otherAds).getAdInfo().reportCpm = reportPrice / 100.d + "";
                            ((UnionRewardVideoAd) otherAds).getAdInfo().reportSource = reportData.getSource();
                        }
                    } else {
                        // Without a rewarded runner-up, the slot's average cpm times 100 is sent
                        // instead, so an average of 4 gives 400.0.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.d;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd) mainAd).getAdInfo().ecpm, true);
                    ((RewardVideoAdWrapper) mainAd).ttRewardVideoAd.win(reportPrice);
                    ((RewardVideoAdWrapper) mainAd).ttRewardVideoAd.setPrice((double) ((UnionRewardVideoAd) mainAd).getAdInfo().ecpm);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionRewardVideoAd) mainAd).getAdInfo(), otherAds, "third_bidding_win");
                }
            } else if (mainAd instanceof UnionSplashAd && otherAds instanceof UnionSplashAd) {
                if (mainAd != null && ((UnionSplashAd) mainAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) mainAd).getAdInfo().ecpm, true);
                    // The splash, interstitial, banner and feed branches parse the runner-up cpm
                    // directly, with no "1" substitution and no buildWinReport step: a cpm of
                    // "2.5" gives 250.0.
                    double reportPrice = Double.parseDouble(((UnionSplashAd) otherAds).getAdInfo().cpm) * 100.d;
                    ((UnionSplashAd) mainAd).getTTSplashAd().win(reportPrice);
                    ((UnionSplashAd) mainAd).getTTSplashAd().setPrice((double) ((UnionSplashAd) mainAd).getAdInfo().ecpm);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionSplashAd) mainAd).getAdInfo(), otherAds, "third_bidding_win");
                }
            } else if (mainAd instanceof UnionInteractionAd && otherAds instanceof UnionInteractionAd) {
                if (mainAd != null && ((UnionInteractionAd) mainAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) mainAd).getAdInfo().ecpm, true);
                    double reportPrice = Double.parseDouble(((UnionInteractionAd) otherAds).getAdInfo().cpm) * 100.d;
                    ((UnionInteractionAd) mainAd).getTTFullScreenVideoAd().win(reportPrice);
                    ((UnionInteractionAd) mainAd).getTTFullScreenVideoAd().setPrice((double) ((UnionInteractionAd) mainAd).getAdInfo().ecpm);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionInteractionAd) mainAd).getAdInfo(), otherAds, "third_bidding_win");
                }
            } else if (mainAd instanceof UnionBannerAd && otherAds instanceof UnionBannerAd) {
                if (mainAd != null && ((UnionBannerAd) mainAd).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "TT banner sendWinNotification ecpm=" + ((UnionBannerAd) mainAd).getAdInfo().ecpm, true);
                    double reportPrice = Double.parseDouble(((UnionBannerAd) otherAds).getAdInfo().cpm) * 100.d;
                    ((BannerAdWrapper) mainAd).ttBannerAd.win(reportPrice);
                    ((BannerAdWrapper) mainAd).ttBannerAd.setPrice((double) ((UnionBannerAd) mainAd).getAdInfo().ecpm);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionBannerAd) mainAd).getAdInfo(), otherAds, "third_bidding_win");
                }
            } else if (mainAd instanceof UnionFeedAd && otherAds instanceof UnionFeedAd) {
                if (mainAd != null && ((UnionFeedAd) mainAd).getAdInfo() != null) {
                    double reportPrice = Double.parseDouble(((UnionFeedAd) otherAds).getAdInfo().cpm) * 100.d;
                    BLogger.d("UAD_FEED_LOG", "tt feed sendWinNotification ecpm=" + ((UnionFeedAd) mainAd).getAdInfo().ecpm, true);
                    ((UnionFeedAd) mainAd).getTtNativeExpressAd().win(reportPrice);
                    ((UnionFeedAd) mainAd).getTtNativeExpressAd().setPrice((double) ((UnionFeedAd) mainAd).getAdInfo().ecpm);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionFeedAd) mainAd).getAdInfo(), otherAds, "third_bidding_win");
                }
            } else if (mainAd instanceof UnionFullScreenVideoAd && otherAds instanceof UnionFullScreenVideoAd) {
                if (mainAd != null && ((UnionFullScreenVideoAd) mainAd).getAdInfo() != null) {
                    // The price starts from the fallback cpm and is replaced by the runner-up's
                    // cpm when that has an AdInfo. If the result is zero or negative, the slot's
                    // average cpm is used: a runner-up cpm of "0" with an average of 3 yields
                    // 300.0.
                    double reportPrice = AdCacheUtil.getFallbackCpm() * 100.d;
                    if (otherAds != null && ((UnionFullScreenVideoAd) otherAds).getAdInfo() != null) {
                        reportPrice = Double.parseDouble(((UnionFullScreenVideoAd) otherAds).getAdInfo().cpm) * 100.d;
                    }
                    if (reportPrice <= 0) {
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    BLogger.d("UAD_FULL_LOG", "tt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) mainAd).getAdInfo().ecpm, true);
                    // A FullScreenAdWrapper may hold a full-screen video, a native express ad or a
                    // splash ad. The first non-null of the three fields, checked in this order,
                    // gets win and setPrice; if all are null only the bidding event is sent.
                    if (((FullScreenAdWrapper) mainAd).ttFullScreenAd != null) {
                        ((FullScreenAdWrapper) mainAd).ttFullScreenAd.win(reportPrice);
                        ((FullScreenAdWrapper) mainAd).ttFullScreenAd.setPrice((double) ((UnionFullScreenVideoAd) mainAd).getAdInfo().ecpm);
                    } else if (((FullScreenAdWrapper) mainAd).ttFeedAd != null) {
                        ((FullScreenAdWrapper) mainAd).ttFeedAd.win(reportPrice);
                        ((FullScreenAdWrapper) mainAd).ttFeedAd.setPrice((double) ((UnionFullScreenVideoAd) mainAd).getAdInfo().ecpm);
                    } else if (((FullScreenAdWrapper) mainAd).ttSplashAd != null) {
                        ((FullScreenAdWrapper) mainAd).ttSplashAd.win(reportPrice);
                        ((FullScreenAdWrapper) mainAd).ttSplashAd.setPrice((double) ((UnionFullScreenVideoAd) mainAd).getAdInfo().ecpm);
                    }
                    AdEventReporter.reportBidding("tt", slotId, ((UnionFullScreenVideoAd) mainAd).getAdInfo(), otherAds, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Failures are reported as a bidding error under "third_bidding_win"; the SDK ad is
            // not told anything further.
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Starts the SDK when a non-empty appId arrives before any success, or when a stored appId
     * exists and a different one arrives. Because && binds tighter than ||, the second case starts
     * the SDK again even after success, while repeating the same appId after success does nothing.
     * Before success, every call with a non-empty appId runs init again. initialized flips only in
     * the asynchronous success callback, so loads made before it take their error branches.
     */
    public static void init(Context context, String appId, boolean debug, UnionCustomController customController) {
        if (!TextUtils.isEmpty(appId) && !initialized || !TextUtils.isEmpty(TtAdLoader.appId) && !TtAdLoader.appId.equals(appId)) {
            try {
                TtAdLoader.appId = appId;
                // The config carries this app's label from getAppName and the debug flag, with
                // fixed settings for title bar theme, notification permission, direct-download
                // network types and single-process mode.
                TtAdLoader.adConfig = (new TTAdConfig.Builder()).appId(appId).appName(getAppName(context))
                        .titleBarTheme(1)
                        .allowShowNotify(true).debug(debug).directDownloadNetworkType(new int[]{4, 3})
                        .supportMultiProcess(false)
                        .build();
                // The controller answers the SDK's device-data questions. alist returns the
                // inverse of the adx manager's isForbidPerm. Location, phone state, wifi state,
                // audio recording and Android ID use all answer false. The OAID, Android ID, IMEI
                // and MAC getters hand over values from GlobalConfig.
                adConfig.setCustomController(new TTCustomController() {

                    public boolean alist() {
                        return !AdTool.getAdTool().getAdxManager().isForbidPerm();
                    }

                    public boolean isCanUseLocation() {
                        return false;
                    }

                    public String getDevOaid() {
                        return GlobalConfig.getOAID();
                    }

                    public String getAndroidId() {
                        return GlobalConfig.getAndroidId();
                    }

                    @Override
                    public String getDevImei() {
                        return GlobalConfig.getImei();
                    }

                    @Override
                    public String getMacAddress() {
                        return GlobalConfig.getMac();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                });
                // init receives the finished config, with its controller, before start. start's
                // callback is where initialization counts as done.
                TTAdSdk.init(context, adConfig);
                TTAdSdk.start(new TTAdSdk.Callback() {
                    public void success() {
                        // Set before onInitEnd, so the custom controller finds initialized already
                        // true when it is told.
                        TtAdLoader.initialized = true;
                        if (customController != null) {
                            customController.onInitEnd("tt");
                        }
                        AdEventReporter.reportInit("tt", 1, "");
                        BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                    }

                    public void fail(int code, String msg) {
                        // A failed start only reports its code and message; initialized keeps its
                        // value and nothing retries.
                        AdEventReporter.reportInit("tt", code, msg);
                        BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                    }
                });
            } catch (Exception e) {
                // An exception thrown while building the config or calling init and start is
                // reported with code 0 and a non-null message.
                AdEventReporter.reportInit("tt", 0, e.getMessage() == null ? "" : e.getMessage());
                BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                e.printStackTrace();
            }

        }
    }



    /**
     * The caller must pass a non-null slot and an initialized SDK: this loader checks neither, and
     * the slot is read at once. A slot width of 0 falls back to the screen width in dp, the slot
     * height is passed as is, and the slot's ad count is kept. The request event carries no isBuff
     * flag. The listener gets a list with one BannerAdWrapper per returned ad.
     */
    public static void loadBanner(final UnionAdSlot slot,
                                  final UnionBannerAd.UnionBannerAdListener listener,
                                  final AdLoader adLoader, final String pageSource, final boolean isBuff) {
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slot.getUnitId()).setSupportDeepLink(true).setAdCount(slot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressViewWidth, slot.getExpressViewHeight()).build();
        AdEventReporter.reportRequest(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
                // A non-preload failure is reported as 60007. Then an unready adLoader takes over
                // through loadAd("tt"), otherwise the listener gets the SDK code and message.
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                }

                if (adLoader != null && !adLoader.isReady()) {
                    adLoader.loadAd("tt");
                } else if (listener != null) {
                    listener.onError(code, message);
                }

                BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告失败 " + code + " : " + message);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() != 0) {
                    List<UnionBannerAd> unionAds = new ArrayList<>();

                    // Each ad gets its own AdInfo, though all share the slot's values and the
                    // source "tt". Wrappers are collected only when there is a listener, yet load
                    // and cache events are sent for every ad regardless.
                    for (int i = 0; i < list.size(); ++i) {
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                        adInfo.pageSource = pageSource;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        adInfo.source = "tt";
                        try {
                            // Priced the same way as in loadFullScreenVideo: under wf_switch "2"
                            // from the ad's "price" entry, otherwise from the slot's configured
                            // cpm.
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                                adInfo.cpm = String.format("%.2f", (Integer) list.get(i).getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                            } else {
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            Log.e("UAD_BANNER_LOG", "tt setCpm error:" + e.getMessage());
                        }
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();

                        adInfo.validTime = slot.getValid_time();
                        // loadDuration is measured per ad from the slot's start fetch time, sent
                        // once with reportLoadSuccess and then zeroed before the cache event.
                        adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        adInfo.reqCount = slot.getReq_count();
                        adInfo.rtyCount = slot.getRty_cn();
                        adInfo.isForce = slot.isIs_force();
                        BannerAdWrapper unionAd = new BannerAdWrapper(list.get(i), adInfo, slot);
                        if (listener != null) {
                            unionAds.add(unionAd);
                        }
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        if (!isBuff) {
                            AdEventReporter.reportCached(adInfo);
                        }
                        BLogger.d("UAD_BANNER_LOG", "请求TT banner模版广告成功 cpm=" + unionAd.getCpm() + " wf_switch=" + adInfo.wfSwitch);
                    }

                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }

                } else {
                    // An empty or null list hands over to an unready adLoader, or else gives the
                    // listener a -1 error. The 60008 event below is sent even for preloads, unlike
                    // the failure path.
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求banner模版广告无返回数据");
                    }

                    AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告无返回数据");
                }
            }
        });
    }

    /**
     * Dispatches on slotType: 1 goes to loadSelfRenderFeed, which takes no adLoader or isBuff, and
     * any other value goes to loadExpressFeedAd. The error branch gives the listener 60006 and
     * reports 60001 or 60006 by the same rule as loadFullScreenVideo, here for preloads too; the
     * adLoader is not used in that branch.
     */
    public static void loadFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                final AdLoader adLoader, final String pageSource, boolean isBuff) {
        if (slot != null && initialized) {
            BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 adCount = " + slot.getAdCount());
            BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId());
            if (slot.getSlotType() == 1) {
                loadSelfRenderFeed(slot, listener, pageSource);
            } else {
                loadExpressFeedAd(slot, listener, adLoader, pageSource, isBuff);
            }

        } else {
            if (listener != null) {
                listener.onError(60006, "请求TT信息流广告错误");
            }

            AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求TT信息流广告错误 60006", true);
        }
    }

    /**
     * Always a normal load with a 640 by 320 image size and the slot's ad count. Failures are also
     * recorded in WaterfallSorter. cpm, wf_switch, wf_sort and validity come from the slot's layer.
     */
    private static void loadSelfRenderFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final String pageSource) {
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slot.getUnitId()).setSupportDeepLink(true).setImageAcceptedSize(640, 320).setAdCount(slot.getAdCount()).build();
        AdEventReporter.reportRequest(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // The listener is told first, then the failure is recorded with WaterfallSorter and
            // reported as 60007. This path has no adLoader fallback.
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }

                WaterfallSorter.recordFailure(slot, code, message, "tt");
                AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                BLogger.e("UAD_FEED_LOG", "请求TT信息流自渲染广告失败 " + code + " : " + message);
            }

            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> unionAds = new ArrayList<>();

                    for (int i = 0; i < list.size(); ++i) {
                        // This AdInfo gets no ecpm, load duration or request counters assigned
                        // here; its cpm is the slot's configured value. Load success is reported
                        // per ad, but no cache event is sent.
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        adInfo.pageSource = pageSource;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        adInfo.rtyCount = slot.getRty_cn();
                        adInfo.cpm = slot.getCpm();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        FeedAdWrapper adAdapter = new FeedAdWrapper(list.get(i), adInfo);
                        if (listener != null) {
                            unionAds.add(adAdapter);
                        }
                        AdEventReporter.reportLoadSuccess(adInfo);
                        BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + adAdapter.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }

                } else {
                    // An empty or null list gives the listener a -1 error and a 60008 event.
                    if (listener != null) {
                        listener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }

                    AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                }
            }
        });
    }

    /**
     * Loads one interstitial through the SDK's full-screen video call, with a fixed 1080 by 1920
     * express size and the orientation mapping of loadFullScreenVideo, and delivers it as a
     * one-element list of InteractionAdWrapper. Unlike the AdLoadParams loaders it runs no
     * duplicate check and hands a success only to the listener, never to adLoader.onData. On
     * failure an unready adLoader is tried before the listener.
     */
    public static void loadInteraction(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                       final AdLoader adLoader, final String pageSource, boolean isBuff) {
        if (slot != null && initialized) {
            // Pins the count to one on the caller's slot before the builder reads it back.
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + isBuff);
            AdSlot adSlot = (new AdSlot.Builder())
                    .setCodeId(slot.getUnitId())
                    .setSupportDeepLink(true)
                    .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setAdCount(slot.getAdCount())
                    .setExpressViewAcceptedSize(1080.0F, 1920.0F)
                    .setOrientation((slot.getOrientation() == 0 ? 2 : 1)).build();
            AdEventReporter.reportRequest(slot, "tt");
            TTAdSdk.getAdManager().
                    createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).
                    loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                public void onError(int code, String message) {
                    // The fallback comes first, then the 60007 event for normal loads. Only
                    // isReady is consulted on this path; handleError is not called.
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");

                    } else if (listener != null) {
                        listener.onError(code, message);
                    }
                    if (!isBuff) {
                        AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                    }

                    BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + code + " : " + message + " isBuff:" + isBuff);
                }

                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // A null ad hands over to an unready adLoader or errors the listener, and
                    // reports 60008 even for preloads, unlike loadFullScreenVideo.
                    if (ttFullScreenVideoAd == null) {
                        if (adLoader != null && !adLoader.isReady()) {
                            adLoader.loadAd("tt");
                        } else if (listener != null) {
                            listener.onError(-1, "请求TT模版新插屏广告无返回数据");
                        }
                        AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                        BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                        return;
                    }

                    List<UnionInteractionAd> unionAds = new ArrayList<>();

                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, ttFullScreenVideoAd);
                    adInfo.pageSource = pageSource;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // Priced as in the other loaders: the ad's "price" under wf_switch "2",
                        // otherwise the slot cpm; a price error only logs.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.rtyCount = slot.getRty_cn();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    // The wrapper keeps isBuff and the slot as well as the ad. loadDuration is
                    // sent once with reportLoadSuccess and zeroed before the cache event, which
                    // only normal loads send.
                    InteractionAdWrapper unionAd = new InteractionAdWrapper(ttFullScreenVideoAd, adInfo, isBuff, slot);
                    if (listener != null) {
                        unionAds.add(unionAd);
                    }
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    if (!isBuff) {
                        AdEventReporter.reportCached(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + unionAd.toString());
                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }
                }

                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                }

                public void onFullScreenVideoCached() {
                }
            });
        } else {
            if (listener != null) {
                listener.onError(60006, "请求TT插屏视频广告错误");
            }

            if (!isBuff) {
                // Same code rule as the other error branches: 60001 when initialized, so the slot
                // was null, otherwise 60006; skipped for preloads.
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }

            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误60006 isBuff:" + isBuff, true);
        }
    }

    /**
     * Loads a splash ad for a copy of the slot, passing waterfallTimeout, cast to int, as the
     * SDK's timeout, and gives a UnionSplashAdImpl only to the listener. There is no duplicate
     * check and no cache event. The adLoader is used only as a fallback when the SDK fails,
     * returns nothing, or is not yet initialized.
     */
    public static void loadSplash(UnionAdSlot slot,
                                  final UnionSplashAd.UnionSplashAdListener listener,
                                  final AdLoader adLoader, final String pageSource, long waterfallTimeout, boolean isBuff) {
        // A failed clone, including the NullPointerException from a null slot, is swallowed and
        // leaves slotCopy null, which sends control to the error branch. The callbacks read only
        // the copy.
        UnionAdSlot clonedSlot = null;
        try {
            clonedSlot = slot.clone();
        } catch (Exception ignored) {
        }
        final UnionAdSlot slotCopy = clonedSlot;
        if (slotCopy != null && initialized) {
            AdEventReporter.reportRequest(slotCopy, "tt");
            // Sizes default to the full screen: express width and height in dp, image width and
            // height in pixels. A positive express height on the slot replaces the height, and the
            // image height is converted from it with dp2px, so both sizes describe the same area.
            float expressWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int imageWidth = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
            int imageHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float expressHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), imageHeight);
            if (slotCopy.getExpressViewHeight() > 0) {
                expressHeight = slotCopy.getExpressViewHeight();
                imageHeight = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), expressHeight);
            }

            AdSlot adSlot = (new AdSlot.Builder())
                    .setCodeId(slotCopy.getUnitId())
                    .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD).setSupportDeepLink(true).
                            setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(imageWidth, imageHeight).build();
            TTAdNative adNative = TTAdSdk.getAdManager().
                    createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());

            BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + adSlot.getCodeId() + " timeout=" + waterfallTimeout);
            // The long timeout is narrowed to int; a value beyond the int range would wrap in that
            // cast.
            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                // Loading alone delivers nothing here: the ad is handed on only once it has
                // rendered, in onSplashRenderSuccess.
                public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

                }

                // Load and render failures are handled alike: 60007 for normal loads, then an
                // unready adLoader takes over, else the listener gets the SDK error.
                public void onSplashLoadFail(CSJAdError csjAdError) {

                    if (!isBuff) {
                        AdEventReporter.reportError(slotCopy, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                    }

                    BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");
                    } else if (listener != null) {
                        listener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {

                    if (!isBuff) {
                        AdEventReporter.reportError(slotCopy, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                    }

                    BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");
                    } else if (listener != null) {
                        listener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

                public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

                    // A render success without an ad object is treated like an empty response:
                    // fallback or a -1 listener error, with 60008 for normal loads.
                    if (csjSplashAd == null) {
                        if (adLoader != null && !adLoader.isReady()) {
                            adLoader.loadAd("tt");
                        } else if (listener != null) {
                            listener.onError(-1, "请求TT开屏广告无返回数据");
                        }

                        if (!isBuff) {
                            AdEventReporter.reportError(slotCopy.getSlotId(), "tt", 60008, "");
                        }

                        BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                    } else {
                        // Priced from the ad's "price" under wf_switch "2", otherwise from the
                        // slot cpm; here a price error is swallowed without a log.
                        AdInfo adInfo = AdInfo.create(slotCopy.getSlotId(), slotCopy.getUnitId(), csjSplashAd);
                        adInfo.pageSource = pageSource;
                        adInfo.appInfo = slotCopy.getAppInfo();
                        adInfo.webInfo = slotCopy.getWebInfo();
                        try {
                            if ("2".equals(slotCopy.getWf_switch())) {
                                adInfo.ecpm = (Integer) csjSplashAd.getMediaExtraInfo().get("price");
                                adInfo.cpm = String.format("%.2f", (Integer) csjSplashAd.getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                            } else {
                                adInfo.cpm = slotCopy.getCpm();
                            }
                        } catch (Exception ignored) {
                        }
                        adInfo.wfSort = slotCopy.getWf_sort();
                        adInfo.wfSwitch = slotCopy.getWf_switch();
                        adInfo.unitId = slotCopy.getUnitId();
                        adInfo.validTime = slotCopy.getValid_time();
                        adInfo.loadDuration = System.currentTimeMillis() - slotCopy.getStartFetchTime();

                        UnionSplashAd splashAd = new UnionSplashAdImpl(csjSplashAd, adInfo);
                        // loadDuration is reported once and then zeroed. No cache event is sent on
                        // this splash path, and the adLoader never receives the ad.
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        if (listener != null) {
                            listener.onLoad(splashAd);
                        }

                        BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" + splashAd.getAdInfo().cpm + " unitId=" + splashAd.getAdInfo().unitId : "请求TT开屏广告成功 cpm=" + splashAd.getAdInfo().cpm + " unitId=" + splashAd.getAdInfo().unitId);
                    }
                }
            }, (int) waterfallTimeout);
        } else {
            // Without a listener this branch does nothing. With one, an uninitialized SDK and an
            // unready adLoader move on through loadAd("tt") with no error event. Every other case
            // gives the listener 60006 and reports 60001 or 60006 by the usual rule, even for
            // preloads.
            if (listener != null) {
                if (!initialized && adLoader != null && !adLoader.isReady()) {
                    adLoader.loadAd("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    listener.onError(60006, "请求TT开屏广告错误");
                    AdEventReporter.reportError(slotCopy == null ? 0L : slotCopy.getSlotId(), "tt", initialized ? 60001 : 60006, "");
                    BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
                }

            }
        }
    }

    /**
     * Dispatches on slotType like loadFeed: 1 goes to loadDrawFeed, any other value to
     * loadExpressDraw, and both receive adLoader and isBuff. The error branch notifies the
     * listener and reports 60001 or 60006 for preloads too; it never calls the adLoader.
     */
    public static void loadDrawVideo(final UnionAdSlot slot, final AdLoader adLoader, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String pageSource, final boolean isBuff) {
        if (slot != null && initialized) {
            BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + slot.getAdCount());
            if (slot.getSlotType() == 1) {
                loadDrawFeed(slot, adLoader, listener, pageSource, isBuff);
            } else {
                loadExpressDraw(slot, adLoader, listener, pageSource, isBuff);
            }

        } else {
            if (listener != null) {
                listener.onError(60006, "请求TT视频流广告错误");
            }

            AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 60006", true);
        }
    }

    /**
     * Loads one native express ad on the AdLoadParams path and wraps it as a FullScreenAdWrapper,
     * so a success goes to adLoader.onData for a preload or fullScreenListener otherwise, after
     * the same duplicate check as loadFullScreenVideo. A null adLoadParams returns at once. A slot
     * width of 0 falls back to the screen width in dp. Errors from the failure callback are caught
     * and dropped.
     */
    public static void loadExpressFeed(final UnionAdSlot slot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }
        if (slot != null && initialized) {
            float expressViewWidth = slot.getExpressViewWidth() == 0 ?
                    UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
            // Pins the count to one on the caller's slot; only the first ad of the list is used
            // below.
            slot.setAdCount(1);
            AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slot.getUnitId()).setSupportDeepLink(true).setAdCount(slot.getAdCount()).setAdLoadType(adLoadParams.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                    .setExpressViewAcceptedSize(expressViewWidth, slot.getExpressViewHeight()).build();
            AdEventReporter.reportRequest(slot, "tt", adLoadParams.isBuff);
            BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + expressViewWidth);
            TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).
                    loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        public void onError(int code, String message) {
                            try {
                                BLogger.e("UAD_FEED_LOG", slot.getUnitId() + "请求TT模板信息流广告失败 msg" + message + " : " + code + " isBuff:" + adLoadParams.isBuff, !adLoadParams.isBuff);
                                if (!adLoadParams.isBuff) {
                                    AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                                }

                                // As in loadFullScreenVideo, the adLoader takes precedence:
                                // handleError decides, and loadAd("tt") runs only on false.
                                // fullScreenListener is told only when there is no adLoader.
                                if (adLoadParams.adLoader != null) {
                                    if (!adLoadParams.adLoader.handleError(code, message)) {
                                        adLoadParams.adLoader.loadAd("tt");
                                    }
                                } else if (adLoadParams.fullScreenListener != null) {
                                    adLoadParams.fullScreenListener.onError(code, message);
                                }
                            } catch (Exception e) {

                            }

                        }

                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功  isBuff:" + adLoadParams.isBuff);
                            // The 60008 event is reported for an empty non-preload response.
                            if (!adLoadParams.isBuff && (list == null || list.size() == 0)) {
                                AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                            }

                            if (list != null && list.size() != 0) {
                                // Only list.get(0) is wrapped and priced; the AdInfo is filled
                                // from the slot as in loadFullScreenVideo.
                                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 3, list.get(0));
                                adInfo.pageSource = adLoadParams.pageSource;
                                adInfo.appInfo = slot.getAppInfo();
                                adInfo.webInfo = slot.getWebInfo();
                                try {
                                    if ("2".equals(slot.getWf_switch())) {
                                        adInfo.ecpm = (Integer) list.get(0).getMediaExtraInfo().get("price");
                                        adInfo.cpm = String.format("%.2f", (Integer) list.get(0).getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                                    } else {
                                        adInfo.cpm = slot.getCpm();
                                    }
                                } catch (Exception e) {
                                    Log.e("UAD_FEED_LOG", "setCpm error:" + e.getMessage());
                                }
                                adInfo.validTime = slot.getValid_time();
                                adInfo.wfSwitch = slot.getWf_switch();
                                adInfo.wfSort = slot.getWf_sort();
                                adInfo.adMode = "1";
                                adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                                adInfo.reqCount = slot.getReq_count();
                                adInfo.rtyCount = slot.getRty_cn();
                                adInfo.isForce = slot.isIs_force();
                                adInfo.adOnlineStatus = slot.getAd_online_staus();
                                // A duplicate preload is reported and dropped, with handleError
                                // deciding whether loadAd("tt") follows; a duplicate normal load
                                // is still delivered.
                                boolean isDuplicate = RewardChecker.checkDuplicate(slot.getSlotId(), list.get(0));
                                if (adLoadParams.isBuff && isDuplicate) {
                                    BLogger.d("UAD_LOG", "请求TT全屏信息流广告成功、存在相同的物料，不做缓存");
                                    AdEventReporter.reportDuplicate(adInfo);
                                    if (adLoadParams.adLoader != null && !adLoadParams.adLoader.handleError(60007, "请求TT信息流广告成功、存在相同的物料，不做缓存")) {
                                        adLoadParams.adLoader.loadAd("tt");
                                    }

                                } else {
                                    FullScreenAdWrapper unionAd = new FullScreenAdWrapper(list.get(0), adInfo);
                                    AdEventReporter.reportLoadSuccess(adInfo);
                                    adInfo.loadDuration = 0;
                                    if (!adLoadParams.isBuff) {
                                        AdEventReporter.reportCached(adInfo);
                                    }
                                    BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功:" + adInfo.cpm);

                                    if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                                        adLoadParams.adLoader.onData(unionAd);
                                    } else if (adLoadParams.fullScreenListener != null) {
                                        adLoadParams.fullScreenListener.onLoad(unionAd);
                                    }

                                }
                            } else {
                                // An empty list hands over to an unready adLoader or gives
                                // fullScreenListener a -1 error; its 60008 event was already sent
                                // above for normal loads.
                                if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                                    adLoadParams.adLoader.loadAd("tt");
                                } else if (adLoadParams.fullScreenListener != null) {
                                    adLoadParams.fullScreenListener.onError(-1, "请求TT全屏信息流视频广告无返回数据 isBuff:" + adLoadParams.isBuff);
                                }
                            }
                        }
                    });
        } else {
            if (adLoadParams.fullScreenListener != null) {
                adLoadParams.fullScreenListener.onError(60006, "请求TT全屏信息流广告错误");
            }

            if (!adLoadParams.isBuff) {
                // Same code rule as loadFullScreenVideo: 60001 when initialized, otherwise 60006,
                // with slotId 0 for a null slot; preloads skip it.
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }

            BLogger.e("UAD_FEED_LOG", (slot == null ? null : slot.getUnitId()) + " 请求TT全屏信息流广告错误60006 isBuff:" + adLoadParams.isBuff, true);
        }
    }

    /**
     * Ignores an empty packageName or a null adInfo. A second call with the same key replaces the
     * earlier AdInfo.
     */
    public static void addInstallListener(String packageName, AdInfo adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            // The map is created on the first valid call, so reportInstallEvent can find it still
            // null.
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }

            BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + packageName);
            installListeners.put(packageName, adInfo);
        }
    }

    /**
     * Reports the install of a waiting key once: its entry is removed on the first match.
     */
    public static void reportInstallEvent(String packageName) {
        // A call before any entry was added finds a null map and does nothing. remove returns null
        // for an unknown or already reported key, so each install is reported at most once.
        AdInfo adInfo = installListeners != null ? installListeners.remove(packageName) : null;
        if (adInfo != null) {
            BLogger.d("UAD_LOG", "安装TT广告事件上报 " + packageName);
            AdEventReporter.reportInstall(adInfo);
        }
    }


    /**
     * Sizes default to the screen in dp. A non-zero slot width or height replaces each one after
     * truncation to a whole number, e.g. 360.5 becomes 360.0. Each returned ad becomes a
     * UnionDrawVideoAdImpl with its own AdInfo carrying the slot's configured cpm; no bidding
     * price is read. Wrappers are collected whether or not a listener exists.
     */
    private static void loadExpressDraw(final UnionAdSlot slot, final AdLoader adLoader, final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                        final String pageSource, final boolean isBuff) {
        float expressWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float expressHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeight);
        if (slot.getExpressViewWidth() != 0) {
            expressWidth = (int) slot.getExpressViewWidth();
        }
        if (slot.getExpressViewHeight() != 0) {
            expressHeight = (int) slot.getExpressViewHeight();
        }
        BLogger.d("UAD_LOG", "tt draw width:" + expressWidth + " height:" + expressHeight);

        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slot.getUnitId()).setSupportDeepLink(true).
                setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD).
                setExpressViewAcceptedSize(expressWidth, expressHeight).setAdCount(slot.getAdCount()).build();
        AdEventReporter.reportRequest(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Failure hands over to an unready adLoader first, else to the listener; 60007 is
            // reported only for normal loads.
            public void onError(int code, String message) {
                if (adLoader != null && !adLoader.isReady()) {
                    adLoader.loadAd("tt");
                } else if (listener != null) {
                    listener.onError(code, message);
                }

                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                }

                BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + code + " : " + message);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && !list.isEmpty()) {
                    List<UnionDrawVideoAd> unionAds = new ArrayList<>();

                    for (int i = 0; i < list.size(); ++i) {
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 3, list.get(i));
                        adInfo.pageSource = pageSource;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        adInfo.screenType = slot.getScreenType();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        adInfo.cpm = slot.getCpm();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        // loadDuration is measured per ad, sent once with reportLoadSuccess and
                        // then zeroed; this path sends no cache event.
                        adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        UnionDrawVideoAd unionAd = new UnionDrawVideoAdImpl(list.get(i), adInfo, slot);
                        unionAds.add(unionAd);
                        unionAd.setAdInfo(adInfo);
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + unionAd.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }
                } else {
                    // An empty result follows the same order as a failure, with 60008 only for
                    // normal loads.
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT视频流模版广告无返回数据");
                    }
                    if (!isBuff) {
                        AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                }

            }
        });
    }

    /**
     * Splash variant of the AdLoadParams path. A rendered ad becomes a FullScreenAdWrapper with
     * only ttSplashAd set, passes the duplicate check, and reaches adLoader.onData for a preload
     * or fullScreenListener otherwise. The timeout comes from the adx manager's splash timeout,
     * and sizes are worked out as in loadSplash. Unlike loadSplash it reads the slot itself rather
     * than a clone.
     */
    public static void loadSplashAd(final UnionAdSlot slot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }

        if (slot != null && initialized) {
            final long timeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
            // Prefixes the splash log lines with the slot id and unit id so overlapping requests
            // can be told apart.
            final String logPrefix = slot.getSlotId() + " unitId:" + slot.getUnitId();

            AdEventReporter.reportRequest(slot, "tt");
            float expressWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int imageWidth = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
            int imageHeight = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float expressHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), imageHeight);
            if (slot.getExpressViewHeight() > 0) {
                expressHeight = slot.getExpressViewHeight();
                imageHeight = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), expressHeight);
            }

            AdSlot adSlot = (new AdSlot.Builder())
                    .setCodeId(slot.getUnitId())
                    .setAdLoadType(adLoadParams.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD).setSupportDeepLink(true).
                            setExpressViewAcceptedSize(expressWidth, expressHeight).
                            setImageAcceptedSize(imageWidth, imageHeight).build();

            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
            BLogger.d("UAD_SPLASH_LOG", logPrefix + " 请求tt开屏广告 unitId=" + adSlot.getCodeId());
            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                // Only logs the media extra info; delivery waits for onSplashRenderSuccess.
                public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求TT开屏广告onSplashLoadSuccess " + csjSplashAd.getMediaExtraInfo());
                }

                // Load and render failures are handled alike: 60007 for normal loads, then an
                // unready adLoader, else fullScreenListener.
                public void onSplashLoadFail(CSJAdError csjAdError) {
                    if (!adLoadParams.isBuff) {
                        AdEventReporter.reportError(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                    }

                    BLogger.e("UAD_SPLASH_LOG", logPrefix + "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                    if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                        adLoadParams.adLoader.loadAd("tt");
                    } else if (adLoadParams.fullScreenListener != null) {
                        adLoadParams.fullScreenListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                    if (!adLoadParams.isBuff) {
                        AdEventReporter.reportError(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                    }

                    BLogger.e("UAD_SPLASH_LOG", logPrefix + "onSplashRenderFail请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                    if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                        adLoadParams.adLoader.loadAd("tt");
                    } else if (adLoadParams.fullScreenListener != null) {
                        adLoadParams.fullScreenListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

                public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                    // A render success without an ad is treated as an empty response: fallback or
                    // a -1 error, and 60008 for normal loads.
                    if (csjSplashAd == null) {

                        if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                            adLoadParams.adLoader.loadAd("tt");
                        } else if (adLoadParams.fullScreenListener != null) {
                            adLoadParams.fullScreenListener.onError(-1, "请求TT开屏广告无返回数据");
                        }

                        if (!adLoadParams.isBuff) {
                            AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                        }

                        BLogger.e("UAD_SPLASH_LOG", logPrefix + "请求TT开屏广告无返回数据", true);
                    } else {
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), csjSplashAd);
                        adInfo.pageSource = adLoadParams.pageSource;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        try {
                            // Priced as in the other loaders, from "price" under wf_switch "2" or
                            // the slot cpm otherwise; a failure is logged with the prefix.
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = (Integer) csjSplashAd.getMediaExtraInfo().get("price");
                                adInfo.cpm = String.format("%.2f", (Integer) csjSplashAd.getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                            } else {
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.e("UAD_SPLASH_LOG", logPrefix + "tt cpm error:" + e.getMessage());
                        }
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.unitId = slot.getUnitId();
                        adInfo.adMode = "1";
                        adInfo.validTime = slot.getValid_time();
                        adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        adInfo.isForce = slot.isIs_force();
                        adInfo.adOnlineStatus = slot.getAd_online_staus();
                        // A duplicate preload is reported and dropped, with handleError deciding
                        // whether loadAd("tt") follows; a duplicate normal load is delivered.
                        boolean isDuplicate = RewardChecker.checkDuplicate(slot.getSlotId(), csjSplashAd);
                        if (adLoadParams.isBuff && isDuplicate) {
                            BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求TT全屏开屏广告成功、存在相同的物料，不做缓存");
                            AdEventReporter.reportDuplicate(adInfo);
                            if (adLoadParams.adLoader != null && !adLoadParams.adLoader.handleError(60007, "请求TT开屏广告成功、存在相同的物料，不做缓存")) {
                                adLoadParams.adLoader.loadAd("tt");
                            }

                        } else {
                            // Built from the AdInfo and the "tt" tag, then given the splash ad.
                            // The full-screen branches of sendWinNotification and
                            // sendLossNotification reach it through ttSplashAd when the other two
                            // fields are null.
                            FullScreenAdWrapper fullScreenAd = new FullScreenAdWrapper(adInfo, "tt");
                            fullScreenAd.ttSplashAd = csjSplashAd;
                            AdEventReporter.reportLoadSuccess(adInfo);
                            adInfo.loadDuration = 0;
                            if (!adLoadParams.isBuff) {
                                AdEventReporter.reportCached(adInfo);
                            }
                            BLogger.d("UAD_SPLASH_LOG", "2".equals(adInfo.wfSwitch) ? logPrefix + "请求TT bidding开屏广告成功 cpm=" + fullScreenAd.getAdInfo().cpm + " unitId=" + fullScreenAd.getAdInfo().unitId : logPrefix + "请求TT开屏广告成功 cpm=" + fullScreenAd.getAdInfo().cpm + " unitId=" + fullScreenAd.getAdInfo().unitId);

                            if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                                adLoadParams.adLoader.onData(fullScreenAd);
                            } else if (adLoadParams.fullScreenListener != null) {
                                adLoadParams.fullScreenListener.onLoad(fullScreenAd);
                            }
                        }
                    }
                }
            }, (int) timeout);
        } else {
            // Same as loadSplash's error branch but with fullScreenListener: without it nothing
            // happens; an uninitialized SDK with an unready adLoader moves on silently, every
            // other case gets 60006 and the usual event.
            if (adLoadParams.fullScreenListener != null) {
                if (!initialized && adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                    adLoadParams.adLoader.loadAd("tt");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    adLoadParams.fullScreenListener.onError(60006, "请求TT开屏广告错误");
                    AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告错误60006", true);
                }

            }
        }
    }

    /**
     * Tells the losing TT ad, held by otherAds, the price and bidder that beat it; mainAd is the
     * winner. Branches are entered when either argument has the type, but the code then casts
     * both, so a mismatch or a null the branch needs ends in the catch, which logs and reports a
     * "third_bidding_loss" bidding error.
     */
    public static void sendLossNotification(long slotId, Object mainAd, Object otherAds) {
        try {
            String win_bidder = "";
            if (mainAd instanceof UnionRewardVideoAd || otherAds instanceof UnionRewardVideoAd) {
                if (mainAd != null && ((UnionRewardVideoAd) mainAd).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().
                            getLowestCpm(((UnionRewardVideoAd) mainAd).getAdInfo().slotId);
                    // As in sendWinNotification, a winner cpm of exactly "1" is replaced by the
                    // lowest cpm for its slotId. A cpm of "2.80" is sent as 280.0.
                    double reportPrice = Double.parseDouble(
                            "1".equals(((UnionRewardVideoAd) mainAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) mainAd).getAdInfo().cpm)
                            * 100.d;
                    // The winner's source picks win_bidder: "gdt" becomes "ylh", "ks" becomes
                    // "kuai", and any other source leaves it empty.
                    if ("gdt".equals(((UnionRewardVideoAd) mainAd).getAdInfo().source)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) mainAd).getAdInfo().source)) {
                        win_bidder = "kuai";
                    }

                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + win_bidder, true);
                    // buildLossReport can override both values. A non-empty source sets the price
                    // from its reportCpm and win_bidder from its source, with the same two
                    // renamings and other sources passed through; the override is written onto
                    // otherAds' AdInfo, e.g. a reportCpm of 3.5 is sent as 350.0 and stored as
                    // "3.5".
                    BiddingReportData reportData = BiddingReporter.buildLossReport("tt", ((UnionRewardVideoAd) mainAd), ((UnionRewardVideoAd) otherAds));
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100.d;
                        if ("gdt".equals(reportData.getSource())) {
                            win_bidder = "ylh";
                        } else if ("ks".equals(reportData.getSource())) {
                            win_bidder = "kuai";
                        } else {
                            win_bidder = reportData.getSource();
                        }

                        ((UnionRewardVideoAd) otherAds).getAdInfo().reportCpm = "" + reportPrice / 100.d;
                        ((UnionRewardVideoAd) otherAds).getAdInfo().reportSource = reportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                    }

                    ((RewardVideoAdWrapper) otherAds).ttRewardVideoAd.loss(reportPrice, "102", win_bidder);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionRewardVideoAd) mainAd).getAdInfo(), otherAds, "third_bidding_loss");

                } else if (mainAd == null && otherAds != null) {
                    double reportPrice = AdTool.getAdTool().getAdxManager().
                            getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + reportPrice + " win_bidder=" + "onLine", true);
                    ((RewardVideoAdWrapper) otherAds).ttRewardVideoAd.loss(reportPrice * 100, "100", "");
                    AdEventReporter.reportBidding("tt", slotId, null, otherAds, "third_bidding_loss");
                }

                return;
            } else if (mainAd instanceof UnionSplashAd || otherAds instanceof UnionSplashAd) {
                // The splash, interstitial, banner and feed branches skip the "1" substitution and
                // buildLossReport: the price is the winner's cpm times 100, so "2.5" gives 250.0,
                // with reason "102".
                double reportPrice = Double.parseDouble(((UnionSplashAd) mainAd).getAdInfo().cpm) * 100.d;
                if ("gdt".equals(((UnionSplashAd) mainAd).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionSplashAd) mainAd).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + reportPrice);
                ((UnionSplashAd) otherAds).getTTSplashAd().loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBidding("tt", slotId, ((UnionSplashAd) mainAd).getAdInfo(), otherAds, "third_bidding_loss");
                return;
            } else if (mainAd instanceof UnionInteractionAd || otherAds instanceof UnionInteractionAd) {
                double reportPrice = Double.parseDouble(((UnionInteractionAd) mainAd).getAdInfo().cpm) * 100.d;
                if ("gdt".equals(((UnionInteractionAd) mainAd).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionInteractionAd) mainAd).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "插屏tt sendLossNotification reportPrice=" + reportPrice);
                ((UnionInteractionAd) otherAds).getTTFullScreenVideoAd().loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBidding("tt", slotId, ((UnionInteractionAd) mainAd).getAdInfo(), otherAds, "third_bidding_loss");
                return;
            } else if (mainAd instanceof UnionBannerAd || otherAds instanceof UnionBannerAd) {
                double reportPrice = Double.parseDouble(((UnionBannerAd) mainAd).getAdInfo().cpm) * 100.d;
                if ("gdt".equals(((UnionBannerAd) mainAd).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionBannerAd) mainAd).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BANNER_LOG", "tt banner sendLossNotification reportPrice=" + reportPrice);
                ((BannerAdWrapper) otherAds).ttBannerAd.loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBidding("tt", slotId, ((UnionBannerAd) mainAd).getAdInfo(), otherAds, "third_bidding_loss");

                return;
            } else if (mainAd instanceof UnionFeedAd || otherAds instanceof UnionFeedAd) {
                double reportPrice = Double.parseDouble(((UnionFeedAd) mainAd).getAdInfo().cpm) * 100.d;
                if ("gdt".equals(((UnionFeedAd) mainAd).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionFeedAd) mainAd).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.d("UAD_FEED_LOG", "tt feed sendLossNotification reportPrice=" + reportPrice);
                ((UnionFeedAd) otherAds).getTtNativeExpressAd().loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBidding("tt", slotId, ((UnionFeedAd) mainAd).getAdInfo(), otherAds, "third_bidding_loss");

                return;
            } else if (mainAd instanceof UnionFullScreenVideoAd || otherAds instanceof UnionFullScreenVideoAd) {
                // The price is the larger of the fallback cpm and the winner's cpm, each times
                // 100, and the slot's average cpm times 100 if that is still zero or negative.
                // Example: fallback 1.5 and a winner at "2.00" give 200.0.
                double reportPrice = AdCacheUtil.getFallbackCpm() * 100.d;
                AdInfo adInfo = null;
                if (mainAd != null && ((UnionFullScreenVideoAd) mainAd).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) mainAd).getAdInfo();
                    if (reportPrice < Double.parseDouble(adInfo.cpm) * 100.d) {
                        reportPrice = Double.parseDouble(adInfo.cpm) * 100.d;
                    }
                    if ("gdt".equals(adInfo.source)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(adInfo.source)) {
                        win_bidder = "kuai";
                    }
                }

                if (reportPrice <= 0) {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                BLogger.d("UAD_FULL_LOG", "tt full sendLossNotification reportPrice=" + reportPrice);
                // Same field order as in sendWinNotification: the first non-null of the
                // full-screen, native express and splash objects gets the loss.
                if (((FullScreenAdWrapper) otherAds).ttFullScreenAd != null) {
                    ((FullScreenAdWrapper) otherAds).ttFullScreenAd.loss(reportPrice, "102", win_bidder);
                } else if (((FullScreenAdWrapper) otherAds).ttFeedAd != null) {
                    ((FullScreenAdWrapper) otherAds).ttFeedAd.loss(reportPrice, "102", win_bidder);
                } else if (((FullScreenAdWrapper) otherAds).ttSplashAd != null) {
                    ((FullScreenAdWrapper) otherAds).ttSplashAd.loss(reportPrice, "102", win_bidder);

                }
                // Without a winner AdInfo, a fresh one carries the sent price back as a cpm, so
                // 150.0 becomes "1.5".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = "" + reportPrice / 100.d;
                }
                AdEventReporter.reportBidding("tt", slotId, adInfo, otherAds, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }

    }

    /**
     * Template feed path for loadFeed. It requests the slot's ad count with the slot width, or the
     * screen width in dp when that is 0, and a height of 0, then wraps each ad in a FeedAdWrapper
     * priced like the other loaders. Failures are recorded with WaterfallSorter before the usual
     * order of an unready adLoader, then the listener.
     */
    private static void loadExpressFeedAd(final UnionAdSlot slot,
                                          final UnionFeedAd.UnionFeedAdListener listener,
                                          final AdLoader adLoader, final String pageSource, final boolean isBuff) {
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slot.getUnitId()).setSupportDeepLink(true).setAdCount(slot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressViewWidth, 0).build();
        AdEventReporter.reportRequest(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
                WaterfallSorter.recordFailure(slot, code, message, "tt");
                if (adLoader != null && !adLoader.isReady()) {
                    adLoader.loadAd("tt");
                } else if (listener != null) {
                    listener.onError(code, message);
                }

                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                }

                BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告失败 " + code + " : " + message);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> unionAds = new ArrayList<>();

                    for (int i = 0; i < list.size(); ++i) {
                        // Each ad gets its own AdInfo; the wrappers are collected only when there
                        // is a listener, while reportLoadSuccess is sent for every ad and no cache
                        // event follows.
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                        adInfo.pageSource = pageSource;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                                adInfo.cpm = String.format("%.2f", (Integer) list.get(i).getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                            } else {
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                        }
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        adInfo.rtyCount = slot.getRty_cn();

                        // The wrapper keeps isBuff and the slot. loadDuration is not set on these
                        // AdInfo objects.
                        FeedAdWrapper unionAd = new FeedAdWrapper(list.get(i), adInfo, isBuff, slot);
                        if (listener != null) {
                            unionAds.add(unionAd);
                        }
                        AdEventReporter.reportLoadSuccess(adInfo);
                        BLogger.d("UAD_FEED_LOG", "请求TT信息流模版广告成功 " + unionAd.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }

                } else {
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT信息流模版广告无返回数据");
                    }

                    // An empty result reports 60008 even for preloads, after handing over to an
                    // unready adLoader or giving the listener a -1 error.
                    AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告无返回数据");
                }
            }
        });
    }

    /**
     * Self-render draw path for loadDrawVideo. Image and express sizes take the slot's express
     * width and height truncated to whole numbers, or 1080 and 1920 where the slot gives 0; a slot
     * of 720.6 by 0 asks for 720 by 1920. Each ad becomes a UnionDrawVideoAdImpl with the slot's
     * configured cpm, and the whole list goes to the listener.
     */
    private static void loadDrawFeed(final UnionAdSlot slot, final AdLoader adLoader, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String pageSource, final boolean isBuff) {
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slot.getUnitId()).setSupportDeepLink(true).
                setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD).
                setImageAcceptedSize(slot.getExpressViewWidth() == 0.0F ? 1080 : (int) slot.getExpressViewWidth(),
                        slot.getExpressViewHeight() == 0.0F ? 1920 : (int) slot.getExpressViewHeight())
                .setExpressViewAcceptedSize(slot.getExpressViewWidth() == 0.0F ? 1080 : (int) slot.getExpressViewWidth(),
                        slot.getExpressViewHeight() == 0.0F ? 1920.0F : (int) slot.getExpressViewHeight())
                .setAdCount(slot.getAdCount()).build();
        AdEventReporter.reportRequest(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            public void onError(int code, String message) {
                // Failure hands over to an unready adLoader first, else to the listener; 60007
                // only for normal loads.
                if (adLoader != null && !adLoader.isReady()) {
                    adLoader.loadAd("tt");
                } else if (listener != null) {
                    listener.onError(code, message);
                }

                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                }

                BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + code + " : " + message);
            }

            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    List<UnionDrawVideoAd> unionAds = new ArrayList<>();

                    for (int i = 0; i < list.size(); ++i) {
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        adInfo.pageSource = pageSource;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        adInfo.screenType = slot.getScreenType();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        adInfo.cpm = slot.getCpm();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        // loadDuration is sent once with reportLoadSuccess and then zeroed; no
                        // cache event is sent here.
                        adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        UnionDrawVideoAd unionAd = new UnionDrawVideoAdImpl(list.get(i), adInfo, slot);
                        unionAds.add(unionAd);
                        unionAd.setAdInfo(adInfo);
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + unionAd.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }
                } else {
                    if (adLoader != null && !adLoader.isReady()) {
                        adLoader.loadAd("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                    }

                    if (!isBuff) {
                        AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                    }

                    BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                }

            }
        });
    }

    /**
     * Rewarded video on the AdLoadParams path: a null adLoadParams returns at once, the slot is
     * pinned to one ad, and a success goes to adLoader.onData for a preload or rewardListener
     * otherwise. Errors go through reportFail and, for normal loads, 60007. A preload for a unit
     * that AdCacheUtil already holds sends no request at all.
     */
    public static void loadRewardVideo(final UnionAdSlot slot, final AdLoadParams adLoadParams) {
        if (adLoadParams == null) {
            return;
        }

        if (slot != null && initialized) {
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + slot.getUnitId(), !adLoadParams.isBuff);

            // A cached unit short-circuits only preloads: handleError gets 60007 and loadAd("tt")
            // runs if it returns false. No listener is told and no event is reported.
            if (adLoadParams.isBuff && AdCacheUtil.isCached(slot.getUnitId())) {
                if (adLoadParams.adLoader != null && !adLoadParams.adLoader.handleError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                    adLoadParams.adLoader.loadAd("tt");
                }

            } else {
                // The request carries the device id as user id, the media extra from
                // ExtraParamsUtils built with the stored appId and the slot, and an ext of
                // "unitId=" followed by the unit id.
                StringBuilder ext = new StringBuilder();
                ext.append("unitId=").append(slot.getUnitId());
                AdSlot adSlot = (new AdSlot.Builder())
                        .setCodeId(slot.getUnitId()).setSupportDeepLink(true)
                        .setAdLoadType(adLoadParams.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                        .setAdCount(slot.getAdCount()).setImageAcceptedSize(1080, 1920)
                        .setUserID(AdTool.getAdTool().getDeviceId())
                        .setMediaExtra(ExtraParamsUtils.getExtraParams(appId, slot))
                        .setExt(ext.toString())
                        .setOrientation((slot.getOrientation() == 0 ? 2 : 1)).build();
                AdEventReporter.reportRequest(slot, "tt", adLoadParams.isBuff);
                TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    public void onError(int code, String message) {
                        BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT激励视频广告失败 " + code + " : " + message);
                        AdEventReporter.reportFail(slot, "tt", code, message);
                        if (!adLoadParams.isBuff) {
                            AdEventReporter.reportError(slot, "tt", 60007, code + ":" + message);
                        }

                        // As in the other AdLoadParams loaders, the adLoader takes precedence and
                        // handleError decides on loadAd("tt"); rewardListener hears the error only
                        // when there is no adLoader.
                        if (adLoadParams.adLoader != null) {
                            if (!adLoadParams.adLoader.handleError(code, message)) {
                                adLoadParams.adLoader.loadAd("tt");
                            }
                        } else if (adLoadParams.rewardListener != null) {
                            adLoadParams.rewardListener.onError(code, message);
                        }
                    }

                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // A null ad hands over to an unready adLoader or gives rewardListener a -1
                        // error, with 60008 for normal loads.
                        if (ttRewardVideoAd == null) {
                            if (adLoadParams.adLoader != null && !adLoadParams.adLoader.isReady()) {
                                adLoadParams.adLoader.loadAd("tt");
                            } else if (adLoadParams.rewardListener != null) {
                                adLoadParams.rewardListener.onError(-1, "请求TT激励视频广告无返回数据");
                            }

                            if (!adLoadParams.isBuff) {
                                AdEventReporter.reportError(slot.getSlotId(), "tt", 60008, "");
                            }

                            BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                        } else {
                            AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ttRewardVideoAd);
                            adInfo.pageSource = adLoadParams.pageSource;
                            adInfo.appInfo = slot.getAppInfo();
                            adInfo.webInfo = slot.getWebInfo();
                            try {
                                // transUuid is read back from the media extra sent with this
                                // request; optString gives "" when the key is absent, and a media
                                // extra that is not a JSON object leaves transUuid unset and
                                // prints the stack trace.
                                JSONObject jsonObject = new JSONObject(adSlot.getMediaExtra());
                                adInfo.transUuid = jsonObject.optString("transUuid");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                // Priced from the ad's "price" under wf_switch "2", otherwise from
                                // the slot cpm; a price error only logs, leaving cpm as it was.
                                if ("2".equals(slot.getWf_switch())) {
                                    adInfo.ecpm = (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price");
                                    adInfo.cpm = String.format("%.2f", (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price") / 100.0F).replace(",", ".");
                                } else {
                                    adInfo.cpm = slot.getCpm();
                                }
                            } catch (Exception e) {
                                Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                            }
                            adInfo.wfSwitch = slot.getWf_switch();
                            adInfo.wfSort = slot.getWf_sort();
                            adInfo.validTime = slot.getValid_time();
                            adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                            adInfo.reqCount = slot.getReq_count();
                            adInfo.rtyCount = slot.getRty_cn();
                            adInfo.isForce = slot.isIs_force();
                            adInfo.adOnlineStatus = slot.getAd_online_staus();
                            // As elsewhere, only a preload drops a duplicate.
                            boolean isDuplicate = RewardChecker.checkDuplicate(slot.getSlotId(), ttRewardVideoAd);
                            if (adLoadParams.isBuff && isDuplicate) {
                                BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                                AdEventReporter.reportDuplicate(adInfo);
                                if (adLoadParams.adLoader != null && !adLoadParams.adLoader.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                                    adLoadParams.adLoader.loadAd("tt");
                                }

                            } else {
                                RewardVideoAdWrapper unionAd = new RewardVideoAdWrapper(ttRewardVideoAd, adInfo);
                                AdEventReporter.reportLoadSuccess(adInfo);
                                adInfo.loadDuration = 0;
                                if (!adLoadParams.isBuff) {
                                    AdEventReporter.reportCached(adInfo);
                                }
                                BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !adLoadParams.isBuff);

                                // The adLoader receives the wrapper only for a preload; a normal
                                // load, or a preload without an adLoader, goes to rewardListener.
                                if (adLoadParams.adLoader != null && adLoadParams.isBuff) {
                                    adLoadParams.adLoader.onData(unionAd);
                                } else if (adLoadParams.rewardListener != null) {
                                    adLoadParams.rewardListener.onLoad(unionAd);

                                }
                            }
                        }
                    }

                    // Both cache callbacks are empty: the ad is handed on from onRewardVideoAdLoad
                    // without waiting for the video to be cached.
                    public void onRewardVideoCached() {
                    }

                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    }
                });

            }
        } else {
            if (adLoadParams.rewardListener != null) {
                adLoadParams.rewardListener.onError(60006, "请求TT激励视频广告错误");
            }

            // Same code rule as the other error branches: 60001 when initialized, so the slot was
            // null, otherwise 60006, with slotId 0 for a null slot; preloads skip it.
            if (!adLoadParams.isBuff) {
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }

            BLogger.e("UAD_LOG", "请求TT激励视频广告错误60006", true);
        }
    }


}
