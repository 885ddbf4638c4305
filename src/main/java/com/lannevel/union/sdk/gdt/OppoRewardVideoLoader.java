/*
 * Drives rewarded-video ads through the heytap mobad SDK under the source tag "op". init sets a
 * static flag from the SDK's callback, and loadRewardVideoAd checks that flag before it builds a
 * RewardVideoAdWrapper. The wrapper's listener turns SDK callbacks into event reports, hands the
 * loaded wrapper to params.adLoader (buffer loads) or params.rewardListener, and forwards playback
 * events to the wrapper's interaction listener. sendWinNotification and sendLossNotification take
 * wrappers made here, work out a price in hundredths of a cpm and tell the SDK ad whether it won
 * or lost. The initialized flag, the last play start time and the install map are static and
 * shared by all calls.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.WeakHashMap;

public final class OppoRewardVideoLoader {
    /**
     * Set to true by both init callbacks, success and failure alike, so once the SDK answers, init
     * is not attempted again and loads go ahead. It stays false until a callback runs.
     */
    private static boolean initialized;

    /**
     * Returns at once for an empty appKey or when a callback has already set the flag. Otherwise
     * it builds InitParams and starts the SDK's asynchronous init.
     */
    public static void init(Context context, String appKey, boolean isDebug) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        if (initialized) {
            return;
        }

        try {
            boolean forbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
            InitParams.Builder builder = new InitParams.Builder().setDebug(isDebug);
            // When the ADX manager reports forbidPerm, the builder also gets advance model 2.
            // Otherwise only the debug setting is passed.
            if (forbidPerm) {
                builder.setAdvanceModel(2);
            }
            InitParams initParams = builder.build();

            // The callback may arrive after init returns. Loads made in between still see
            // initialized as false, and a second init call in that window is not blocked.
            MobAdManager.getInstance().init(context, appKey, initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AdEventReporter.reportInit("op", 1, "");

                    BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                }

                @Override
                public void onFailed(String reason) {
                    initialized = true;
                    AdEventReporter.reportInit("op", 0, reason);

                    BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + reason, true);
                }
            });

        } catch (Exception e) {
            // An exception here leaves the flag false, so a later init call can try again.
            BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
            e.printStackTrace();
        }

    }

    /**
     * Static and shared by every ad this class loads, so close handlers measure display time from
     * the most recent play start of any of them.
     */
    private static long playStartTime;

    public static void showAd(final RewardVideoAd ad) {
        if(ad != null) {
            ad.showAd();
        }
    }

    /**
     * Returns with no callback when params is null. Otherwise the ad either falls back right away,
     * is skipped because a cached one exists, or is requested from the SDK with a listener that
     * reports its whole life cycle.
     */
    public static void loadRewardVideoAd(
            final UnionAdSlot slot,
            final AdLoadParams params) {

        if (params == null) {
            return;
        }

        // Fallback path: a loader that is not ready gets loadAd("op"). If there is no loader, or
        // it is ready, rewardListener gets error 60006 instead.
        if (slot == null || !initialized) {
            if (params.adLoader != null && !params.adLoader.isReady()) {
                params.adLoader.loadAd("op");
            } else if (params.rewardListener != null) {
                params.rewardListener.onError(60006, "请求Oppo激励视频广告错误");
            }

            // The reported code depends on the flag, not on the slot. A null slot with the SDK
            // initialized reports slot id 0L with 60001, while an uninitialized SDK reports 60006.
            // Buffer loads report nothing.
            if (!params.isBuff) {
                AdEventReporter.reportError(
                        slot == null ? 0L : slot.getSlotId(),
                        "op",
                        initialized ? 60001 : 60006,
                        "");
            }

            BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
            return;
        }

        // Exactly one ad is requested per call.
        slot.setAdCount(1);

        BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + slot.getUnitId(), !params.isBuff);

        // A buffer load whose unit already has a cached ad releases the loader and returns without
        // calling the SDK or reporting a request.
        if (params.isBuff && AdCacheUtil.isCached(slot.getUnitId())) {
            if (params.adLoader != null) {
                params.adLoader.release();
            }
            return;
        }

        // Every request that reaches the SDK is reported, with the buffer flag passed along.
        AdEventReporter.reportRequest(slot, "op", params.isBuff);

        // The wrapper is shared by every callback below. Its AdInfo and interaction listener are
        // read from it on each event.
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("op");
        IRewardVideoAdListener listener = new IRewardVideoAdListener() {
            // Guards the one-time click report for this ad
            private boolean hasReport;

            @Override
            public void onAdFailed(String error) {
                // Buffer loads log quietly and skip the error report. Delivery still runs.
                BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + error, !params.isBuff);

                if (!params.isBuff) {
                    AdEventReporter.reportError(slot, "op", 60007, error);
                }

                // With a loader, handleError decides: false makes the loader call loadAd("op"),
                // and true ends here with no listener call. Without a loader, rewardListener gets
                // 60007.
                if (params.adLoader != null) {
                    // When the fallback chain does not take the error, try the next source
                    if (!params.adLoader.handleError(60007, error)) {
                        params.adLoader.loadAd("op");
                        return;
                    }
                } else if (params.rewardListener != null) {
                    params.rewardListener.onError(60007, error);
                }
            }

            @Override
            public void onAdSuccess() {
                // wrapper.oppoRewardVideoAd is already assigned, because loadAd is only called after
                // the assignment.
                final AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), wrapper.oppoRewardVideoAd);
                adInfo.source = "op";
                adInfo.pageSource = params.pageSource;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    // Only wf_switch "2" takes the price from the SDK. For example, an ECPM of
                    // 1250 gives ecpm 1250 and cpm "12.50". Replacing commas keeps the decimal
                    // point when the default locale formats with a comma.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = wrapper.oppoRewardVideoAd.getECPM();
                        adInfo.cpm = String.format("%.2f", wrapper.oppoRewardVideoAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    // A failing price lookup is only logged, so the ad is still delivered with cpm
                    // and ecpm left as AdInfo.create set them.
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                // Load time is measured from the slot's fetch start and sent with the load-success
                // report. It is zeroed on the next lines, so the cached report carries 0.
                adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.rtyCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();

                wrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoadSuccess(adInfo);

                adInfo.loadDuration = 0;
                if (!params.isBuff) {
                    AdEventReporter.reportCached(adInfo);
                }

                BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !params.isBuff);
                // Only a buffer load that has a loader gets onData. Any other load, even one with
                // a loader, goes to rewardListener when one is set.
                if (params.adLoader != null && params.isBuff) {
                    params.adLoader.onData(wrapper);
                } else if (params.rewardListener != null) {
                    params.rewardListener.onLoad(wrapper);
                }
            }

            @Override
            public void onAdClick(long position) {
                // Every click is forwarded and reported. The first-click report and install
                // tracking run once per ad, and only when AdInfo asks for install tracking.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }

                AdEventReporter.reportClick(wrapper.getAdInfo());

                if (wrapper.getAdInfo() != null && wrapper.getAdInfo().needInstallTrack && !hasReport) {
                    AdEventReporter.reportFirstClick(wrapper.getAdInfo());
                    // Registers the ad's adId in the install map under that key.
                    addInstallListener(wrapper.getAdInfo().adId, wrapper.getAdInfo());
                    hasReport = true;
                }
            }

            // This overload is empty. String-based failures are handled by the other onAdFailed.
            @Override
            public void onAdFailed(int code, String message) {

            }

            @Override
            public void onReward(Object... rewardArgs) {
                // The reward is reported whether or not an interaction listener is set.
                AdEventReporter.reportReward(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    // The second argument is 2 while AdCache.isBiddingReward is set and 1 otherwise.
                    wrapper.getAdInteractionListener().onRewardVerify(true, AdCache.isBiddingReward ? 2 : 1, 3000, "");
                }
            }

            @Override
            public void onLandingPageClose() {
                // Shows the again dialog, reports the close and the display time since
                // playStartTime, and preloads the next rewarded video. Any exception along the way
                // is swallowed, so the steps after it are skipped.
                try {
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdEventReporter.reportDisplayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - playStartTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    RewardAdDispatcher.preloadRewardVideoAd(wrapper.getAdInfo());
                } catch (Exception e) {

                }
            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onVideoPlayClose(long position) {
                // Same steps as onLandingPageClose, so both close paths report and preload the
                // same way.
                try {
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdEventReporter.reportDisplayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - playStartTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    RewardAdDispatcher.preloadRewardVideoAd(wrapper.getAdInfo());
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoPlayComplete() {
                AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(String error) {
                // Reported with code 60009 for buffer and normal loads alike.
                AdEventReporter.reportError(slot.getSlotId(), "op", 60009, error);
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Stored in the static field that both close handlers read.
                playStartTime = System.currentTimeMillis();
                AdEventReporter.reportShow(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }
        };

        wrapper.oppoRewardVideoAd = new RewardVideoAd(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                slot.getUnitId(),
                listener);
        // The fetch timeout of 2000 is passed to the SDK as given. The assignment just above must
        // stay before loadAd, so the SDK ad object is set on the wrapper when loadAd is called.
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder().setFetchTimeout(2000).build();
        wrapper.oppoRewardVideoAd.loadAd(adParams);
    }

    public static void sendWinNotification(final long slotId, final Object winnerAd, final Object loserAd) {
        try {
            // Acts only when the winner is a UnionRewardVideoAd that has an AdInfo. Anything else
            // returns silently.
            if (winnerAd instanceof UnionRewardVideoAd && winnerAd != null && ((UnionRewardVideoAd) winnerAd).getAdInfo() != null) {
                BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd) winnerAd).getAdInfo().ecpm, true);
                // Prices are passed to the SDK in cents
                double reportPrice;
                // The price sent is the loser's cpm times 100. A cpm of "1" means the ADX lowest
                // cpm for the loser's slotId is used instead. For example, "12.5" becomes 1250.
                if (loserAd != null && loserAd instanceof UnionRewardVideoAd){
                    int adx_price = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loserAd).getAdInfo().slotId);
                    String loser_bid_price = "1".equals(((UnionRewardVideoAd) loserAd).getAdInfo().cpm) ? String.valueOf(adx_price): ((UnionRewardVideoAd) loserAd).getAdInfo().cpm;
                    reportPrice = Double.parseDouble(loser_bid_price) * 100;
                    BiddingReportData reportData = BiddingReporter.buildWinReport("op",
                            (UnionRewardVideoAd) winnerAd,
                            (UnionRewardVideoAd) loserAd);
                    // A non-empty source from BiddingReporter replaces the price with its
                    // reportCpm times 100 and records it on the loser. For example, reportCpm 8.3
                    // gives a price of 830 and stores "8.3" as reportCpm.
                    if(!TextUtils.isEmpty(reportData.getSource())){
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) loserAd).getAdInfo().reportCpm = reportPrice / 100.0 + "";
                        ((UnionRewardVideoAd) loserAd).getAdInfo().reportSource = reportData.getSource();
                    }
                }else{
                    // Without a usable loser, the price is the ADX average cpm for this slot times
                    // 100.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    reportPrice = avgCpm * 100;
                }
                BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高 reportPrice=" + reportPrice, true);
                // The winner is cast to RewardVideoAdWrapper, and the int cast drops fractions, so
                // 1250.7 is sent as 1250. A failed cast lands in the catch below.
                BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd) winnerAd).getAdInfo().ecpm, true);
                ((RewardVideoAdWrapper) winnerAd).oppoRewardVideoAd.notifyRankWin((int)reportPrice);
                AdEventReporter.reportBidding("op", slotId, ((UnionRewardVideoAd) winnerAd).getAdInfo(), loserAd, "third_bidding_win");
            }
        }catch (Exception e){
            // Any exception, including a failed cpm parse, becomes a bidding-error report with no
            // win notice sent.
            AdEventReporter.reportBiddingError("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Needs at least one side to be a UnionRewardVideoAd. The SDK ad that gets notified is always
     * the loser, cast to RewardVideoAdWrapper.
     */
    public static void sendLossNotification(final long slotId, Object winnerAd, Object loserAd) {
        try {
            if(winnerAd instanceof UnionRewardVideoAd || loserAd instanceof UnionRewardVideoAd ){
                String winBidder = "other";
                // The winner's price follows the same rule as in sendWinNotification: a cpm of "1"
                // is replaced by the ADX lowest cpm. A winner with source "gdt" is named "ylh",
                // "ks" is named "kuai", and any other source is "other".
                if (winnerAd != null && ((UnionRewardVideoAd) winnerAd).getAdInfo() != null) {
                    int adx_price = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winnerAd).getAdInfo().slotId);
                    String win_bid_price = "1".equals(((UnionRewardVideoAd) winnerAd).getAdInfo().cpm) ? String.valueOf(adx_price): ((UnionRewardVideoAd) winnerAd).getAdInfo().cpm;
                    double reportPrice = Double.parseDouble(win_bid_price) * 100;
                    winBidder = "gdt".equals(((UnionRewardVideoAd) winnerAd).getAdInfo().source) ? "ylh" : "ks".equals(((UnionRewardVideoAd) winnerAd).getAdInfo().source) ? "kuai" : "other";
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice="+reportPrice+" win_bidder=" + winBidder, true);
                    // A non-empty report source replaces the price with reportCpm times 100 and
                    // stores the resulting price on the loser's AdInfo.
                    BiddingReportData reportData = BiddingReporter.buildLossReport("op",
                            (UnionRewardVideoAd) winnerAd,
                            (UnionRewardVideoAd) loserAd);
                    if(!TextUtils.isEmpty(reportData.getSource())){
                        reportPrice = reportData.getReportCpm() * 100;
                        // The reporter's source overrides the bidder name only when it is "gdt" or
                        // "ks". Otherwise the earlier name is kept.
                        winBidder = "gdt".equals(reportData.getSource()) ? "ylh" : "ks".equals(reportData.getSource()) ? "kuai" : winBidder;
                        ((UnionRewardVideoAd) loserAd).getAdInfo().reportCpm = reportPrice / 100.0 + "";
                        ((UnionRewardVideoAd) loserAd).getAdInfo().reportSource = reportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2="+reportPrice+" win_bidder2=" + winBidder, true);
                    }
                    ((RewardVideoAdWrapper) loserAd).oppoRewardVideoAd.notifyRankLoss(1, winBidder, (int)reportPrice);
                    AdEventReporter.reportBidding("op", slotId, ((UnionRewardVideoAd) winnerAd).getAdInfo(), loserAd, "third_bidding_loss");
                }else if(winnerAd == null && loserAd != null){
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    double reportPrice = avgCpm * 100;
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm="+avgCpm+" win_bidder=" + "onLine", true);
                    ((RewardVideoAdWrapper) loserAd).oppoRewardVideoAd.notifyRankLoss(1, "other", (int)reportPrice);
                    AdEventReporter.reportBidding("op", slotId, null, loserAd, "third_bidding_loss");
                }
            }
        }catch (Exception e){
            // Failures are logged and reported as a bidding error. The loss notice may not have
            // been sent.
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Calls the SDK's exit only when init has answered and a current non-ad activity exists.
     * Exceptions are ignored.
     */
    public static void exitSdk() {
        try {
            if (initialized && UnionActivityUtils.getInstance().getCurrentNotAdActivity() != null) {
                MobAdManager.getInstance().exit(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Weak keys let an entry drop once its key string is no longer strongly referenced elsewhere.
     */
    private static WeakHashMap<String, AdInfo> installListeners;
    public static void addInstallListener(final String pkgName, final AdInfo adInfo) {
        if (TextUtils.isEmpty(pkgName) || adInfo == null) {
            return;
        }

        // Created lazily on the first valid call. Empty names and null AdInfo never get this far.
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }

        BLogger.d("UAD_LOG", "添加进OPPO安装监听队列 " + pkgName);

        // A repeated key replaces the earlier AdInfo, so each key holds at most one entry.
        installListeners.put(pkgName, adInfo);
    }

}
