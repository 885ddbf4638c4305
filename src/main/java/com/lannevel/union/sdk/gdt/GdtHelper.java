/*
 * Connects the com.qq.e ad SDK to the union ad layer for full-screen video, banner, native and
 * template feed, interstitial, splash, draw and reward ads. Each load method builds an SDK ad
 * object for the slot's unit id, wraps it, and in the SDK listener fills an AdInfo with cpm,
 * waterfall and timing fields before handing the wrapper to the caller's listener or, for buffered
 * loads, to an AdLoader. Failures go either to the loader, which may retry through loadAd("gdt"),
 * or to the caller's onError, and most steps also emit an AdEventReporter event. Bidding outcomes
 * are pushed back to the SDK objects by sendWinNotification and sendLossNotification, which branch
 * on the wrapper type. All methods share static state: the started flag and app id written by
 * initSdk, one lastShowTime stamp used for display durations, and the install-tracking map filled
 * on first clicks and drained by reportInstallEvent.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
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
import com.lannevel.union.sdk.auth.AdAuthorizer;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.BannerAdWrapper;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.InteractionAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoCallback;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.bidding.RewardChecker;
import com.lannevel.union.sdk.bidding.WaterfallSorter;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GdtHelper {
    /**
     * Holds the NativeUnifiedAD most recently created by loadFeedInfoAd or loadDrawVideoAd; each
     * new native or draw load replaces it, so only the latest request's loader stays referenced
     * here.
     */
    private static NativeUnifiedAD nativeAd;
    /**
     * Bound to the main looper so the delayed retry in showInterstitialAdDelayed runs on the UI
     * thread; no other method in this class posts to it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true only inside onStartSuccess, so a start that fails or throws leaves it false and
     * the next initSdk call with a non-empty id starts the SDK again.
     */
    private static boolean sdkInitialized = false;
    /**
     * The app id of the last successful SDK start; it stays null until then. Besides gating
     * re-initialisation in initSdk, it is passed into the reward ad's server-side verification
     * custom data.
     */
    private static String appId;//广点通appId
    /**
     * A single static stamp written when a full-screen interstitial or an interstitial opens and
     * when a reward video shows; the matching close handlers subtract it from the current time, so
     * each duration is measured from the most recent open among these ad kinds.
     */
    private static long lastShowTime;

    /**
     * 请求全屏插屏视频广告
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final AdLoadParams params) {
        // Without params there is neither a listener nor a loader to tell, so the call returns
        // without reporting anything.
        if (params == null) {
            return;
        }
        // A null slot fails fast with code 60001 through the full-screen listener; nothing is
        // requested from the SDK.
        if (adSlot == null) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }

            // Buffered (preload) requests skip the error report. The slot id in the report is
            // always 0 here, because this branch runs only when adSlot is null.
            if (!params.isBuff) {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001", true);
            return;
        }
        // The request event carries isBuff, so preloads and direct loads are counted apart from
        // the start.
        AdEventReporter.reportRequest(adSlot, "gdt", params.isBuff);
        // The wrapper exists before the SDK object so the listener below can close over it; its
        // gdtInterstitialAd field is filled right after construction and before loadFullScreenAD,
        // so every callback reads a set reference.
        final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "gdt");
        // The host is the current non-ad activity from UnionActivityUtils, not a passed-in
        // context.
        UnifiedInterstitialAD gdtInterstitialAD = new UnifiedInterstitialAD(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(),
                new UnifiedInterstitialADListener() {
                    // Per-request flag: the first-click report and install registration happen
                    // once per loaded ad, however many clicks follow.
                    private boolean clicked;

                    @Override
                    public void onADReceive() {
                        // onADReceive is where the AdInfo is built; it is attached to the wrapper
                        // before any duplicate check, so even a discarded duplicate carries full
                        // data in its reportDuplicate event.
                        AdInfo adInfo = AdInfo.createInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), fullScreenAdWrapper.gdtInterstitialAd, true);
                        adInfo.pageSource = params.pageSource;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        try {
                            String cpm = "";
                            // With wf_switch "2", the mode the splash success log labels as
                            // bidding, the price comes from the SDK's ECPM in fen; otherwise the
                            // slot's configured cpm string is used. Any exception in this block is
                            // swallowed, leaving adInfo.cpm unassigned by it while loading
                            // continues.
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.ecpm = fullScreenAdWrapper.gdtInterstitialAd.getECPM();
                                adInfo.ecpmLevel = fullScreenAdWrapper.gdtInterstitialAd.getECPMLevel();
                                // ECPM 1234 becomes 12.34 and is formatted as "12.34"; replacing
                                // the comma turns the decimal comma some locales produce, such as
                                // "12,34", back into a dot so later Double.parseDouble calls in
                                // the bidding code can read it.
                                cpm = String.format("%.2f", fullScreenAdWrapper.gdtInterstitialAd.getECPM() / 100f).replace(",", ".");
                            } else {
                                cpm = adSlot.getCpm();
                            }
                            adInfo.cpm = cpm;
                        } catch (Exception e) {
                        }
                        // Validity, waterfall switch and sort order, online status, request and
                        // retry counts and the force flag are copied from the slot so reports and
                        // cache logic can read them from the AdInfo alone.
                        adInfo.validTime = adSlot.getValid_time();
                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        // adMode "1" is set on the three full-screen paths (interstitial video,
                        // express feed and splash) and not on banner, feed, interaction, draw or
                        // reward loads.
                        adInfo.adMode = "1";
                        adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                        // Load latency in milliseconds since the slot's fetch started. It goes out
                        // once with reportLoadSuccess and is then zeroed, so reportCached and
                        // later events carry 0.
                        adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        adInfo.reqCount = adSlot.getReq_count();
                        adInfo.rtyCount = adSlot.getRty_cn();
                        adInfo.isForce = adSlot.isIs_force();
                        fullScreenAdWrapper.setAdInfo(adInfo);

                        // checkDuplicate compares this creative against those already held for the
                        // slot. Its result matters only for buffered loads: a direct load with a
                        // duplicate creative is still delivered.
                        boolean isCache = RewardChecker.checkDuplicate(adSlot.getSlotId(), fullScreenAdWrapper.gdtInterstitialAd);
                        // A buffered duplicate is not kept: it is reported and handed to the
                        // loader as error 60007; when handleError returns false the loader is
                        // asked to try the next source with loadAd("gdt").
                        if (params.isBuff && isCache) {
                            BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");
                            AdEventReporter.reportDuplicate(adInfo);
                            if (params.adLoader != null && !params.adLoader.
                                    handleError(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存")) {
                                params.adLoader.loadAd("gdt");
                            }
                        } else {
                            // Success is reported with the measured loadDuration before that field
                            // is zeroed for later events.
                            AdEventReporter.reportLoadSuccess(adInfo);
                            adInfo.loadDuration = 0;
                            // reportCached is sent immediately only for direct loads. Buffered
                            // ads are handed to the loader without it.
                            if (!params.isBuff) {
                                AdEventReporter.reportCached(adInfo);
                            }
                            BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !params.isBuff);
                            // Delivery goes to the loader only when the load is buffered and a
                            // loader exists; a buffered request without a loader still falls back
                            // to the full-screen listener.
                            if (params.adLoader != null && params.isBuff) {
                                params.adLoader.onData(fullScreenAdWrapper);
                            } else {
                                if (params.fullScreenListener != null) {
                                    params.fullScreenListener.onLoad(fullScreenAdWrapper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail() {

                    }

                    @Override
                    public void onADExposure() {

                        // Exposure starts the soft-keyboard status check, which onADClosed stops
                        // again, and initialises AdAuthorizer with the ad's package name once an
                        // AdInfo exists.
                        AdEventReporter.reportExposure(fullScreenAdWrapper.getAdInfo());
                        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                        if (fullScreenAdWrapper.getAdInfo() != null) {
                            AdAuthorizer.initWithKey(fullScreenAdWrapper.getAdInfo().packageName);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        // The SDK click is forwarded to callers as onAdVideoBarClick, the same
                        // callback the other full-screen paths use for clicks.
                        if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                            fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                        // Install tracking applies only when the AdInfo asks for it; the first
                        // such click reports a first-click event and registers the package so
                        // reportInstallEvent can later report the install.
                        if (fullScreenAdWrapper.getAdInfo() != null &&
                                fullScreenAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                            AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                            addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpened() {
                        // Stamps the shared lastShowTime that onADClosed uses to compute how long
                        // the ad was displayed.
                        lastShowTime = System.currentTimeMillis();
                        if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                            fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onADClosed() {
                        try {
                            // Display time in milliseconds since the latest open stamp; for
                            // example an open at 1000 and a close at 16000 give 15000, which feeds
                            // both the duration report and the reward decision.
                            long duration = System.currentTimeMillis() - lastShowTime;
                            AdEventReporter.reportVideoComplete(fullScreenAdWrapper.getAdInfo());
                            AdEventReporter.reportDisplayDuration(fullScreenAdWrapper.getAdInfo(), duration);
                            AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                            // Whether the close earns a reward is decided by RewardChecker from
                            // the AdInfo and the display time, not by an SDK reward callback; a
                            // reward event is reported only when it returns true.
                            boolean isReward = RewardChecker.checkReward(fullScreenAdWrapper.getAdInfo(), duration);
                            if (isReward) {
                                AdEventReporter.reportReward(fullScreenAdWrapper.getAdInfo());
                            }
                            // Reports are sent first; then callers receive onVideoComplete,
                            // onRewardVerify with the computed flag, and finally onAdClose, in
                            // that order, even when the reward was not earned.
                            if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                                fullScreenAdWrapper.getAdInteractionListener().onVideoComplete();
                                BLogger.d("UAD_LOG", "isReward=" + isReward);
                                fullScreenAdWrapper.getAdInteractionListener()
                                        .onRewardVerify(isReward, 0, "");
                                fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                            }
                            // After close the next reward video is preloaded for this AdInfo and
                            // keyboard checking stops; any exception anywhere in the close
                            // handling is swallowed.
                            RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
                            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        try {
                            BLogger.e("UAD_LOG", "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : "
                                    + adError.getErrorMsg() + " isBuff:" + params.isBuff, !params.isBuff);
                            // The 60007 error report, carrying "code:message" from the SDK, is
                            // sent only for direct loads.
                            if (!params.isBuff) {
                                AdEventReporter.reportError(adSlot, "gdt", 60007,
                                        adError.getErrorCode() + ":" + adError.getErrorMsg());
                            }
                            // With a loader, the SDK error is offered to handleError first, and a
                            // false result makes the loader move on with loadAd("gdt"); the
                            // listener's onError is used only when no loader was supplied.
                            if (params.adLoader != null) {
                                if (!params.adLoader.handleError(adError.getErrorCode(), adError.getErrorMsg())) {
                                    params.adLoader.loadAd("gdt");
                                }
                            } else {
                                if (params.fullScreenListener != null) {
                                    params.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
        // Stored before loading so onADReceive, which reads fullScreenAdWrapper.gdtInterstitialAd,
        // and the bidding notifications can reach the SDK object.
        fullScreenAdWrapper.gdtInterstitialAd = gdtInterstitialAD;
        // Full-screen interstitial video starts with sound, unlike the template feed, which plays
        // muted.
        gdtInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        // The load is asynchronous; every result arrives through the listener above on a later
        // callback.
        gdtInterstitialAD.loadFullScreenAD();
    }


    /**
     * bidding胜出时上报
     */
    public static void sendWinNotification(long slotId, Object sponsored, Object others) {
        // Here sponsored is the winning ad and others the best competitor. Any exception, such as
        // a cast or a number-format failure, is caught and reported as a third_bidding_win bidding
        // error instead of reaching the caller.
        try {
            // The reward branch runs for any others value. Only when others is also a reward ad is
            // the loss price taken from its cpm. Otherwise the slot's average cpm is used, already
            // scaled by 100.
            if (sponsored instanceof UnionRewardVideoAd) {
                // Without an AdInfo on the winner there is no ecpm to send, so the method returns
                // without notifying the SDK or reporting.
                if (sponsored == null || ((UnionRewardVideoAd) sponsored).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) sponsored).getAdInfo().ecpm, true);
                double reportPrice = 0;
                if (others != null && others instanceof UnionRewardVideoAd) {
                    // The lowest cpm is looked up for the competitor's own slot, and it replaces a
                    // competitor cpm of exactly "1".
                    int reportDefaultCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) others).getAdInfo().slotId);
                    // For example, a competitor cpm of "3.5" is used as is and becomes 350 after
                    // scaling, while "1" with a lowest cpm of 5 becomes "5" and then 500.
                    String cpmStr = "1".equals(((UnionRewardVideoAd) others).getAdInfo().cpm) ? String.valueOf(reportDefaultCpm) : ((UnionRewardVideoAd) others).getAdInfo().cpm;
                    //str ---> price
                    double cpmValue = Double.parseDouble(cpmStr);
                    //unit--分
                    reportPrice = cpmValue * 100;

                    // BiddingReporter receives both ads and may supply a different reporting
                    // source and price.
                    BiddingReportData reportData = BiddingReporter.buildWinReport("gdt", (UnionRewardVideoAd) sponsored, (UnionRewardVideoAd) others);
                    BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + reportPrice, true);
                    // A non-empty source from BiddingReporter overrides the price with its
                    // reportCpm × 100. The competitor's AdInfo gets reportCpm and reportSource set
                    // as a side effect.
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) others).getAdInfo().reportCpm = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) others).getAdInfo().reportSource = reportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + reportPrice, true);
                    }
                } else {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }

                // The SDK receives the winner's own ecpm as expectCostPrice and the competitor
                // price in fen as highestLossPrice.
                Map<String, Object> winInfo = new HashMap<>();
                winInfo.put("expectCostPrice", ((UnionRewardVideoAd) sponsored).getAdInfo().ecpm);
                // The cast to int truncates toward zero, so a computed 350.7 is sent as 350.
                winInfo.put("highestLossPrice", (int) reportPrice);
                ((RewardVideoAdWrapper) sponsored).gdtRewardAd.sendWinNotification(winInfo);
                // Each successful branch ends with a third_bidding_win report carrying the
                // winner's AdInfo and the competitor object.
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionRewardVideoAd) sponsored).getAdInfo(), others, "third_bidding_win");
            } else if (sponsored instanceof UnionInteractionAd && others instanceof UnionInteractionAd) {
                // Unlike the reward branch, the remaining branches require both ads to be of the
                // same type; otherwise no branch matches and nothing is sent or reported.
                if (sponsored == null || ((UnionInteractionAd) sponsored).getAdInfo() == null) {
                    return;
                }
                // Interstitial, splash, banner and feed winners send only their own ecpm to the
                // SDK; the competitor's price is not passed on.
                BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionInteractionAd) sponsored).getAdInfo().ecpm, true);
                ((InteractionAdWrapper) sponsored).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) sponsored).getAdInfo().ecpm);
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionInteractionAd) sponsored).getAdInfo(), others, "third_bidding_win");
            } else if (sponsored instanceof UnionSplashAd && others instanceof UnionSplashAd) {
                // The splash winner is reached through getSplashAD on the UnionSplashAd interface
                // rather than through a wrapper field.
                if (sponsored == null || ((UnionSplashAd) sponsored).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) sponsored).getAdInfo().ecpm, true);
                ((UnionSplashAd) sponsored).getSplashAD().sendWinNotification(((UnionSplashAd) sponsored).getAdInfo().ecpm);
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionSplashAd) sponsored).getAdInfo(), others, "third_bidding_win");
            } else if (sponsored instanceof UnionBannerAd && others instanceof UnionBannerAd) {
                // Banner winners are cast to BannerAdWrapper to reach the SDK banner view stored
                // at load time.
                if (sponsored == null || ((UnionBannerAd) sponsored).getAdInfo() == null) {
                    return;
                }

                BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) sponsored).getAdInfo().ecpm, true);
                ((BannerAdWrapper) sponsored).gdtBannerView.sendWinNotification(((UnionBannerAd) sponsored).getAdInfo().ecpm);
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionBannerAd) sponsored).getAdInfo(), others, "third_bidding_win");
            } else if (sponsored instanceof UnionFeedAd && others instanceof UnionFeedAd) {
                // Feed winners notify through the express feed view exposed by
                // getGdtExpressFeedAd.
                if (sponsored == null || ((UnionFeedAd) sponsored).getAdInfo() == null) {
                    return;
                }

                BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) sponsored).getAdInfo().ecpm, true);
                ((UnionFeedAd) sponsored).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) sponsored).getAdInfo().ecpm);
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionFeedAd) sponsored).getAdInfo(), others, "third_bidding_win");
            } else if (sponsored instanceof UnionFullScreenVideoAd && others instanceof UnionFullScreenVideoAd) {
                // A full-screen wrapper holds one of three SDK objects depending on which loader
                // created it; the first one found is notified.
                if (sponsored == null || ((UnionFullScreenVideoAd) sponsored).getAdInfo() == null) {
                    return;
                }

                BLogger.d("UAD_FULL_LOG", "gdt full sendWinNotification ecpm=" +
                        ((UnionFullScreenVideoAd) sponsored).getAdInfo().ecpm, true);
                // The interstitial takes the ecpm directly, while the feed view and the splash ad
                // take a map with a winPrice entry.
                if (((FullScreenAdWrapper) sponsored).gdtInterstitialAd != null) {
                    ((FullScreenAdWrapper) sponsored).gdtInterstitialAd.sendWinNotification(((UnionFullScreenVideoAd) sponsored).getAdInfo().ecpm);
                } else if (((FullScreenAdWrapper) sponsored).gdtFeedView != null) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("winPrice", ((UnionFullScreenVideoAd) sponsored).getAdInfo().ecpm);
                    ((FullScreenAdWrapper) sponsored).gdtFeedView.sendWinNotification(info);
                } else if (((FullScreenAdWrapper) sponsored).gdtSplashAd != null) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("winPrice", ((UnionFullScreenVideoAd) sponsored).getAdInfo().ecpm);
                    ((FullScreenAdWrapper) sponsored).gdtSplashAd.sendWinNotification(info);
                }
                // The bidding report is sent even when none of the three SDK objects is set on the
                // wrapper.
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionFullScreenVideoAd) sponsored).getAdInfo(), others, "third_bidding_win");
            }
        } catch (Exception e) {
            // Uses the localized message of the caught exception as the error detail.
            AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }


    /**
     * 初始化GDT
     */
    public static void initSdk(final Context context, final String id) {
        // The privacy settings below are pushed to GlobalSetting on every call, including calls
        // that end up not starting the SDK.
        try {
            boolean isForbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
            // Consent is the inverse of the adx manager's forbid-permission switch, so one flag
            // turns all the listed collection on or off together.
            boolean isAgreeReadPrivacy = !isForbidPerm;
            GlobalSetting.setEnableCollectAppInstallStatus(isAgreeReadPrivacy);
            // Each key receives the same consent value; the key names are the ones passed to the
            // SDK and are not interpreted here.
            Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<String, Boolean>();
            agreeReadPrivacyInfo.put("mac_address", isAgreeReadPrivacy);
            agreeReadPrivacyInfo.put("android_id", isAgreeReadPrivacy);
            agreeReadPrivacyInfo.put("device_id", isAgreeReadPrivacy);
            agreeReadPrivacyInfo.put("hieib", isAgreeReadPrivacy);
            agreeReadPrivacyInfo.put("cell_id", isAgreeReadPrivacy);
            agreeReadPrivacyInfo.put("mipaddr", isAgreeReadPrivacy);
            agreeReadPrivacyInfo.put("wipaddr", isAgreeReadPrivacy);
            GlobalSetting.setAgreeReadPrivacyInfo(agreeReadPrivacyInfo);
            // The same map also configures conversion optimisation, so both settings follow the
            // one consent flag.
            GlobalSetting.setConvOptimizeInfo(agreeReadPrivacyInfo);

            // The SDK is started when a non-empty id arrives before any successful start, or when
            // an id started earlier differs from the new one; for example, "A" starts, "A" again
            // is skipped, and a later "B" starts again.
            if ((!TextUtils.isEmpty(id) && !sdkInitialized) ||
                    (!TextUtils.isEmpty(appId) && !appId.equals(id))) {
                // initWithoutStart registers the context and app id; start is asynchronous and
                // reports its outcome to the listener.
                GDTAdSdk.initWithoutStart(context, id);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartFailed(Exception e) {
                        // Failures are reported with init status 0 and the exception message, or
                        // an empty string when it has none.
                        AdEventReporter.reportInit("gdt", 0,
                                e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
                    }

                    @Override
                    public void onStartSuccess() {
                        // Only a successful start records the flag and the app id, which is what
                        // makes a repeated call with the same id a no-op.
                        sdkInitialized = true;
                        appId = id;
                        BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + isForbidPerm, true);
                        AdEventReporter.reportInit("gdt", 1, "");
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown synchronously, for example by the settings calls or
            // initWithoutStart, produce the same init-failure report as an asynchronous start
            // failure.
            AdEventReporter.reportInit("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 展示开屏广告
     */
    public static void showSplashAd(ViewGroup container, SplashAD splashAD) {
        // The ad is shown only while the SDK reports it as valid; a null or expired ad yields a
        // show-failure report with no AdInfo.
        if (splashAD != null && splashAD.isValid()) {
            splashAD.showFullScreenAd(container);
        } else {
            AdEventReporter.reportShowFail(null, "gdt");
        }
    }

    /**
     * Unlike showSplashAd, this variant checks only for null, calls showAd instead of
     * showFullScreenAd, and attaches the given AdInfo to the failure report.
     */
    public static void showSplashAdWithInfo(ViewGroup container, SplashAD splashAD, AdInfo adInfo) {
        if (splashAD != null) {
            splashAD.showAd(container);
        } else {
            AdEventReporter.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * 加载横幅广告
     */
    public static void loadBannerAd(final UnionAdSlot adSlot,
                                    final UnionBannerAd.UnionBannerAdListener listener, final AdLoader loader, final String scene, final boolean isBuff) {
        // A null slot fails with 60001 and is reported whether or not the request is buffered.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告 adCount = " + adSlot.getAdCount() + " unitId=" + adSlot.getUnitId());
        // The request report here takes no buffer flag, unlike the full-screen and reward loaders.
        AdEventReporter.reportRequest(adSlot, "gdt");
        // The wrapper keeps the slot; its gdtBannerView field is set after the view is built so
        // the callbacks and bidding notifications can reach the SDK view.
        final BannerAdWrapper bannerAd = new BannerAdWrapper(adSlot);
        UnifiedBannerView gdtBannerView = new UnifiedBannerView(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(),
                new UnifiedBannerADListener() {
                    // Filled in onADReceive and read by the exposure, click and close callbacks;
                    // it stays null until an ad is received.
                    private AdInfo info;

                    @Override
                    public void onADReceive() {
                        info = AdInfo.createBanner(adSlot.getSlotId(), adSlot.getUnitId(), bannerAd.gdtBannerView);
                        info.pageSource = scene;
                        info.appInfo = adSlot.getAppInfo();
                        info.webInfo = adSlot.getWebInfo();
                        // The banner sets source to "gdt" at load time, whereas the template feed
                        // sets it only at exposure.
                        info.source = "gdt";
                        try {
                            String cpm = "";
                            // With wf_switch "2" the SDK ECPM in fen is converted to a two-decimal
                            // price; for example 850 becomes "8.50". Otherwise the slot's cpm
                            // string is used, and a failure here is only logged.
                            if ("2".equals(adSlot.getWf_switch())) {
                                info.ecpm = bannerAd.gdtBannerView.getECPM();
                                info.ecpmLevel = bannerAd.gdtBannerView.getECPMLevel();
                                cpm = String.format("%.2f", bannerAd.gdtBannerView.getECPM() / 100f);
                                info.cpm = cpm.replace(",", ".");
                                BLogger.e("UAD_BANNER_LOG", "gdt bd cpm=" + cpm + " unitId=" + adSlot.getUnitId());
                            } else {
                                cpm = adSlot.getCpm();
                                info.cpm = cpm;
                            }
                        } catch (Exception e) {
                            BLogger.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
                        }
                        // Waterfall, validity and retry fields are copied after the cpm so they
                        // are set even when the cpm block failed.
                        info.wfSwitch = adSlot.getWf_switch();
                        info.wfSort = adSlot.getWf_sort();
                        info.validTime = adSlot.getValid_time();
                        info.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        info.reqCount = adSlot.getReq_count();
                        info.rtyCount = adSlot.getRty_cn();
                        info.isForce = adSlot.isIs_force();
                        // Load success goes out with the measured duration, which is then zeroed;
                        // the cached event follows only for direct loads.
                        AdEventReporter.reportLoadSuccess(info);
                        info.loadDuration = 0;
                        if (!isBuff) {
                            AdEventReporter.reportCached(info);
                        }
                        // The AdInfo is attached and a one-element list delivered only when a
                        // listener exists; without one the wrapper keeps no AdInfo.
                        if (listener != null) {
                            bannerAd.setAdInfo(info);
                            List<UnionBannerAd> list = new ArrayList<>();
                            list.add(bannerAd);
                            listener.onLoad(list);
                            BLogger.d("UAD_BANNER_LOG",
                                    "请求GDT banner广告成功 cpm=" + bannerAd.getAdInfo().cpm
                                            + " unitId=" + bannerAd.getAdInfo().unitId
                                            + " wf_switch=" + bannerAd.getAdInfo().wfSwitch);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        // Exposure forwards onAdShow, reports the exposure, and then asks AdCache
                        // to preload the next banner for this slot's waterfall.
                        if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdShow();
                        }
                        AdEventReporter.reportExposure(info);
                        // The preload is keyed by the slot passed to this load, not by the
                        // received AdInfo.
                        AdCache.getInstance().preloadBannerWf(adSlot);
                    }

                    @Override
                    public void onADClosed() {
                        // The close report reads the AdInfo captured at receive time.
                        AdEventReporter.reportClose(info);
                        if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdClose();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClicked() {
                        // Banner clicks are reported and forwarded but, unlike the other formats
                        // here, register no install tracking.
                        AdEventReporter.reportClick(info);
                        if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdClick();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode() + " hashCode:" + hashCode());
                        // The loader is asked to continue only while it is not yet ready;
                        // otherwise the error goes to the listener. The error report is sent in
                        // both cases.
                        if (loader != null && !loader.isReady()) {
                            loader.loadAd("gdt");
                        } else {
                            if (listener != null) {
                                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            }
                        }
                        // The banner loader has no buffer flag check, so failures are always
                        // reported with code 60007.
                        AdEventReporter.reportError(adSlot, "gdt", 60007,
                                adError.getErrorCode() + ":" + adError.getErrorMsg());
                        BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }
                });
        // Assigned before loadAD so onADReceive can read the SDK's ECPM through the wrapper.
        bannerAd.gdtBannerView = gdtBannerView;
        // A refresh value of 0 is handed to the SDK before the load starts.
        gdtBannerView.setRefresh(0);
        gdtBannerView.loadAD();
    }

    /**
     * 加载信息流广告
     */
    public static void loadFeedInfoAd(final UnionAdSlot adSlot,
                                      final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String scene) {
        // A null slot fails with 60001 through the listener and is always reported.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + adSlot.getAdCount());
        AdEventReporter.reportRequest(adSlot, "gdt");
        // The new native loader replaces the shared nativeAd field before its request starts.
        nativeAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Each returned item gets its own AdInfo and FeedAdWrapper; load success is
                // reported for every item, even when there is no listener to receive the list.
                if (list != null && list.size() != 0) {
                    BLogger.d("GDTHelper", "list.size()" + list.size());
                    List<UnionFeedAd> infoList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // cpm, wf_switch, wf_sort and validity come from the slot's layer, as in
                        // the template feed load.
                        AdInfo info = AdInfo.createNative(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        info.cpm = adSlot.getCpm();
                        info.wfSwitch = adSlot.getWf_switch();
                        info.wfSort = adSlot.getWf_sort();
                        info.validTime = adSlot.getValid_time();
                        info.pageSource = scene;
                        info.appInfo = adSlot.getAppInfo();
                        info.webInfo = adSlot.getWebInfo();
                        info.template = adSlot.getTemplate();
                        info.expressViewWidth = adSlot.getExpressViewWidth();
                        info.expressViewHeight = adSlot.getExpressViewHeight();
                        info.rtyCount = adSlot.getRty_cn();
                        // The wrapper receives the raw SDK data together with its AdInfo; no load
                        // duration is measured on this path.
                        FeedAdWrapper ad = new FeedAdWrapper(list.get(i), info);
                        // Wrappers are collected only for a listener; with a listener the whole
                        // list is delivered once, after the loop.
                        if (listener != null) {
                            infoList.add(ad);
                        }
                        AdEventReporter.reportLoadSuccess(info);
                        BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + ad.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(infoList);
                    }
                } else {
                    // An empty or null list is reported to the listener as -1 and logged as 60008;
                    // the loader is not consulted on this path.
                    if (listener != null) {
                        listener.onError(-1, "请求GDT信息流广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failure is recorded with WaterfallSorter before any retry or report, so
                // later waterfall ordering can take it into account.
                BLogger.d("UAD_FEED_LOG_DWF", adSlot.getSlotId() + " gdt onNoAD:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                // The loader continues only while it is not ready; otherwise the listener gets the
                // SDK code and message, and the 60007 report is sent regardless.
                WaterfallSorter.recordFailure(adSlot, adError.getErrorCode(), adError.getErrorMsg(), "gdt");
                if (loader != null && !loader.isReady()) {
                    loader.loadAd("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                AdEventReporter.reportError(adSlot, "gdt", 60007,
                        adError.getErrorCode() + ":" + adError.getErrorMsg());
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
        });
        // Requests as many ads as the slot's ad count; the listener receives one wrapper per
        // returned item.
        nativeAd.loadData(adSlot.getAdCount());
    }


    /**
     * 加载模板信息流广告
     */
    public static void loadFeedExpressAd(final UnionAdSlot adSlot,
                                         final UnionFeedAd.UnionFeedAdListener listener,
                                         final AdLoader loader, final String scene, final boolean isBuff) {
        // Same null-slot handling as the other feed loader: 60001 to the listener and an
        // unconditional report.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告 adCount = " + adSlot.getAdCount());
        // A width of 0 means the slot did not specify one; 300 is used instead.
        float expressViewWidth = adSlot.getExpressViewWidth();
        if (expressViewWidth == 0) {
            expressViewWidth = 300;
        }
        AdEventReporter.reportRequest(adSlot, "gdt");
        // The global full-width and auto-height switches override the slot's size; for example
        // with both off, a width of 0 and a height of 250 produce ADSize(300, 250).
        ADSize adSize = new ADSize(AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) expressViewWidth, AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : ((int) adSlot.getExpressViewHeight()));

        final NativeExpressAD nativeExpressAD =
                new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize, adSlot.getUnitId(),
                        new NativeExpressAD.NativeExpressADListener() {
                            // These three fields are shared by all callbacks of this request;
                            // after onADLoaded they hold the wrapper and AdInfo of the last item
                            // built, and the render, exposure, click and close callbacks use them.
                            private FeedAdWrapper feedAd;
                            private boolean isClicked;
                            private AdInfo info;

                            @Override
                            public void onNoAD(AdError adError) {
                                BLogger.d("UAD_FEED_LOG",
                                        "请求GDT模板信息流广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode());
                                WaterfallSorter.recordFailure(adSlot, adError.getErrorCode(), adError.getErrorMsg(),
                                        "gdt");
                                // On SDK failure the loader continues only while it is not ready;
                                // otherwise the listener receives the error.
                                if (loader != null && !loader.isReady()) {
                                    loader.loadAd("gdt");
                                } else {
                                    if (listener != null) {
                                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                                    }
                                }
                                // Buffered requests skip the 60007 report but still record the
                                // failure with WaterfallSorter.
                                if (!isBuff) {
                                    AdEventReporter.reportError(adSlot, "gdt", 60007,
                                            adError.getErrorCode() + ":" + adError.getErrorMsg());
                                }
                                BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                            }

                            @Override
                            public void onADLoaded(List<NativeExpressADView> list) {
                                // With loadAD(1) a single ad is requested, so the loop normally
                                // fills feedAd and info from that one view.
                                if (list != null && list.size() != 0) {
                                    BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());
                                    List<UnionFeedAd> feedAdList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        // The wrapper is created from the SDK view first, because
                                        // the ECPM below is read through it.
                                        feedAd = new FeedAdWrapper(list.get(i));
                                        // The false argument distinguishes this feed AdInfo from
                                        // the full-screen express feed, which passes true.
                                        info = AdInfo.createExpress(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i), false);
                                        info.pageSource = scene;
                                        info.appInfo = adSlot.getAppInfo();
                                        info.webInfo = adSlot.getWebInfo();
                                        info.template = adSlot.getTemplate();
                                        info.expressViewWidth = adSlot.getExpressViewWidth();
                                        info.expressViewHeight = adSlot.getExpressViewHeight();
                                        try {
                                            String cpm = "";
                                            if ("2".equals(adSlot.getWf_switch())) {
                                                info.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                                                info.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                                                cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                                                info.cpm = cpm.replace(",", ".");
                                            } else {
                                                cpm = adSlot.getCpm();
                                                info.cpm = cpm;
                                            }
                                        } catch (Exception e) {
                                            BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                                        }
                                        info.wfSwitch = adSlot.getWf_switch();
                                        info.wfSort = adSlot.getWf_sort();
                                        info.validTime = adSlot.getValid_time();
                                        info.rtyCount = adSlot.getRty_cn();
                                        // The AdInfo is attached and the wrapper collected only
                                        // when there is a listener; load success is reported for
                                        // every item either way.
                                        if (listener != null) {
                                            feedAd.setAdInfo(info);
                                            feedAdList.add(feedAd);
                                        }
                                        // No cached event is sent here; for template feeds it is
                                        // sent at exposure.
                                        AdEventReporter.reportLoadSuccess(info);
                                        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());
                                    }
                                    if (listener != null) {
                                        listener.onLoad(feedAdList);
                                    }
                                } else {
                                    // Unlike loadFeedInfoAd, an empty result also lets a not-ready
                                    // loader try the next source before falling back to the
                                    // listener.
                                    if (loader != null && !loader.isReady()) {
                                        loader.loadAd("gdt");
                                    } else {
                                        if (listener != null) {
                                            listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                                        }
                                    }
                                    // The 60008 empty-result report is sent whether the request
                                    // was buffered or not.
                                    AdEventReporter.reportError(adSlot.getSlotId(), "gdt",
                                            60008, "");
                                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                                }
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                                // Rendering rebinds the shared AdInfo to the rendered view and
                                // re-applies the slot and price fields, so the AdInfo reflects the
                                // view as rendered.
                                info = AdInfo.bindView(info, nativeExpressADView);
                                info.pageSource = scene;
                                info.appInfo = adSlot.getAppInfo();
                                info.webInfo = adSlot.getWebInfo();
                                info.template = adSlot.getTemplate();
                                info.expressViewWidth = adSlot.getExpressViewWidth();
                                info.expressViewHeight = adSlot.getExpressViewHeight();
                                try {
                                    String cpm = "";
                                    if ("2".equals(adSlot.getWf_switch())) {
                                        // The ECPM is read from the feedAd wrapper's view, the
                                        // last one built in onADLoaded, not from the view passed
                                        // to this callback.
                                        info.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                                        info.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                                        cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                                        info.cpm = cpm.replace(",", ".");
                                    } else {
                                        cpm = adSlot.getCpm();
                                        info.cpm = cpm;
                                    }
                                } catch (Exception e) {
                                    BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
                                }
                                info.wfSwitch = adSlot.getWf_switch();
                                info.wfSort = adSlot.getWf_sort();
                                info.validTime = adSlot.getValid_time();
                            }

                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                                if (feedAd != null && feedAd.getInteractionListener() != null) {
                                    feedAd.getInteractionListener().onShow();
                                }
                                // The source is set only here, at exposure, before the cached and
                                // exposure reports that follow.
                                if (info != null) {
                                    info.source = "gdt";
                                }
                                // For template feeds, reportCached is sent at exposure rather
                                // than at load, and only for direct loads.
                                if (!isBuff) {
                                    AdEventReporter.reportCached(info);
                                }
                                AdEventReporter.reportExposure(info);
                                // Exposure triggers a preload of the next feed ad for this slot's
                                // waterfall.
                                AdCache.getInstance().preloadFeedWf(adSlot);
                            }

                            @Override
                            public void onADClicked(NativeExpressADView nativeExpressADView) {
                                BLogger.d("UAD_FEED_LOG",
                                        "广点通模板信息流广告点击");
                                if (feedAd != null && feedAd.getInteractionListener() != null) {
                                    feedAd.getInteractionListener().onClick();
                                }
                                AdEventReporter.reportClick(info);
                                // Install tracking is registered on the first qualifying click
                                // only, guarded by the isClicked field of this listener.
                                if (info != null && info.needInstallTrack && !isClicked) {
                                    AdEventReporter.reportFirstClick(info);
                                    addInstallListener(info.packageName, info);
                                    isClicked = true;
                                }
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                                // Closing the ad dismisses any open feed dialog. It reaches the
                                // dislike callback as option 1 with an empty reason.
                                FeedDialogUtils.dismissFeedDialog();
                                // The dislike callback fires only when the caller registered one
                                // on the wrapper.
                                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                                    feedAd.getDislikeCallback().onSelected(1, "");
                                }
                            }
                        });

        nativeExpressAD
                .setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * 加载插屏广告
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot,
                                         final UnionInteractionAd.UnionInteractionAdListener listener,
                                         final AdLoader loader, final String scene, final boolean isBuff) {
        // A null slot fails with 60001; the report is skipped for buffered requests.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt",
                        60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 60001");
            return;
        }
        AdEventReporter.reportRequest(adSlot, "gdt");
        // The wrapper is tagged with "gdt" and receives the SDK interstitial through
        // setUnifiedInterstitialAD before loading.
        final InteractionAdWrapper interactionAd = new InteractionAdWrapper("gdt");
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(),
                new UnifiedInterstitialADListener() {
                    // Guards first-click and install tracking so they happen once per loaded ad.
                    private boolean clicked;
                    boolean exposed = false;

                    // Nothing is built on receive; this loader treats onRenderSuccess as the
                    // moment the ad is ready.
                    @Override
                    public void onADReceive() {
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onRenderSuccess() {
                        BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                        // The AdInfo is created from the rendered interstitial with false as the
                        // last argument, unlike the full-screen interstitial video, which passes
                        // true.
                        AdInfo info = AdInfo.createInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), interactionAd.getUnifiedInterstitialAD(), false);
                        info.pageSource = scene;
                        info.appInfo = adSlot.getAppInfo();
                        info.webInfo = adSlot.getWebInfo();
                        // Screen type, template and express size are copied from the slot along
                        // with the price and waterfall fields.
                        info.screenType = adSlot.getScreenType();
                        info.template = adSlot.getTemplate();
                        info.expressViewWidth = adSlot.getExpressViewWidth();
                        info.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            String cpm = "";
                            if ("2".equals(adSlot.getWf_switch())) {
                                info.ecpm = interactionAd.getUnifiedInterstitialAD().getECPM();
                                info.ecpmLevel = interactionAd.getUnifiedInterstitialAD().getECPMLevel();
                                cpm = String.format("%.2f", interactionAd.getUnifiedInterstitialAD().getECPM() / 100f);
                                cpm = cpm.replace(",", ".");
                            } else {
                                cpm = adSlot.getCpm();
                            }
                            info.cpm = cpm;
                        } catch (Exception e) {
                        }
                        info.wfSwitch = adSlot.getWf_switch();
                        info.wfSort = adSlot.getWf_sort();
                        info.validTime = adSlot.getValid_time();
                        info.rtyCount = adSlot.getRty_cn();
                        // The load duration spans from the slot's fetch start to rendering, not to
                        // receipt.
                        info.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        interactionAd.setAdInfo(info);

                        AdEventReporter.reportLoadSuccess(info);
                        info.loadDuration = 0;
                        if (!isBuff) {
                            AdEventReporter.reportCached(info);
                        }

                        // Callers receive a one-element list, matching the list-based interface
                        // shared with other sources.
                        if (listener != null) {
                            List<UnionInteractionAd> list = new ArrayList<>();
                            list.add(interactionAd);
                            listener.onLoad(list);
                        }
                        BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");
                    }

                    @Override
                    public void onRenderFail() {
                        // A render failure is forwarded with a null view, an empty message and
                        // code 0.
                        if (interactionAd != null && interactionAd.getInteractionListener() != null) {
                            interactionAd.getInteractionListener().onRenderFail(
                                    null, "", 0);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        AdEventReporter.reportExposure(interactionAd.getAdInfo());
                    }

                    @Override
                    public void onADClosed() {
                        // Callers get onAdClose first; then the duration since the shared
                        // lastShowTime and the close are reported, and an interstitial preload is
                        // triggered for the slot. Exceptions are swallowed.
                        try {
                            if (interactionAd != null && interactionAd.getInteractionListener() != null) {
                                interactionAd.getInteractionListener().onAdClose();
                            }
                            // The duration uses the static lastShowTime, written by onADOpened
                            // below.
                            long duration = System.currentTimeMillis() - lastShowTime;
                            AdEventReporter.reportDisplayDuration(interactionAd.getAdInfo(), duration);
                            AdEventReporter.reportClose(interactionAd.getAdInfo());
                            // The preload is keyed by this request's slot.
                            AdCache.getInstance().preloadInteractionAdWf(adSlot);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onADClicked() {
                        // Clicks are forwarded with a null view argument before the click report.
                        if (interactionAd != null && interactionAd.getInteractionListener() != null) {
                            interactionAd.getInteractionListener().onAdClick(null);
                        }
                        AdEventReporter.reportClick(interactionAd.getAdInfo());
                        if (interactionAd.getAdInfo() != null &&
                                interactionAd.getAdInfo().needInstallTrack && !clicked) {
                            AdEventReporter.reportFirstClick(interactionAd.getAdInfo());
                            addInstallListener(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpened() {
                        // Stamps the shared lastShowTime used by onADClosed and tells callers the
                        // ad is shown, passing no view.
                        lastShowTime = System.currentTimeMillis();
                        if (interactionAd != null && interactionAd.getInteractionListener() != null) {
                            interactionAd.getInteractionListener().onAdShow(null);
                        }
                    }

                    @Override
                    public void onNoAD(final AdError adError) {
                        try {
                            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg()
                                    + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                            if (!isBuff) {
                                AdEventReporter.reportError(adSlot, "gdt", 60007,
                                        adError.getErrorCode() + ":" + adError.getErrorMsg());
                            }
                            // After a failure the loader continues only while it is not ready;
                            // otherwise the listener receives the SDK code and message.
                            if (loader != null && !loader.isReady()) {
                                loader.loadAd("gdt");
                            } else {
                                if (listener != null) {
                                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

        interactionAd.setUnifiedInterstitialAD(unifiedInterstitialAD);
        unifiedInterstitialAD.setVideoOption(
                new VideoOption.Builder().setAutoPlayMuted(false).build());
        // loadAD starts the request; readiness is signalled through onRenderSuccess rather than
        // onADReceive.
        unifiedInterstitialAD.loadAD(); // 加载广告
    }

    /**
     * 请求开屏广告
     */
    public static void loadSplashAd(UnionAdSlot callerSlot,
                                    final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String scene, long timeout, final boolean isBuff) {

        // The caller's slot is cloned so this request works on its own copy; a null callerSlot
        // throws inside the try and leaves adSlot null.
        UnionAdSlot adSlot = null;
        try {
            adSlot = callerSlot.clone();
        } catch (Exception e) {
        }
        // A failed clone ends with 60001 to the listener and a report with slot id 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt",
                    60001, "");
            BLogger.e("UAD_LOG", "请求GDT开屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRequest(adSlot, "gdt");
        BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + adSlot.getUnitId() + " timeout=" + timeout);
        // The clone is copied into a final variable so the anonymous listener can use it.
        final UnionAdSlot finalSlot = adSlot;
        // UnionSplashAdImpl tagged "gdt" carries the SDK splash, its AdInfo and the caller's
        // interaction listener.
        final UnionSplashAd splashAd = new UnionSplashAdImpl("gdt");
        SplashAD splashAD = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(),
                new SplashADZoomOutListener() {
                    private long startTime = System.currentTimeMillis();
                    private boolean clicked;

                    @Override
                    public void onZoomOut() {
                        BLogger.d("UAD_LOG", "onZoomOut");
                        // Zoom-out events go to the load listener, not to the interaction listener
                        // set on the ad.
                        if (listener != null) {
                            listener.onZoomOut();
                        }
                    }

                    @Override
                    public void onZoomOutPlayFinish() {
                    }

                    @Override
                    public boolean isSupportZoomOut() {
                        // Zoom-out support is decided by the load listener; without one it is
                        // reported as unsupported.
                        if (listener != null) {
                            return listener.isSupportZoomOut();
                        }
                        return false;
                    }

                    @Override
                    public void onADDismissed() {
                        // Dismissal reports the close and tells the interaction listener the time
                        // is over.
                        AdEventReporter.reportClose(splashAd.getAdInfo());
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdTimeOver();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Only direct loads report the 60007 error; buffered ones still log and
                        // retry.
                        if (!isBuff) {
                            AdEventReporter.reportError(finalSlot, "gdt", 60007,
                                    adError.getErrorCode() + ":" + adError.getErrorMsg());
                        }
                        BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + adError.getErrorCode() +
                                " : " + adError.getErrorMsg(), true);
                        // A loader that is not ready tries the next source; otherwise the
                        // listener's error message is prefixed with the request-failure text.
                        if (loader != null && !loader.isReady()) {
                            loader.loadAd("gdt");
                        } else {
                            if (listener != null) {
                                listener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onADPresent() {
                        // Presentation is forwarded as onAdShow with no view.
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdShow(null);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (splashAd != null && splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdClick(null);
                        }
                        AdEventReporter.reportClick(splashAd.getAdInfo());
                        if (splashAd.getAdInfo() != null && splashAd.getAdInfo().needInstallTrack && !clicked) {
                            AdEventReporter.reportFirstClick(splashAd.getAdInfo());
                            addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onADExposure() {
                        AdEventReporter.reportExposure(splashAd.getAdInfo());
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        // The AdInfo is built from the SDK splash stored on splashAd by
                        // setSplashAd before the fetch began.
                        AdInfo adInfo = AdInfo.createSplash(finalSlot.getSlotId(), finalSlot.getUnitId(), splashAd.getSplashAD());
                        adInfo.pageSource = scene;
                        try {
                            String cpm = "";
                            if ("2".equals(finalSlot.getWf_switch())) {
                                // In bidding mode the ECPM in fen becomes a two-decimal price, for
                                // example 600 becomes "6.00"; otherwise the cloned slot's cpm is
                                // used.
                                adInfo.ecpm = splashAd.getSplashAD().getECPM();
                                adInfo.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                                cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100f).replace(",", ".");
                            } else {
                                cpm = finalSlot.getCpm();
                            }
                            adInfo.cpm = cpm;
                        } catch (Exception e) {
                        }
                        adInfo.wfSort = finalSlot.getWf_sort();
                        adInfo.wfSwitch = finalSlot.getWf_switch();
                        adInfo.appInfo = finalSlot.getAppInfo();
                        adInfo.webInfo = finalSlot.getWebInfo();
                        // The unit id is copied from the clone even though createSplash already
                        // received it.
                        adInfo.unitId = finalSlot.getUnitId();
                        adInfo.validTime = finalSlot.getValid_time();
                        // Load time runs from the slot's fetch start; it is reported once and then
                        // zeroed.
                        adInfo.loadDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                        splashAd.setAdInfo(adInfo);
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        // This splash path has no duplicate check, cached event or loader
                        // delivery; a loaded ad always goes to the listener.
                        if (listener != null) {
                            listener.onLoad(splashAd);
                        }
                        BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ?
                                "请求GDT bidding开屏广告成功 cpm=" + adInfo.cpm :
                                "请求GDT开屏广告成功 cpm=" + adInfo.cpm);
                    }
                }, (int) timeout);

        // Stored before fetching so onADLoaded can read the ECPM through splashAd.getSplashAD().
        splashAd.setSplashAd(splashAD);
        // Only fetches the ad; it is displayed later through showAd or showFullScreenAd in the
        // show methods above, into a caller-supplied container.
        splashAD.fetchAdOnly();
    }

    /**
     * 加载draw视频广告
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final AdLoader loader,
                                       final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String scene, final boolean isBuff) {
        // A null slot fails with 60001 and is reported whether or not the request is buffered.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT draw广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + adSlot.getAdCount());
        AdEventReporter.reportRequest(adSlot, "gdt");
        // Like the native feed, the draw loader replaces the shared nativeAd field.
        nativeAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Each returned item becomes a draw ad with its own AdInfo; all are delivered
                // together after the loop when a listener exists.
                if (list != null && list.size() != 0) {
                    BLogger.d("GDTHelper", "list.size()" + list.size());
                    List<UnionDrawVideoAd> drawAdList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // The AdInfo takes price and waterfall fields straight from the slot, with
                        // no ECPM lookup on this path.
                        AdInfo info = AdInfo.createDraw(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        info.pageSource = scene;
                        info.appInfo = adSlot.getAppInfo();
                        info.webInfo = adSlot.getWebInfo();
                        info.expressViewWidth = adSlot.getExpressViewWidth();
                        info.expressViewHeight = adSlot.getExpressViewHeight();
                        info.screenType = adSlot.getScreenType();
                        info.template = adSlot.getTemplate();
                        info.expressViewWidth = adSlot.getExpressViewWidth();
                        info.expressViewHeight = adSlot.getExpressViewHeight();
                        info.cpm = adSlot.getCpm();
                        info.wfSwitch = adSlot.getWf_switch();
                        info.wfSort = adSlot.getWf_sort();
                        info.validTime = adSlot.getValid_time();
                        // Load duration is measured per item, reported with load success, then
                        // zeroed.
                        info.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();

                        // The draw implementation receives the raw item, its AdInfo, the slot's
                        // scene and the slot itself.
                        UnionDrawVideoAd ad = new UnionDrawVideoAdImpl(list.get(i), info, adSlot.getScene(), adSlot);
                        drawAdList.add(ad);
                        AdEventReporter.reportLoadSuccess(info);
                        info.loadDuration = 0;
                        BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + ad.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(drawAdList);
                    }
                } else {
                    // An empty result lets a not-ready loader continue; otherwise the listener
                    // gets -1, and the 60008 report is skipped for buffered loads.
                    if (loader != null && !loader.isReady()) {
                        loader.loadAd("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求GDT draw广告无返回数据");
                        }
                    }

                    if (!isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "gdt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Draw failures go straight to the loader or listener without a WaterfallSorter
                // record.
                if (loader != null && !loader.isReady()) {
                    loader.loadAd("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                if (!isBuff) {
                    AdEventReporter.reportError(adSlot, "gdt", 60007,
                            adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
        });
        // The ad count of the slot sets how many items are requested.
        nativeAd.loadData(adSlot.getAdCount());
    }

    /**
     * 请求全屏模板信息流广告
     */
    public static void loadExpressFeedAd(final UnionAdSlot adSlot, final AdLoadParams params) {
        // Without params there is no listener or loader to notify, so the call returns silently.
        if (params == null) {
            return;
        }
        if (adSlot == null) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
            }

            if (!params.isBuff) {
                // The slot id in this report is always 0, since the branch runs only for a null
                // slot.
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏信息流广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRequest(adSlot, "gdt", params.isBuff);
        final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "gdt");
        // A width of 0 means unspecified and is replaced by the screen width in dp from the union
        // tool's context.
        float expressViewWidth = adSlot.getExpressViewWidth();
        if (expressViewWidth == 0) {
            // For example on a 360 dp wide screen a missing width becomes 360.
            expressViewWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        }
        BLogger.d("UAD_FEED_LOG", "请求gdt信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + expressViewWidth);
        // The global full-width and auto-height flags take precedence over the computed width and
        // the slot height.
        ADSize adSize = new ADSize(AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) expressViewWidth,
                AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : ((int) adSlot.getExpressViewHeight()));

        final NativeExpressAD nativeExpressAD =
                new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize, adSlot.getUnitId(),
                        new NativeExpressAD.NativeExpressADListener() {
                            // Limits install tracking to the first click on this ad.
                            private boolean clicked;

                            @Override
                            public void onADLoaded(final List<NativeExpressADView> list) {
                                if (params == null) {
                                    return;
                                }
                                // Only the first returned view is used; loadAD(1) requests one.
                                if (list != null && list.size() != 0) {
                                    // The true argument marks this express AdInfo as the
                                    // full-screen variant, unlike the feed loader's false.
                                    AdInfo info = AdInfo.createExpress(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0), true);
                                    info.pageSource = params.pageSource;
                                    info.appInfo = adSlot.getAppInfo();
                                    info.webInfo = adSlot.getWebInfo();
                                    try {
                                        String cpm = "";
                                        if ("2".equals(adSlot.getWf_switch())) {
                                            info.ecpm = list.get(0).getECPM();
                                            info.ecpmLevel = list.get(0).getECPMLevel();
                                            cpm = String.format("%.2f", list.get(0).getECPM() / 100f);
                                            info.cpm = cpm.replace(",", ".");
                                        } else {
                                            cpm = adSlot.getCpm();
                                            info.cpm = cpm;
                                        }
                                    } catch (Exception e) {
                                    }
                                    info.validTime = adSlot.getValid_time();
                                    info.wfSwitch = adSlot.getWf_switch();
                                    info.wfSort = adSlot.getWf_sort();
                                    info.adMode = "1";
                                    info.adOnlineStatus = adSlot.getAd_online_staus();
                                    info.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                                    info.reqCount = adSlot.getReq_count();
                                    info.rtyCount = adSlot.getRty_cn();
                                    info.isForce = adSlot.isIs_force();
                                    fullScreenAdWrapper.setAdInfo(info);
                                    // The view is stored on the wrapper both for the duplicate
                                    // check and for later win or loss notifications.
                                    fullScreenAdWrapper.gdtFeedView = list.get(0);

                                    // A buffered duplicate is reported and handed to the loader as
                                    // 60007, and this callback returns without delivering the ad.
                                    boolean isCache = RewardChecker.checkDuplicate(
                                            adSlot.getSlotId(), fullScreenAdWrapper.gdtFeedView);
                                    if (params.isBuff && isCache) {
                                        BLogger.d("UAD_FEED_LOG", "请求GDT信息流视频广告成功、存在相同的物料，不做缓存");
                                        AdEventReporter.reportDuplicate(info);
                                        if (params.adLoader != null && !params.adLoader.
                                                handleError(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存")) {
                                            params.adLoader.loadAd("gdt");
                                        }
                                        return;
                                    }
                                    // Load success goes out with the measured duration before it
                                    // is zeroed.
                                    AdEventReporter.reportLoadSuccess(info);
                                    info.loadDuration = 0;
                                    if (!params.isBuff) {
                                        AdEventReporter.reportCached(info);
                                    }
                                    BLogger.d("UAD_FEED_LOG", "请求gdt信息流视频广告成功:" + info.cpm);
                                    // Buffered loads with a loader go to onData; everything else
                                    // goes to the full-screen listener.
                                    if (params.adLoader != null && params.isBuff) {
                                        params.adLoader.onData(fullScreenAdWrapper);
                                    } else {
                                        if (params.fullScreenListener != null) {
                                            params.fullScreenListener.onLoad(fullScreenAdWrapper);
                                        }
                                    }
                                } else {
                                    // An empty result is offered to the loader as -1, which can
                                    // trigger the next source; without a loader the listener
                                    // receives the error.
                                    if (params.adLoader != null) {
                                        if (!params.adLoader.handleError(-1, "请求GDT模板信息流广告无返回数据")) {
                                            params.adLoader.loadAd("gdt");
                                        }
                                    } else {
                                        if (params.fullScreenListener != null) {
                                            params.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                                        }
                                    }
                                    // The 60008 report for an empty result is sent regardless of
                                    // the buffer flag.
                                    AdEventReporter.reportError(adSlot.getSlotId(), "gdt",
                                            60008, "");
                                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                                }
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView adView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderFail");
                                // Render results reach whoever set renderListener on the wrapper,
                                // since the ad was already delivered at load.
                                if (fullScreenAdWrapper.renderListener != null) {
                                    fullScreenAdWrapper.renderListener.onRenderFail("gdt onRenderFail");
                                }
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView adView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");

                                if (fullScreenAdWrapper.renderListener != null) {
                                    fullScreenAdWrapper.renderListener.onRenderSuccess();
                                }
                            }

                            @Override
                            public void onADExposure(NativeExpressADView adView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                                // The exposure time is kept on the wrapper itself rather than in
                                // the static lastShowTime.
                                fullScreenAdWrapper.lastShowTime = System.currentTimeMillis();
                                if (fullScreenAdWrapper.getAdInfo() != null) {
                                    // The source is set before the cached and exposure reports so
                                    // both carry it.
                                    fullScreenAdWrapper.getAdInfo().source = "gdt";
                                }
                                // As with the template feed, reportCached for direct loads is
                                // sent at exposure.
                                if (!params.isBuff) {
                                    AdEventReporter.reportCached(fullScreenAdWrapper.getAdInfo());
                                }
                                AdEventReporter.reportExposure(fullScreenAdWrapper.getAdInfo());
                                if (fullScreenAdWrapper.getAdInfo() != null) {
                                    AdAuthorizer.initWithKey(fullScreenAdWrapper.getAdInfo().packageName);
                                }
                                // Callers hear onAdShow only after the reports and the
                                // AdAuthorizer set-up.
                                if (fullScreenAdWrapper != null && fullScreenAdWrapper.getAdInteractionListener() != null) {
                                    fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                                }
                            }

                            @Override
                            public void onADClicked(NativeExpressADView adView) {
                                BLogger.d("UAD_FEED_LOG",
                                        "广点通模板信息流广告点击");
                                // Clicks are forwarded as onAdVideoBarClick, like the other
                                // full-screen paths.
                                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                                    fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                                }
                                AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                                if (fullScreenAdWrapper.getAdInfo() != null &&
                                        fullScreenAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                                    AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                                    addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                                    clicked = true;
                                }
                            }

                            @Override
                            public void onADClosed(NativeExpressADView adView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                                // Closing only dismisses any open feed dialog; no close report or
                                // listener callback is made here.
                                FeedDialogUtils.dismissFeedDialog();
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView adView) {
                                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADLeftApplication");
                            }

                            @Override
                            public void onNoAD(final AdError adError) {
                                try {
                                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg" + adError.getErrorCode() + " : "
                                            + adError.getErrorMsg() + " isBuff:" + params.isBuff, !params.isBuff);
                                    if (!params.isBuff) {
                                        AdEventReporter.reportError(adSlot, "gdt", 60007,
                                                adError.getErrorCode() + ":" + adError.getErrorMsg());
                                    }
                                    // With a loader, handleError decides first; a false return
                                    // moves the loader on with loadAd("gdt").
                                    if (params.adLoader != null) {
                                        if (!params.adLoader.handleError(adError.getErrorCode(), adError.getErrorMsg())) {
                                            params.adLoader.loadAd("gdt");
                                        }
                                    } else {
                                        if (params.fullScreenListener != null) {
                                            params.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
        // Full-screen feed video plays with sound, unlike the muted, Wi-Fi-only template feed.
        nativeExpressAD
                .setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * 展示广点通插屏广告
     */
    public static void showInterstitialAd(UnifiedInterstitialAD unifiedInterstitialAD, Activity context) {
        // Shows the interstitial full screen in the given activity without checking validity; a
        // null ad only yields a show-failure report.
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.showFullScreenAD(context);
        } else {
            AdEventReporter.reportShowFail(null, "gdt");
        }
    }

    public static void showInterstitialAdDelayed(final UnifiedInterstitialAD unifiedInterstitialAD, AdInfo adInfo, final Activity context) {
        // A null ad produces a show-failure report with the given AdInfo.
        if (unifiedInterstitialAD != null) {
            // A valid ad is shown at once; an invalid one gets a single retry on the main thread
            // after 1000 ms, without checking validity again.
            if (unifiedInterstitialAD.isValid()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                unifiedInterstitialAD.show(context);
            } else {
                // The retry swallows any exception from show, so a failed second attempt leaves no
                // trace beyond the log line.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                            unifiedInterstitialAD.show(context);
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }

        } else {
            AdEventReporter.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * 展示广点通激励视频广告
     */
    public static void showRewardVideoAd(RewardVideoAD rewardVideoAD, AdInfo adInfo) {
        // A null ad is logged and reported as a show failure with the given AdInfo.
        if (rewardVideoAD != null) {
            BLogger.d("UAD_LOG", "rewardVideoAD.showAD()");
            // Validity is checked only after showAD; an invalid ad triggers an ad_no_show event
            // but no failure callback.
            rewardVideoAD.showAD();
            //校验广点通激励视频状态
            if (rewardVideoAD == null || !rewardVideoAD.isValid()) {
                // The event records the source, the validity flag, the ECPM and the network name
                // reported by the SDK.
                Map<String, String> map = new HashMap<>();
                map.put("source", "gdt");
                map.put("isValid", rewardVideoAD.isValid() + "");
                map.put("ecpm", rewardVideoAD.getECPM() + "");
                map.put("adNetWorkName", rewardVideoAD.getAdNetWorkName() + "");
                ReportHandler.onEvent("ad_no_show", map);
            }
        } else {
            BLogger.e("UAD_LOG", "noShowRewardVideoAd2");
            AdEventReporter.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * Created lazily by addInstallListener; maps a package name to the AdInfo of the click that
     * registered it, until reportInstallEvent removes the entry.
     */
    private static WeakHashMap<String, AdInfo> installListeners;

    /**
     * 添加一个等待安装上报的包名
     */
    public static void addInstallListener(String packageName, AdInfo adInfo) {
        // An empty package name or a null AdInfo is ignored; a new click on the same package
        // replaces the earlier AdInfo.
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + packageName);
            // Entries come from first clicks on ads whose AdInfo has needInstallTrack set.
            installListeners.put(packageName, adInfo);
        }
    }

    /**
     * 上报GDT广告安装事件
     */
    public static boolean reportInstallEvent(String packageName) {
        // Returns false when nothing was ever registered or the map is empty.
        if (installListeners != null && installListeners.size() != 0) {
            // Removing the entry means each registration is reported at most once; a package with
            // no entry returns false.
            AdInfo adInfo = installListeners.remove(packageName);
            if (adInfo != null) {
                BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + packageName);
                AdEventReporter.reportInstall(adInfo);
                return true;
            }
        }
        return false;
    }


    /**
     * Without params there is no listener or loader to tell, so the call returns silently.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final AdLoadParams params) {
        if (params == null) {
            return;
        }
        if (adSlot == null) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
            }

            if (!params.isBuff) {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求GDT全屏开屏广告错误 60001", true);
            return;
        }

        // The timeout comes from the adx manager's splash setting, not from the caller, and is
        // passed to the SDK as an int.
        final long timeOut = AdTool.getAdTool().getAdxManager().getSplashTimeout();
        // Prefix for the log lines below, built from the slot id and the unit id.
        final String logPrefix = adSlot.getSlotId() + " unitId:" + adSlot.getUnitId();

        AdEventReporter.reportRequest(adSlot, "gdt", params.isBuff);
        BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求GDT全屏开屏广告");


        final FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(null, "gdt");
        // The listener is built first and then passed to the SplashAD constructor; it reaches the
        // SDK object through the wrapper field set just after construction.
        SplashADListener splashAdListener = new SplashADListener() {

            private boolean clicked;
            private long startTime = 0;


            @Override
            public void onADPresent() {
                // Presentation records the start time that onADDismissed uses for the display
                // duration.
                startTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADPresent");
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADClicked");
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(fullScreenAdWrapper.getAdInfo());
                if (fullScreenAdWrapper.getAdInfo() != null &&
                        fullScreenAdWrapper.getAdInfo().needInstallTrack && !clicked) {
                    AdEventReporter.reportFirstClick(fullScreenAdWrapper.getAdInfo());
                    addInstallListener(fullScreenAdWrapper.getAdInfo().packageName, fullScreenAdWrapper.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADDismissed() {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADDismissed");
                // Dismissal reports the close and the duration, calls onAdClose and then
                // onRewardVerify(true), so this path always grants the reward to callers.
                AdEventReporter.reportClose(fullScreenAdWrapper.getAdInfo());
                // For example, presentation at 2000 and dismissal at 7000 report a display time of
                // 5000.
                AdEventReporter.reportDisplayDuration(fullScreenAdWrapper.getAdInfo(), System.currentTimeMillis() - startTime);
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                    // The reward callback always receives true, with 0 and an empty string as its
                    // remaining arguments.
                    fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                // A render listener, if set, is told about the dismissal through onRenderFail.
                if (fullScreenAdWrapper.renderListener != null) {
                    fullScreenAdWrapper.renderListener.onRenderFail("gdt onADDismissed");
                }

                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt preLoadWfVideoAd");
                // The next reward video is preloaded for this AdInfo after every dismissal.
                RewardAdDispatcher.preloadRewardVideoAd(fullScreenAdWrapper.getAdInfo());
            }

            @Override
            public void onADExposure() {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADExposure");
                AdEventReporter.reportExposure(fullScreenAdWrapper.getAdInfo());
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADTick:" + millisUntilFinished);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Only direct loads report the 60007 error.
                if (!params.isBuff) {
                    AdEventReporter.reportError(adSlot, "gdt", 60007,
                            adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", logPrefix + "gdt onNoAD fail: " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);
                // Unlike the other full-screen loaders, this one decides by the loader's readiness
                // instead of handleError, and its listener message carries the request-failure
                // prefix.
                if (params.adLoader != null && !params.adLoader.isReady()) {
                    params.adLoader.loadAd("gdt");
                } else {
                    if (params.fullScreenListener != null) {
                        params.fullScreenListener.onError(adError.getErrorCode(), "请求GDT全屏开屏广告失败 " + adError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADLoaded:" + expireTimestamp);

                // The AdInfo is built from the SDK splash stored on the wrapper before the fetch
                // started.
                AdInfo adInfo = AdInfo.createSplash(adSlot.getSlotId(), adSlot.getUnitId(), fullScreenAdWrapper.gdtSplashAd);
                adInfo.pageSource = params.pageSource;
                try {
                    String cpm = "";
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = fullScreenAdWrapper.gdtSplashAd.getECPM();
                        adInfo.ecpmLevel = fullScreenAdWrapper.gdtSplashAd.getECPMLevel();
                        cpm = String.format("%.2f", fullScreenAdWrapper.gdtSplashAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", logPrefix + "gdt setCpm error:" + e.getMessage());
                }
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.adMode = "1";
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.unitId = adSlot.getUnitId();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                fullScreenAdWrapper.setAdInfo(adInfo);

                // Buffered duplicates are reported and handed to the loader as 60007, and the
                // callback returns without delivering the ad.
                boolean isCache = RewardChecker.checkDuplicate(adSlot.getSlotId(), fullScreenAdWrapper.gdtSplashAd);
                if (params.isBuff && isCache) {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求GDT开屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    if (params.adLoader != null && !params.adLoader.
                            handleError(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存")) {
                        params.adLoader.loadAd("gdt");
                    }
                    return;
                }
                AdEventReporter.reportLoadSuccess(adInfo);
                adInfo.loadDuration = 0;
                if (!params.isBuff) {
                    AdEventReporter.reportCached(adInfo);
                }
                BLogger.d("UAD_SPLASH_LOG", logPrefix + ("2".equals(adInfo.wfSwitch) ? "请求GDT bidding全屏开屏广告成功 cpm=" : "请求GDT全屏开屏广告成功 cpm=") + adInfo.cpm);
                // Buffered loads with a loader go to onData; everything else reaches the
                // full-screen listener.
                if (params.adLoader != null && params.isBuff) {
                    params.adLoader.onData(fullScreenAdWrapper);
                } else {
                    if (params.fullScreenListener != null) {
                        params.fullScreenListener.onLoad(fullScreenAdWrapper);
                    }
                }
            }
        };
        // This loader uses the current activity, where the other loaders use the current non-ad
        // activity.
        SplashAD splashAD = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(),
                splashAdListener, (int) timeOut);
        fullScreenAdWrapper.gdtSplashAd = splashAD;
        // Fetches the full-screen splash only; showing is left to whoever receives the wrapper.
        splashAD.fetchFullScreenAdOnly();
    }

    /**
     * bidding的竞败结果上报接口
     * （若竞败，上报竞败相关信息）
     */
    public static void sendLossNotification(long slotId, Object sponsored, Object others) {
        // Here others is the losing ad from this SDK, and sponsored is the winner, or null when no
        // winner is known. Any exception is logged and reported as a third_bidding_loss error.
        try {
            // Branches match when either argument has the type, unlike the win path, which
            // requires both for every type except reward.
            if (sponsored instanceof UnionRewardVideoAd || others instanceof UnionRewardVideoAd) {
                // With a winner AdInfo the loss is reported at the winner's price; without a
                // winner but with a loser, the slot's average cpm is used.
                if (sponsored != null && ((UnionRewardVideoAd) sponsored).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" +
                            Double.parseDouble(((UnionRewardVideoAd) sponsored).getAdInfo().cpm) * 100, true);

                    // The lowest cpm is looked up for the winner's slot and replaces a winner cpm
                    // of exactly "1".
                    int reportDefaultCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) sponsored).getAdInfo().slotId);
                    // For example, a winner cpm of "8.25" becomes 825 after scaling, while "1"
                    // with a lowest cpm of 6 becomes 600.
                    String cpmStr = "1".equals(((UnionRewardVideoAd) sponsored).getAdInfo().cpm) ? String.valueOf(reportDefaultCpm) : ((UnionRewardVideoAd) sponsored).getAdInfo().cpm;
                    //str ---> price
                    double cpmValue = Double.parseDouble(cpmStr);
                    //unit--分
                    double reportPrice = cpmValue * 100;
                    // A non-empty source from BiddingReporter replaces the price with its
                    // reportCpm × 100. The same value divided by 100 is stored back on the losing
                    // ad as reportCpm, with the source as reportSource. For example, reportCpm 4.2
                    // gives winPrice 420 and reportCpm "4.2".
                    BiddingReportData reportData = BiddingReporter.buildLossReport("gdt", (UnionRewardVideoAd) sponsored, (UnionRewardVideoAd) others);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) others).getAdInfo().reportCpm = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) others).getAdInfo().reportSource = reportData.getSource();
                    }
                    // The SDK receives the price in fen truncated to int, loss reason 1, and an
                    // adnId.
                    Map<String, Object> lossInfo = new HashMap<>();
                    lossInfo.put("winPrice", (int) reportPrice);
                    lossInfo.put("lossReason", 1);
                    // adnId is 1 when the winner's source is "gdt" and 2 otherwise, passed here as
                    // an int.
                    lossInfo.put("adnId", "gdt".equals(((UnionRewardVideoAd) sponsored).getAdInfo().source) ? 1 : 2);
                    ((RewardVideoAdWrapper) others).gdtRewardAd.sendLossNotification(lossInfo);

                    AdEventReporter.reportBidding("gdt", slotId,
                            ((UnionRewardVideoAd) sponsored).getAdInfo(), others, "third_bidding_loss");
                } else if (sponsored == null && others != null) {
                    // The average cpm is scaled to fen when the notification is sent, for example
                    // 3.2 becomes 320.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + reportPrice, true);
                    ((RewardVideoAdWrapper) others).gdtRewardAd.sendLossNotification((int) (reportPrice * 100), 1, "");
                    AdEventReporter.reportBidding("gdt", slotId,
                            null, others, "third_bidding_loss");
                }
            } else if (sponsored instanceof UnionInteractionAd || others instanceof UnionInteractionAd) {
                // The interstitial loss mirrors the reward case but uses the three-argument
                // notification with adn id "1" or "2" as a string.
                if (sponsored != null && ((UnionInteractionAd) sponsored).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" +
                            Double.parseDouble(((UnionInteractionAd) sponsored).getAdInfo().cpm) * 100, true);

                    // The winner's cpm "1" is replaced by the lowest cpm of its slot before
                    // scaling by 100.
                    int reportDefaultCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) sponsored).getAdInfo().slotId);
                    String cpmStr = "1".equals(((UnionInteractionAd) sponsored).getAdInfo().cpm) ? String.valueOf(reportDefaultCpm) : ((UnionInteractionAd) sponsored).getAdInfo().cpm;
                    //str ---> price
                    double cpmValue = Double.parseDouble(cpmStr);
                    //unit--分
                    double reportPrice = cpmValue * 100;
                    ((UnionInteractionAd) others).getUnifiedInterstitialAD().sendLossNotification((int) reportPrice, 1, "gdt".equals(((UnionInteractionAd) sponsored).getAdInfo().source) ? "1" : "2");// 第一个参数为胜出出价，第二个参数为失败原因
                    AdEventReporter.reportBidding("gdt", slotId,
                            ((UnionInteractionAd) sponsored).getAdInfo(), others, "third_bidding_loss");
                } else if (sponsored == null && others != null) {
                    // Without a winner the interstitial is told the average cpm times 100,
                    // truncated to int.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + reportPrice, true);
                    ((UnionInteractionAd) others).getUnifiedInterstitialAD().sendLossNotification((int) (reportPrice * 100), 1, "");
                    AdEventReporter.reportBidding("gdt", slotId, null, others, "third_bidding_loss");
                }
            } else if (sponsored instanceof UnionSplashAd || others instanceof UnionSplashAd) {
                // The splash branch takes the winner's cpm string as is, with no "1" substitution,
                // and has no null-winner path.
                Map<String, Object> lossInfo = new HashMap<>();
                // For example, a winner cpm of "5.5" is reported as winPrice 550.
                double reportPrice = Double.parseDouble(((UnionSplashAd) sponsored).getAdInfo().cpm) * 100;
                lossInfo.put("lossReason", 1);
                // adnId is 1 only when the winner came from this SDK and its cpm is strictly
                // higher than the loser's.
                boolean isGDT = "gdt".equals(((UnionSplashAd) sponsored).getAdInfo().source);
                // With winner "5.0" and loser "4.0" this is true; with equal prices it is false,
                // so adnId is 2.
                boolean onBidding = Double.parseDouble(((UnionSplashAd) sponsored).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) others).getAdInfo().cpm);
                lossInfo.put("adnId", isGDT && onBidding ? 1 : 2);
                lossInfo.put("winPrice", (int) reportPrice);
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + reportPrice, true);
                ((UnionSplashAd) others).getSplashAD().sendLossNotification(lossInfo);
                AdEventReporter.reportBidding("gdt", slotId,
                        ((UnionSplashAd) sponsored).getAdInfo(), others, "third_bidding_loss");
            } else if (sponsored instanceof UnionBannerAd || others instanceof UnionBannerAd) {
                // Banner losses follow the interstitial pattern, notifying the loser's banner view
                // with the winner price in fen.
                if (sponsored != null && ((UnionBannerAd) sponsored).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" +
                            Double.parseDouble(((UnionBannerAd) sponsored).getAdInfo().cpm) * 100);

                    // The lowest cpm of the winner's slot replaces a winner cpm of "1".
                    int reportDefaultCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) sponsored).getAdInfo().slotId);
                    String cpmStr = "1".equals(((UnionBannerAd) sponsored).getAdInfo().cpm) ? String.valueOf(reportDefaultCpm) : ((UnionBannerAd) sponsored).getAdInfo().cpm;
                    //str ---> price
                    double cpmValue = Double.parseDouble(cpmStr);
                    //unit--分
                    double reportPrice = cpmValue * 100;
                    ((BannerAdWrapper) others).gdtBannerView.sendLossNotification((int) reportPrice, 1, "gdt".equals(((UnionBannerAd) sponsored).getAdInfo().source) ? "1" : "2");// 第一个参数为胜出出价，第二个参数为失败原因
                    AdEventReporter.reportBidding("gdt", slotId,
                            ((UnionBannerAd) sponsored).getAdInfo(), others, "third_bidding_loss");
                } else if (sponsored == null && others != null) {
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + reportPrice, true);
                    ((BannerAdWrapper) others).gdtBannerView.sendLossNotification((int) (reportPrice * 100), 1, "");
                    AdEventReporter.reportBidding("gdt", slotId, null, others, "third_bidding_loss");
                }
            } else if (sponsored instanceof UnionFeedAd || others instanceof UnionFeedAd) {
                // Feed losses notify the loser's express feed view, with the price truncated to
                // int when computed.
                if (sponsored != null && ((UnionFeedAd) sponsored).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" +
                            Double.parseDouble(((UnionFeedAd) sponsored).getAdInfo().cpm) * 100);

                    // The "1" substitution uses the winner slot's lowest cpm, as in the other
                    // branches.
                    int reportDefaultCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) sponsored).getAdInfo().slotId);
                    String cpmStr = "1".equals(((UnionFeedAd) sponsored).getAdInfo().cpm) ? String.valueOf(reportDefaultCpm) : ((UnionFeedAd) sponsored).getAdInfo().cpm;
                    //str ---> price
                    double cpmValue = Double.parseDouble(cpmStr);
                    //unit--分
                    int reportPrice = (int) (cpmValue * 100);
                    ((UnionFeedAd) others).getGdtExpressFeedAd().sendLossNotification(reportPrice, 1, "gdt".equals(((UnionFeedAd) sponsored).getAdInfo().source) ? "1" : "2");// 第一个参数为胜出出价，第二个参数为失败原因
                    AdEventReporter.reportBidding("gdt", slotId,
                            ((UnionFeedAd) sponsored).getAdInfo(), others, "third_bidding_loss");
                } else if (sponsored == null && others != null) {
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + reportPrice, true);
                    ((UnionFeedAd) others).getGdtExpressFeedAd().sendLossNotification((int) (reportPrice * 100), 1, "");
                    AdEventReporter.reportBidding("gdt", slotId, null, others, "third_bidding_loss");
                }
            } else if (sponsored instanceof UnionFullScreenVideoAd || others instanceof UnionFullScreenVideoAd) {
                // The full-screen branch starts from AdCacheUtil's fallback cpm scaled by 100 and
                // only replaces it when a winner AdInfo exists.
                double reportDefaultCpm = AdCacheUtil.getFallbackCpm();
                double reportPrice = reportDefaultCpm * 100;

                AdInfo adInfo = null;
                // The adn id defaults to "2", which stays when there is no winner AdInfo; here it
                // is sent as a string.
                String source = "2";
                // With a winner AdInfo, its cpm, or the lowest cpm when it is "1", becomes the
                // price, and the adn id becomes "1" for a winner from this SDK.
                if (sponsored != null && ((UnionFullScreenVideoAd) sponsored).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) sponsored).getAdInfo();
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(adInfo.slotId);
                    String cpmStr = "1".equals(adInfo.cpm) ? String.valueOf(lowestCpm) : adInfo.cpm;
                    //str ---> price
                    double cpmValue = Double.parseDouble(cpmStr);
                    //unit--分
                    reportPrice = cpmValue * 100;
                    source = "gdt".equals(adInfo.source) ? "1" : "2";
                }

                // A zero or negative price falls back to the slot's average cpm, scaled by 100.
                // This covers both a default of 0 and a winner cpm of "0".
                if (reportPrice <= 0) {
                    // The fallback average cpm is scaled by 100 like the other prices.
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                // The same map shape serves all three full-screen SDK objects.
                Map<String, Object> lossInfo = new HashMap<>();
                lossInfo.put("winPrice", (int) reportPrice);
                lossInfo.put("lossReason", 1);
                lossInfo.put("adnId", source);
                // Only the first SDK object found on the losing wrapper is notified; the bidding
                // report is sent even when none is set.
                if (((FullScreenAdWrapper) others).gdtInterstitialAd != null) {
                    ((FullScreenAdWrapper) others).gdtInterstitialAd.sendLossNotification(lossInfo);
                } else if (((FullScreenAdWrapper) others).gdtFeedView != null) {
                    ((FullScreenAdWrapper) others).gdtFeedView.sendLossNotification(lossInfo);
                } else if (((FullScreenAdWrapper) others).gdtSplashAd != null) {
                    ((FullScreenAdWrapper) others).gdtSplashAd.sendLossNotification(lossInfo);
                }
                // Without a winner the report gets a synthetic AdInfo whose cpm is the price
                // converted back from fen, for example 350 gives "3.5".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    // The division by 100 undoes the earlier scaling so the report carries a cpm,
                    // not fen.
                    adInfo.cpm = reportPrice / 100 + "";
                }
                BLogger.d("UAD_FULL_LOG", "gdt full sendLossNotification ecpm=" + reportPrice);
                AdEventReporter.reportBidding("gdt", slotId, adInfo, others, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Errors are logged with their message and reported with their localized message.
            BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 加载广点通激励视频广告
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdLoadParams params) {
        // Without params there is no listener or loader to notify, so the call returns silently.
        if (params == null) {
            return;
        }
        if (adSlot == null) {
            if (params.rewardListener != null) {
                params.rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (!params.isBuff) {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt",
                        60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 60001", true);
            return;
        }

        // A buffered request for a unit that already has a cached ad is skipped before any SDK
        // call; the loader gets 60007 and may move on with loadAd("gdt").
        if (params.isBuff && AdCacheUtil.isCached(adSlot.getUnitId())) {
            if (params.adLoader != null && !params.adLoader.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                params.adLoader.loadAd("gdt");
            }
            return;
        }

        // The request report is sent only once the cache check has passed.
        AdEventReporter.reportRequest(adSlot, "gdt", params.isBuff);
        BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + adSlot.getUnitId(), !params.isBuff);
        // The callback's own wrapper field carries the RewardVideoAD and AdInfo; it is filled
        // before loadAD, so every callback reads a set wrapper.
        RewardVideoCallback callBack = new RewardVideoCallback() {

            @Override
            public void onADLoad() {
                // The AdInfo is built from the reward ad on the callback's wrapper.
                AdInfo adInfo = AdInfo.createReward(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.gdtRewardAd);
                adInfo.pageSource = params.pageSource;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                try {
                    String cpm = "";
                    // In bidding mode the ECPM in fen becomes a two-decimal price, for example
                    // 1500 becomes "15.00"; otherwise the slot's cpm string is used, and errors
                    // are swallowed.
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = wrapper.gdtRewardAd.getECPM();
                        adInfo.ecpmLevel = wrapper.gdtRewardAd.getECPMLevel();
                        cpm = String.format("%.2f", wrapper.gdtRewardAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {

                }
                // Online status, waterfall, validity, counts and the force flag are copied from
                // the slot before the duplicate check.
                adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.reqCount = adSlot.getReq_count();
                adInfo.rtyCount = adSlot.getRty_cn();
                adInfo.isForce = adSlot.isIs_force();
                // Attaching the AdInfo here lets the duplicate report and all later callbacks read
                // it from the wrapper.
                wrapper.setAdInfo(adInfo);


                // The duplicate check uses the SDK reward ad itself and only affects buffered
                // loads.
                boolean isCache = RewardChecker.checkDuplicate(
                        adSlot.getSlotId(), wrapper.gdtRewardAd);
                // A buffered duplicate is reported, offered to the loader as 60007, and not
                // delivered.
                if (params.isBuff && isCache) {
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    if (params.adLoader != null && !params.adLoader.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                        params.adLoader.loadAd("gdt");
                    }
                } else {
                    // Load success goes out with the measured duration, which is then zeroed; the
                    // cached event follows only for direct loads.
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    if (!params.isBuff) {
                        AdEventReporter.reportCached(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !params.isBuff);
                    // Buffered loads with a loader go to onData; other loads go to the reward
                    // listener.
                    if (params.adLoader != null && params.isBuff) {
                        params.adLoader.onData(wrapper);
                    } else {
                        if (params.rewardListener != null) {
                            params.rewardListener.onLoad(wrapper);
                        }
                    }
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                // Stamps the shared lastShowTime that onADClose uses for the display duration.
                lastShowTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                // The wrapper's cache time is copied onto the AdInfo before the exposure report so
                // the event carries it.
                if (wrapper.getAdInfo() != null) {
                    wrapper.getAdInfo().cacheTime = wrapper.getCacheTime();
                }
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                // Keyboard checking starts at exposure and stops in onADClose.
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (wrapper.getAdInfo() != null) {
                    AdAuthorizer.initWithKey(wrapper.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClick() {
                // Clicks are forwarded as onAdVideoBarClick; the first qualifying click registers
                // install tracking, guarded by the callback's clicked field.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInfo() != null &&
                        wrapper.getAdInfo().needInstallTrack && !clicked) {
                    AdEventReporter.reportFirstClick(wrapper.getAdInfo());
                    addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADClose() {
                // The again dialog is offered before the close and duration reports; all close
                // handling swallows exceptions.
                try {
                    //激励视频再看一次弹窗
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    // The close report precedes the duration since the shared lastShowTime and the
                    // preload of the next reward video.
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdEventReporter.reportDisplayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    // The preload is driven by the AdInfo, not the slot.
                    RewardAdDispatcher.preloadRewardVideoAd(wrapper.getAdInfo());

                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoComplete() {
                // Video completion reaches callers before the completion report.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
            }

            @Override
            public void onError(AdError adError) {
                // The log line carries the unit id, the SDK code and the message.
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " 请求GDT激励视频广告失败 " + adError.getErrorCode() + " : "
                        + adError.getErrorMsg() + " unitId:" + adSlot.getUnitId());
                if (!params.isBuff) {
                    AdEventReporter.reportError(adSlot, "gdt", 60007,
                            adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                // reportFail is sent for every failure, in addition to the 60007 report
                // that only direct loads get.
                AdEventReporter.reportFail(adSlot, "gdt", adError.getErrorCode(), adError.getErrorMsg());
                // With a loader, handleError decides first and a false return makes it load the
                // next source; the listener's onError is used only without a loader.
                if (params.adLoader != null) {
                    if (!params.adLoader.handleError(adError.getErrorCode(), adError.getErrorMsg())) {
                        params.adLoader.loadAd("gdt");
                    }
                } else {
                    if (params.rewardListener != null) {
                        params.rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward callback receives true, with 2 when AdCache.isBiddingReward is set
                // and 1 otherwise as its second argument.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener()
                            .onRewardVerify(true, AdCache.isBiddingReward ? 2 : 1, 0, "");
                }
                AdInfo adInfo = wrapper.getAdInfo();
                // String concatenation turns a missing transId into the text "null" instead of
                // failing.
                String transId = map.get("transId") + "";
                // Marks globally that a reward was granted, before the ad_reward event is sent
                // with the trans_id added.
                AdCache.hasRewarded = true;
                Map<String, String> info = AdEventReporter.buildEventParams(adInfo);
                info.put("trans_id", transId);
                ReportHandler.onEvent("ad_reward", info);
                // For adType 3 the click tip and the full-screen countdown tip are removed once
                // the reward arrives.
                if (adInfo != null && adInfo.adType == 3) {
                    ViewUtils.removeClickViewTips();
                    ViewUtils.removeFullCountdownViewTips();
                }
            }
        };
        // The SDK ad is created with the callback built above, in the current non-ad activity.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(), callBack);
        try {
            // Server-side verification uses the device id as user id and extra params built from
            // the stored appId and the slot; any failure here is swallowed and the ad loads
            // without these options.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(
                    GlobalConfig.getDeviceId(AdTool.getAdTool().getContext())).setCustomData(ExtraParamsUtils.
                    getExtraParams(appId, adSlot)).build();
            rewardVideoAD.setServerSideVerificationOptions(options);
        } catch (Exception e) {
        }

        // Links the SDK ad into the callback's wrapper before loading so onADLoad and the bidding
        // notifications can reach it.
        callBack.wrapper.gdtRewardAd = rewardVideoAD;
        // The load is asynchronous; its result arrives through onADLoad or onError on the
        // callback.
        rewardVideoAD.loadAD();
    }
}
