/*
 * Connects the noah ad SDK to the union ad layer through static methods. initSdk sets up the SDK
 * once and sets the shared initialized flag, which the reward video and splash loaders check
 * before they request anything. Each loader builds an AdInfo from the UnionAdSlot and the SDK's
 * price, wraps the SDK ad, reports events through AdEventReporter, and hands the wrapper either to
 * an AdLoader fallback chain or to the caller's listener. sendWinNotification and
 * sendLossNotification later take those wrappers, choose a branch by runtime type, turn cpm
 * strings into prices times 100 and send the bidding result back to the SDK ad. isSameRequestId
 * checks AdCache so that a buffered reward load does not cache the same material twice.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledAppUtils;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.noah.api.AdError;
import com.noah.api.BiddingInfo;
import com.noah.api.BiddingInfoList;
import com.noah.api.NativeAd;
import com.noah.api.NoahSdk;
import com.noah.api.NoahSdkConfig;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;
import com.noah.replace.ISplashRewardListener;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every member is static. Wrappers built by the load methods carry the
 * SDK ad object that the notification methods later reach through rewardedVideoAd, getNoahSplashAd
 * or getNoahFeedAd.
 */
public final class NoahAdHelper {
    /**
     * Set to true only by initSdk, after NoahSdk.init returns without an exception, and never
     * reset in this class. loadRewardVideoAd and loadSplashAd refuse to request while it is false;
     * loadFeedAd does not read it.
     */
    private static boolean initialized = false;

    /**
     * noahAd is the noah ad that won and competitor is the ad it beat. Reward video and splash
     * send a one-entry BiddingInfoList through the SDK ad's sendNotification, while feed sends a
     * single price. Any exception on the way, from a cast, a parse or the SDK, skips the rest and
     * ends in the catch.
     */
    public static void sendWinNotification(long slotId, Object noahAd, Object competitor) {
        try {
            // The branch is chosen by the runtime type of noahAd. instanceof is false for
            // null, so a null ad sends nothing.
            if (noahAd instanceof UnionRewardVideoAd) {
                // A reward ad without AdInfo sends nothing and reports nothing, because the ecpm
                // and the bidding report both come from it.
                if (noahAd != null && ((UnionRewardVideoAd) noahAd).getAdInfo() != null) {
                    String adnName = "";
                    double reportPrice;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendWinNotification eCpm:" + ((UnionRewardVideoAd) noahAd).getAdInfo().ecpm, true);
                    if (competitor == null || !(competitor instanceof UnionRewardVideoAd) || ((UnionRewardVideoAd) competitor).getAdInfo() == null) {
                        // Without a usable competitor, the price falls back to the slot's average
                        // cpm times 100, and the adn name stays empty. For example, an average of
                        // 8.5 gives 850.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                    } else {
                        // A competitor cpm of exactly "1" is replaced by the lowest cpm of the
                        // competitor's own slot. For example, cpm "1" with a lowest cpm of 5 gives
                        // "5" and a price of 500.0, and cpm "12.30" gives 1230.0. A cpm that is
                        // not numeric throws NumberFormatException, which sends nothing.
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) competitor).getAdInfo().slotId);
                        String priceStr = "1".equals(((UnionRewardVideoAd) competitor).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) competitor).getAdInfo().cpm;
                        reportPrice = Double.parseDouble(priceStr) * 100.0;
                        // When the report built here has a non-empty source, its report cpm times
                        // 100 replaces the price, and the competitor's AdInfo gets that value back
                        // in plain units. For example, a report cpm of 7.5 gives a price of 750.0
                        // and reportCpm "7.5".
                        BiddingReportData data = BiddingReporter.buildWinReport("noah", (UnionRewardVideoAd) noahAd, (UnionRewardVideoAd) competitor);
                        // Maps the competitor's source to the name sent to the SDK: "gdt" becomes
                        // "ylh", "tt" stays "tt", "ks" becomes "kuai", and any other source leaves
                        // the name empty.
                        if ("gdt".equals(((UnionRewardVideoAd) competitor).getAdInfo().source)) {
                            adnName = "ylh";
                        } else if ("tt".equals(((UnionRewardVideoAd) competitor).getAdInfo().source)) {
                            adnName = "tt";
                        } else if ("ks".equals(((UnionRewardVideoAd) competitor).getAdInfo().source)) {
                            adnName = "kuai";
                        }
                        if ((!TextUtils.isEmpty(data.getSource()))) {
                            reportPrice = data.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) competitor).getAdInfo().reportCpm = reportPrice / 100.0 + "";
                            ((UnionRewardVideoAd) competitor).getAdInfo().reportSource = data.getSource();
                        }
                    }
                    // The cast to int truncates the price, so 850.7 is sent as 850.
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adnName)
                            .setPrice((int) reportPrice)
                            .setBidType("RTB")
                            .setResult("0")//0:赢得竞价, 1:竞价失败
                            .build();
                    // The single entry describes the competitor, while sendNotification carries
                    // the noah ad's own ecpm and 0 as its third argument. noahAd is cast to
                    // RewardVideoAdWrapper to reach the SDK ad, so a UnionRewardVideoAd of any
                    // other class ends in the catch.
                    BiddingInfoList biddingInfoList = BiddingInfoList.newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((RewardVideoAdWrapper) noahAd).rewardedVideoAd.sendNotification(true, ((UnionRewardVideoAd) noahAd).getAdInfo().ecpm, 0, biddingInfoList);
                    // The bidding report is sent only after the SDK call returns, so a failing SDK
                    // call is reported as an error instead.
                    AdEventReporter.reportBidding("noah", slotId, ((UnionRewardVideoAd) noahAd).getAdInfo(), competitor, "third_bidding_win");
                }
            } else if (noahAd instanceof UnionSplashAd) {
                if (noahAd != null && ((UnionSplashAd) noahAd).getAdInfo() != null) {
                    String adnName = "";
                    int price = 0;
                    BLogger.d("UAD_BIDDING_LOG", "noahSplash sendWinNotification eCpm:" + ((UnionSplashAd) noahAd).getAdInfo().ecpm, true);
                    // Without a splash competitor that has AdInfo, the price stays 0 and the name
                    // stays empty, but the notification is still sent.
                    if (competitor != null && competitor instanceof UnionSplashAd && ((UnionSplashAd) competitor).getAdInfo() != null) {
                        if ("gdt".equals(((UnionSplashAd) competitor).getAdInfo().source)) {
                            adnName = "ylh";
                        } else if ("tt".equals(((UnionSplashAd) competitor).getAdInfo().source)) {
                            adnName = "tt";
                        } else if ("ks".equals(((UnionSplashAd) competitor).getAdInfo().source)) {
                            adnName = "kuai";
                        }
                        // The splash price is the competitor's ecpm as it is, with no
                        // multiplication by 100, unlike the reward branch. For an ad loaded with
                        // wf_switch "2", that ecpm is the SDK price truncated to int.
                        price = ((UnionSplashAd) competitor).getAdInfo().ecpm;
                    }
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adnName)
                            .setPrice(price)
                            .setBidType("RTB")
                            .setResult("0")//0:赢得竞价, 1:竞价失败
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList.newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((UnionSplashAd) noahAd).getNoahSplashAd().sendNotification(true, ((UnionSplashAd) noahAd).getAdInfo().ecpm, 0, biddingInfoList);
                    AdEventReporter.reportBidding("noah", slotId, ((UnionSplashAd) noahAd).getAdInfo(), competitor, "third_bidding_win");
                }
            } else if (noahAd instanceof UnionFeedAd) {
                // The feed price starts from the slot's average cpm times 100, truncated, and the
                // competitor's price replaces it when present. For example, 8.56 gives 856.
                int price = (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0);
                // competitor is cast to UnionFeedAd without an instanceof check, so a competitor
                // of another type ends in the catch and no win is sent.
                if (competitor != null && ((UnionFeedAd) competitor).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendWinNotification ecpm=" + ((UnionFeedAd) competitor).getAdInfo().ecpm, true);
                    price = ((UnionFeedAd) competitor).getAdInfo().ecpm;
                }
                ((UnionFeedAd) noahAd).getNoahFeedAd().sendWinNotification(price);
                // This report runs even when no competitor was given, and then it uses the
                // average-based price.
                AdEventReporter.reportBidding("noah", slotId, ((UnionFeedAd) noahAd).getAdInfo(), competitor, "third_bidding_win");
            }
        } catch (Exception e) {
            // Every failure in the three branches is logged and reported as a bidding error under
            // the "third_bidding_win" event.
            BLogger.e("UAD_BIDDING_LOG", "noah sendWinNotification Exception:" + e.getMessage());
            AdEventReporter.reportBiddingError("noah", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }
    /**
     * Returns without doing anything or reporting when appId is null or empty, and when a previous
     * call has already succeeded. After a failed init the flag stays false, so a later call tries
     * again.
     */
    public static void initSdk(final Application application, String appId) {
        try {
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            if (initialized) {
                return;
            }
            // The outer settings below decide the device data the SDK gets back when it calls
            // them.
            NoahSdkConfig.Builder builder = new NoahSdkConfig.Builder();
            // The SDK asks these callbacks for device data. MAC, IMEI and device id answers are
            // empty, and the hardware address is null. Installed packages are limited to names
            // from InstalledAppUtils, and both OAID getters return GlobalConfig's OAID.
            builder.setAppKey(appId).setOuterSettings(new NoahSdkConfig.NoahOuterSettings() {
                @Override
                public String getMacAddress(WifiInfo wifiInfo) {
                    return "";
                }

                @Override
                public List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags) {
                    List<PackageInfo> packageInfoList = new ArrayList<PackageInfo>();
                    try {
                        // A name whose lookup fails, such as a package no longer installed, is
                        // skipped; the others are still collected.
                        List<String> list = InstalledAppUtils.getInstance().getInstalledPackages(application);
                        // A null list from InstalledAppUtils throws here and is caught below,
                        // which returns an empty list.
                        for (String pkgName : list) {
                            try {
                                packageInfoList.add(packageManager.getPackageInfo(pkgName, 0));
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                        }
                    } catch (Exception e) {
                        // Returns the packages collected before the failure, which may be none.
                        e.printStackTrace();
                    }
                    return packageInfoList;
                }

                @Override
                public byte[] getHardwareAddress(NetworkInterface networkInterface) {
                    return null;
                }

                @Override
                public String getImei(TelephonyManager telephonyManager) {
                    return "";
                }

                @Override
                public String getDeviceId(TelephonyManager telephonyManager) {
                    return "";
                }

                @Override
                public String getImei(TelephonyManager telephonyManager, int slotId) {
                    return "";
                }

                @Override
                public String getDeviceId(TelephonyManager telephonyManager, int slotId) {
                    return "";
                }

                // Answers true on every call.
                @Override
                public boolean grantOaidPermission() {
                    return true;
                }

                @Override
                public String getOAID() {
                    return GlobalConfig.getOAID();
                }

                @Override
                public String getOAID2() {
                    return GlobalConfig.getOAID();
                }

            });
            // The fully qualified name is needed because the imported GlobalConfig refers to the
            // other SDK's class, which supplies the OAID above. The SDK's own config is built with
            // the builder's defaults.
            NoahSdk.init(application, builder.build(), new com.noah.api.GlobalConfig.Builder().build());
            // Set before the success report, so a failure in reportInit still leaves the SDK
            // marked as ready. The catch below reports it with status 0.
            initialized = true;
            AdEventReporter.reportInit("noah", 1, "");
            BLogger.d("UAD_LOG", "noah sdk init success", true);
        } catch (Exception e) {
            // A null exception message is reported as an empty string.
            AdEventReporter.reportInit("noah", 0, (e.getMessage() != null) ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "noah sdk init fail:" + e.getMessage(), true);
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when loadParams is null. Buffered loads, where isBuff is set, skip most
     * error reports and hand success to adLoader.onData, while other loads go to rewardListener.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdLoadParams loadParams) {
        if (loadParams == null) {
            return;
        }
        // The listener always gets 60006, but the report uses 60001 when the SDK is initialized,
        // which here means adSlot is null, and 60006 when it is not. For example, a null slot
        // after a good init reports slot 0 with 60001.
        if ((adSlot == null) || (!initialized)) {
            if (loadParams.rewardListener != null) {
                loadParams.rewardListener.onError(60006, "noah请求激励视频广告错误");
            }
            if (!loadParams.isBuff) {
                AdEventReporter.reportError((adSlot == null) ? 0 : adSlot.getSlotId(), "noah", (initialized) ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "noah请求激励视频广告错误:60006", true);
            return;
        }
        // A buffered load for a unitId that already has a cache entry makes no request. The loader
        // gets error 60007 and, when handleError returns false, moves on with loadAd("noah").
        // Without an adLoader this path returns without any callback.
        if (loadParams.isBuff) {
            if (AdCacheUtil.isCached(adSlot.getUnitId())) {
                if(loadParams.adLoader != null){
                    if(!loadParams.adLoader.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")){
                        loadParams.adLoader.loadAd("noah");
                    }
                }
                return;
            }
        }
        BLogger.d("UAD_LOG", "noah请求激励视频广告unitId:" + adSlot.getUnitId() + " wfSwitch:" + adSlot.getWf_switch());
        // The request is reported before the SDK call, tagged with whether it is buffered.
        adSlot.setAdCount(1);
        AdEventReporter.reportRequest(adSlot, "noah", loadParams.isBuff);
        // The wrapper is created before the request so that every callback below shares it. Its
        // AdInfo stays unset until onAdLoaded, so the interaction callbacks read whatever the
        // wrapper holds at that time.
        final RewardVideoAdWrapper adWrapper = new RewardVideoAdWrapper("noah");
        RewardedVideoAd.getAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new RewardedVideoAd.AdListener() {
            private long shownTime = 0;

            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                // A null ad moves on to the fallback loader when one exists and is not ready.
                // Otherwise the listener gets -1, and nothing is reported for buffered loads.
                if (ad == null) {
                    if(loadParams.adLoader != null && !loadParams.adLoader.isReady()){
                        loadParams.adLoader.loadAd("noah");
                    }else{
                        if (loadParams.rewardListener != null) {
                            loadParams.rewardListener.onError(-1, "请求noah激励视频广告无返回数据");
                        }
                    }
                    if(!loadParams.isBuff){
                        AdEventReporter.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求激励视频广告无返回数据");
                    return;
                }
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                adInfo.pageSource = loadParams.pageSource;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                // Load time is measured from the slot's start fetch time. For example, a start at
                // 1000 ms and a load at 1450 ms give 450.
                adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.reqCount = adSlot.getReq_count();
                adInfo.rtyCount = adSlot.getRty_cn();
                adInfo.isForce = adSlot.isIs_force();
                adInfo.source = "noah";
                try {
                    String cpm;
                    // With wf_switch "2", the SDK price sets both ecpm, truncated, and cpm, which
                    // is the price divided by 100 with two decimals. For example, a price of 1234
                    // gives ecpm 1234 and cpm "12.34". The replace turns a comma decimal separator
                    // from the default locale into a dot. Any other switch value takes the slot's
                    // configured cpm.
                    if ("2".equals(adSlot.getWf_switch())) {
                        BLogger.d("UAD_LOG", "noah cpm:" + ad.getPrice());
                        adInfo.ecpm = (int) ad.getPrice();
                        cpm = String.format("%.2f", (float) ad.getPrice() / 100).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                }
                // The SDK ad must be on the wrapper before the duplicate check, because
                // isSameRequestId reads it from there.
                adWrapper.setAdInfo(adInfo);
                adWrapper.rewardedVideoAd = ad;
                boolean isSame = isSameRequestId(adSlot.getSlotId(), adWrapper.rewardedVideoAd);
                BLogger.d("UAD_LOG", "noah isSameRequestId:"+isSame+" isBuff:"+loadParams.isBuff);
                // Duplicates matter only for buffered loads. A direct load with the same session
                // id is still delivered to the listener.
                if (loadParams.isBuff && isSame) {
                    BLogger.d("UAD_LOG", "noah请求激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    // A duplicate is reported and passed to the loader as 60007. Without an
                    // adLoader, no listener is told.
                    if(loadParams.adLoader != null){
                        if(!loadParams.adLoader.handleError(60007, "noah请求激励视频广告成功、存在相同的物料，不做缓存")){
                            loadParams.adLoader.loadAd("noah");
                        }
                    }
                } else {
                    AdEventReporter.reportLoadSuccess(adInfo);
                    // loadDuration is cleared right after the loaded report, so later reports
                    // from this AdInfo carry 0.
                    adInfo.loadDuration = 0;
                    // Direct loads count as cached at load time. Buffered ones are left to whoever
                    // receives them through onData.
                    if (!loadParams.isBuff) {
                        AdEventReporter.reportCached(adInfo);
                    }
                    BLogger.d("UAD_LOG", "noah请求激励视频广告成功");
                    // A buffered load without an adLoader falls through to the listener, as does
                    // any direct load.
                    if(loadParams.adLoader != null && loadParams.isBuff){
                        loadParams.adLoader.onData(adWrapper);
                    }else{
                        if (loadParams.rewardListener != null) {
                            loadParams.rewardListener.onLoad(adWrapper);
                        }
                    }
                }
            }

            @Override
            public void onAdError(AdError error) {
                // Unlike the null-ad path, handleError is called here whether or not the loader is
                // ready, and loadAd follows only when it returns false. The listener hears the
                // SDK's code only when there is no adLoader.
                BLogger.d("UAD_LOG", "noah onAdError:" + error.toString());
                if(!loadParams.isBuff){
                    AdEventReporter.reportError(adSlot, "noah", 60007, error.toString());
                }
                BLogger.e("UAD_LOG", adSlot.getUnitId()+"noah请求激励视频广告失败：" + error.toString());
                if(loadParams.adLoader != null){
                    if(!loadParams.adLoader.handleError(error.getErrorCode(), error.getErrorMessage())){
                        loadParams.adLoader.loadAd("noah");
                    }
                }else {
                    if (loadParams.rewardListener != null) {
                        loadParams.rewardListener.onError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }

            @Override
            public void onVideoStart(RewardedVideoAd ad) {
                BLogger.d("UAD_LOG", "noah onVideoStart cpm:" + ad.getPrice());
            }

            @Override
            public void onVideoEnd(RewardedVideoAd ad) {
                BLogger.d("UAD_LOG", "noah onVideoEnd cpm:" + ad.getPrice());
                // The interaction listener is set on the wrapper by its user and may be null, so
                // every callback checks it. The report runs either way.
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(adWrapper.getAdInfo());
            }

            @Override
            public void onRewarded(RewardedVideoAd ad) {
                // The reward is always verified as true, with amount 0 and an empty name.
                BLogger.d("UAD_LOG", "noah onRewarded cpm:" + ad.getPrice());
                if (adWrapper.getAdInteractionListener() != null) {
                    // The reward type is 2 when AdCache.isBiddingReward is set, else 1.
                    adWrapper.getAdInteractionListener().onRewardVerify(true, AdCache.isBiddingReward ? 2 : 1, 0, "");
                }
                AdEventReporter.reportReward(adWrapper.getAdInfo());
            }

            @Override
            public void onAdShown(RewardedVideoAd ad) {
                BLogger.d("UAD_LOG", "noah onAdShown cpm:" + ad.getPrice());
                // shownTime feeds the duration in reportDisplayDuration. If a close arrives without a prior
                // show, it is still 0, and the reported duration equals the current epoch
                // milliseconds.
                shownTime = System.currentTimeMillis();
                AdEventReporter.reportShow(adWrapper.getAdInfo());
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onAdClicked(RewardedVideoAd ad) {
                BLogger.d("UAD_LOG", "noah onAdClicked cpm:" + ad.getPrice());
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(adWrapper.getAdInfo());
            }

            @Override
            public void onAdClosed(RewardedVideoAd ad) {
                // One try covers all close steps in this order. An exception in the dialog or in a
                // report skips the remaining steps, including RewardAdDispatcher.preloadRewardVideoAd.
                try {
                    BLogger.d("UAD_LOG", "noah onAdClosed cpm:" + ad.getPrice());
                    // The again dialog gets the interaction listener and AdInfo before the close
                    // is reported.
                    FeedDialogUtils.showAgainDialog(adWrapper.getAdInteractionListener(), adWrapper.getAdInfo());
                    AdEventReporter.reportClose(adWrapper.getAdInfo());
                    // The duration is in milliseconds since onAdShown. For example, a show at
                    // 10000 and a close at 25500 report 15500.
                    AdEventReporter.reportDisplayDuration(adWrapper.getAdInfo(), System.currentTimeMillis() - shownTime);
                    RewardAdDispatcher.preloadRewardVideoAd(adWrapper.getAdInfo());
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "noah onAdClosed Exception:" + e.getMessage());
                }
            }
        });
    }

    // Checks whether a cached reward ad of this slot already carries the same session id.
    static boolean isSameRequestId(long slotId, RewardedVideoAd ad) {
        // The caches are searched in the order biddingVideoAds, biddingVideoAdsNew, waterfallAds,
        // and the first match returns true. A null session id compared against an entry, or a
        // cached entry without AdInfo, throws into the catch, which answers false.
        try {
            // The SDK session id is matched against requestId in the cached AdInfo entries.
            String sessionId = ad.getSessionId();
            BLogger.d("UAD_LOG", "noah RequestId:" + sessionId);
            // Each cache is looked at only when the map is non-null and non-empty and holds a
            // non-null, non-empty list for this slot. Otherwise that cache is skipped without an
            // error.
            if (AdCache.biddingVideoAds != null && AdCache.biddingVideoAds.size() > 0
                    && AdCache.biddingVideoAds.containsKey(slotId)
                    && AdCache.biddingVideoAds.get(slotId) != null
                    && AdCache.biddingVideoAds.get(slotId).size() > 0) {
                for (int i = 0; i < AdCache.biddingVideoAds.get(slotId).size(); i++) {
                    if (sessionId.equals(AdCache.biddingVideoAds.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (AdCache.biddingVideoAdsNew != null && AdCache.biddingVideoAdsNew.size() > 0
                    && AdCache.biddingVideoAdsNew.containsKey(slotId)
                    && AdCache.biddingVideoAdsNew.get(slotId) != null
                    && AdCache.biddingVideoAdsNew.get(slotId).size() > 0) {
                for (int i = 0; i < AdCache.biddingVideoAdsNew.get(slotId).size(); i++) {
                    if (sessionId.equals(AdCache.biddingVideoAdsNew.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (AdCache.waterfallAds != null && AdCache.waterfallAds.size() > 0
                    && AdCache.waterfallAds.containsKey(slotId)
                    && AdCache.waterfallAds.get(slotId) != null
                    && AdCache.waterfallAds.get(slotId).size() > 0) {
                for (int i = 0; i < AdCache.waterfallAds.get(slotId).size(); i++) {
                    if (sessionId.equals(AdCache.waterfallAds.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "noah RequestId Exception:" + e.getMessage());
        }
        // Reached when no cache holds a match, and also after any exception, so a failed check
        // counts as no duplicate.
        return false;
    }

    /**
     * timeout is only logged in this method. isBuff only suppresses the error reports inside the
     * callbacks.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestTag, final long timeout, final boolean isBuff) {
        // When the SDK is not initialized and a loader exists that is not ready, the load moves on
        // to the loader instead of reporting an error to the listener. Both steps run only when a
        // listener is given. The error report below runs even for buffered loads.
        if ((adSlot == null) || !initialized) {
            if (listener != null) {
                if(!initialized && loader != null && !loader.isReady()){
                    loader.loadAd("noah");
                    BLogger.e("UAD_LOG","noah请求开屏广告未初始化，进行补余", true);
                }else{
                    listener.onError(60001, "noah请求开屏广告错误");
                }
            }
            AdEventReporter.reportError((adSlot == null) ? 0 : adSlot.getSlotId(), "noah", (initialized) ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "noah请求开屏广告错误：60001", true);
            return;
        }
        // The request is reported without the buffered flag, unlike the reward path.
        AdEventReporter.reportRequest(adSlot, "noah");
        BLogger.d("UAD_LOG", "noah请求开屏广告unitId:" + adSlot.getUnitId() + " timeout:" + timeout);
        final UnionSplashAd splashAd = new UnionSplashAdImpl("noah");
        SplashAd.getAd(AdUnionTool.getAdTool().getContext(), null, adSlot.getUnitId(), new SplashAd.AdListener() {
            // Belongs to this listener, so the first-click report is counted per splash request.
            private boolean clickReported = false;
            @Override
            public void onAdExtraStat(int type, String data, Map<String, String> extraMap){
                BLogger.d("UAD_LOG", "noah开屏onAdExtraStat：" + type + " s:" + data);
            }

            @Override
            public void onAdLoaded(SplashAd ad) {
                // The null-ad handling matches the reward path: the loader moves on if it is not
                // ready, otherwise the listener gets -1.
                if (ad == null) {
                    if(loader != null && !loader.isReady()){
                        loader.loadAd("noah");
                    }else{
                        if (listener != null) {
                            listener.onError(-1, "noah请求开屏广告无返回数据");
                        }
                    }
                    if(!isBuff){
                        AdEventReporter.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求开屏广告无返回数据", true);
                    return;
                }
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                adInfo.pageSource = requestTag;
                try {
                    String cpm;
                    // The price conversion matches the reward path. For example, a price of 599
                    // gives ecpm 599 and cpm "5.99".
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = (int) ad.getPrice();
                        cpm = String.format("%.2f", (float) ad.getPrice() / 100).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                }
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.unitId = adSlot.getUnitId();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                // The SDK splash ad is kept on the wrapper so that the notification methods can
                // reach it through getNoahSplashAd.
                splashAd.setAdInfo(adInfo);
                splashAd.setNoahSplashAd(ad);
                // Splash loads have no cached report. loadDuration is cleared after the load
                // report, as in the reward path.
                AdEventReporter.reportLoadSuccess(adInfo);
                adInfo.loadDuration = 0;
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
                BLogger.d("UAD_LOG", "noah请求开屏广告成功cpm:" + adInfo.cpm + " wf:" + adInfo.wfSwitch);
            }

            @Override
            public void onAdError(AdError error) {
                BLogger.e("UAD_LOG", "noah开屏onAdError:" + error.toString());
                if(!isBuff){
                    AdEventReporter.reportError(adSlot, "noah", 60007, error.getErrorCode()+":"+error.getErrorMessage());
                }
                // A loader that is not ready takes over and the listener is not told. When the
                // loader is ready or missing, the listener gets the SDK code with a prefixed
                // message.
                if(loader != null){
                    if(!loader.isReady()){
                        loader.loadAd("noah");
                        return;
                    }
                }
                if (listener != null) {
                    listener.onError(error.getErrorCode(), "noah请求开屏广告失败:" + error.getErrorMessage());
                }
            }

            @Override
            public void onAdShown(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdShown：" + ad.getAdId());
                AdEventReporter.reportShow(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    // The splash interaction callbacks get null instead of a view.
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onAdClicked(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdClicked：" + ad.getAdId());
                AdEventReporter.reportClick(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                // clickReported limits the first-click report to the first click on this ad, and
                // only when AdInfo has needInstallTrack. The plain click report
                // runs on every click.
                if(splashAd.getAdInfo() != null  && splashAd.getAdInfo().needInstallTrack && !clickReported){
                    AdEventReporter.reportFirstClick(splashAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onAdReward(ISplashRewardListener iSplashRewardListener) {
                BLogger.d("UAD_LOG", "noah开屏onAdReward...");
            }

            @Override
            public void onAdSkip(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdSkip：" + ad.getOriginData());
                AdEventReporter.reportSkip(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdTimeOver：" + ad.getOriginData());
                // The end of the splash countdown is reported as a close.
                AdEventReporter.reportClose(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }

            @Override
            public void onInterceptClick(int type, Map<String, String> extraMap){
                BLogger.d("UAD_LOG", "noah开屏onInterceptClick：" + type);
            }

            @Override
            public void onSplashLpShow(boolean success){
                BLogger.d("UAD_LOG", "noah开屏onSplashLpShow：" + success);
            }
        });
    }

    /**
     * Has no initialized or null guard of its own, so adSlot must be non-null because getUnitId is
     * called on it directly. Both onAdLoaded overloads deliver a list to the listener.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestTag, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "noah");
        NativeAd.getAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new NativeAd.AdListener() {
            // Maps each SDK ad to its wrapper, so the show, click and close callbacks, which only
            // get the SDK ad, can find the AdInfo and listeners. Entries are added on load and not
            // removed here.
            private final Map<NativeAd, FeedAdWrapper> wrappers = new HashMap<>();
            // One flag serves every ad of this request, so at most one first-click report is sent
            // per load call, even when it returned several ads.
            private boolean clickReported = false;
            @Override
            public void onAdLoaded(List<NativeAd> ads) {
                // An empty list is treated like null. Here the 60008 report runs even for buffered
                // loads.
                if (ads == null || ads.size() == 0) {
                    if(loader != null && !loader.isReady()){
                        loader.loadAd("noah");
                    }else{
                        if (listener != null) {
                            listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                // Every returned ad gets its own AdInfo and wrapper and its own load report, and
                // all of them go to the listener in one list.
                for (int i = 0; i < ads.size(); i++) {
                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ads.get(i));
                    adInfo.pageSource = requestTag;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    adInfo.template = adSlot.getTemplate();
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        String cpm;
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = (int) ads.get(i).getPrice();
                            cpm = String.format("%.2f", (float) ads.get(i).getPrice()/100).replace(",", ".");
                        } else {
                            cpm = adSlot.getCpm();
                        }
                        adInfo.cpm = cpm;
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.rtyCount = adSlot.getRty_cn();
                    FeedAdWrapper feedAdWrapper = new FeedAdWrapper(ads.get(i), adInfo, isBuff, adSlot);
                    unionFeedAds.add(feedAdWrapper);
                    wrappers.put(ads.get(i), feedAdWrapper);
                    AdEventReporter.reportLoadSuccess(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAdWrapper.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }

            // The single-ad overload does the same work as the list version and delivers a list of
            // one.
            @Override
            public void onAdLoaded(NativeAd ad) {
                if (ad == null) {
                    if(loader != null && !loader.isReady()){
                        loader.loadAd("noah");
                    }else{
                        if (listener != null) {
                            listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                    return;
                }
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                adInfo.pageSource = requestTag;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.template = adSlot.getTemplate();
                adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                try {
                    String cpm;
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = (int) ad.getPrice();
                        cpm = String.format("%.2f", (float) ad.getPrice()/100).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {
                    BLogger.d("UAD_FEED_LOG", "feedAd NOAH cpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.rtyCount = adSlot.getRty_cn();
                FeedAdWrapper feedAd = new FeedAdWrapper(ad, adInfo, isBuff, adSlot);
                wrappers.put(ad, feedAd);
                List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                unionFeedAds.add(feedAd);
                AdEventReporter.reportLoadSuccess(adInfo);
                BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAd.toString());
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }

            @Override
            public void onAdShown(NativeAd ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // An ad not found in the map gives null. The listener is then skipped, but
                // reportShow still runs with a null AdInfo.
                FeedAdWrapper feedAd = wrappers.get(ad);
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onShow();
                }
                // Feed ads count as cached when shown, not when loaded, and only for direct loads.
                if (!isBuff) {
                    if (feedAd != null) {
                        AdEventReporter.reportCached(feedAd.getAdInfo());
                    }
                }
                AdEventReporter.reportShow(feedAd != null ? feedAd.getAdInfo() : null);
                // Each show triggers a waterfall preload for the same slot.
                AdCache.getInstance().preloadFeedWf(adSlot);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告点击");
                FeedAdWrapper feedAd = wrappers.get(ad);
                if (feedAd != null) {
                    AdEventReporter.reportClick(feedAd.getAdInfo());
                    if (feedAd.getInteractionListener() != null) {
                        feedAd.getInteractionListener().onClick();
                    }
                    if(feedAd.getAdInfo() != null  && feedAd.getAdInfo().needInstallTrack && !clickReported){
                        AdEventReporter.reportFirstClick(feedAd.getAdInfo());
                        clickReported = true;
                    }
                }
            }

            @Override
            public void onAdClosed(NativeAd ad) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告onADClosed");
                // An ad not found in the map is ignored.
                FeedAdWrapper feedAd = wrappers.get(ad);
                if (feedAd != null) {
                    if (feedAd.getDislikeCallback() != null) {
                        // A close from the SDK is passed on as a dislike selection 1 with an empty
                        // reason.
                        feedAd.getDislikeCallback().onSelected(1, "");
                    }
                }
            }

            @Override
            public void onAdEvent(NativeAd ad, int type, Object data) {

            }

            @Override
            public void onDownloadStatusChanged(NativeAd ad, int status) {

            }

            // A null adError is passed to the listener as code 0 with an empty message. A loader
            // that is not ready takes over without the listener being told.
            @Override
            public void onAdError(AdError adError) {
                if(loader != null){
                    if(!loader.isReady()){
                        loader.loadAd("noah");
                    }else{
                        if (listener != null) {
                            listener.onError(adError != null?adError.getErrorCode():0, adError != null?adError.getErrorMessage():"");
                        }
                    }
                }else{
                    if (listener != null) {
                        listener.onError(adError != null?adError.getErrorCode():0, adError != null?adError.getErrorMessage():"");
                    }
                }
                // Reporting and logging need the error object, so a null adError skips both.
                if(adError != null){
                    if(!isBuff){
                        AdEventReporter.reportError(adSlot, "noah", 60007, adError.getErrorCode() + ":" + adError.getErrorMessage());
                    }
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMessage());
                }
            }
        });
    }

    // winner is the ad that won the bidding, noahAd the losing noah ad.
    public static void sendLossNotification(long slotId, Object winner, Object noahAd) {
        // The branch is taken when either argument has the type, and then both are cast. Reward
        // and feed have a separate path for a null winner, and splash sends nothing without a
        // winner. Failures end in the catch below.
        try {
            if (winner instanceof UnionRewardVideoAd || noahAd instanceof UnionRewardVideoAd) {
                BLogger.d("UAD_BIDDING_LOG", "noah 竞败");
                // The winner's cpm becomes the price as in the win path: "1" is replaced by the
                // winner slot's lowest cpm, and the rest is multiplied by 100 and truncated. For
                // example, "4.5" gives 450.
                if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winner).getAdInfo().slotId);
                    double rawPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) winner).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winner).getAdInfo().cpm) * 100.0;
                    int reportPrice = (int) rawPrice;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification lowestCpm:" + lowestCpm + " reportPrice:" + reportPrice + " strPrice：" + rawPrice, true);
                    // A non-empty report source replaces the price, and the noah ad's AdInfo, not
                    // the winner's, gets the report cpm and source. For example, a report cpm of
                    // 6.25 gives 625 and reportCpm "6.25".
                    BiddingReportData data = BiddingReporter.buildLossReport("noah", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) noahAd);
                    if (!TextUtils.isEmpty(data.getSource())) {
                        reportPrice = (int) (data.getReportCpm() * 100);
                        ((UnionRewardVideoAd) noahAd).getAdInfo().reportCpm = "" + reportPrice / 100.0;
                        ((UnionRewardVideoAd) noahAd).getAdInfo().reportSource = data.getSource();
                    }
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification reportPrice:" + reportPrice);
                    // The name mapping is the same as in the win path, applied to the winner's
                    // source.
                    String adnName = "";
                    if ("gdt".equals(((UnionRewardVideoAd) winner).getAdInfo().source)) {
                        adnName = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) winner).getAdInfo().source)) {
                        adnName = "tt";
                    } else if ("ks".equals(((UnionRewardVideoAd) winner).getAdInfo().source)) {
                        adnName = "kuai";
                    }
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adnName)
                            .setPrice(reportPrice)
                            .setBidType("RTB")
                            .setResult("1")//0:赢得竞价, 1:竞价失败
                            .build();
                    // Sent as a loss with the noah ad's own ecpm and 1 as the third argument.
                    BiddingInfoList biddingInfoList = BiddingInfoList.newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((RewardVideoAdWrapper) noahAd).rewardedVideoAd.sendNotification(false, ((UnionRewardVideoAd) noahAd).getAdInfo().ecpm, 1, biddingInfoList);
                    AdEventReporter.reportBidding("noah", slotId, ((UnionRewardVideoAd) winner).getAdInfo(), noahAd, "third_bidding_loss");
                    return;
                }
                // Without a winner, the average cpm is truncated before it is multiplied, so 8.9
                // becomes 8 and the price 800, while the feed branch below sends 890.
                if (winner == null && noahAd != null) {
                    int avgCpm = (int) AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification:" + avgCpm);
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName("other")
                            .setPrice(avgCpm * 100)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList.newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((RewardVideoAdWrapper) noahAd).rewardedVideoAd.sendNotification(false, ((UnionRewardVideoAd) noahAd).getAdInfo().ecpm, 1, biddingInfoList);
                    AdEventReporter.reportBidding("noah", slotId, null, noahAd, "third_bidding_loss");
                }
            } else if (winner instanceof UnionSplashAd || noahAd instanceof UnionSplashAd) {
                BLogger.d("UAD_BIDDING_LOG", "noahSplash loss");
                if (winner != null && ((UnionSplashAd) winner).getAdInfo() != null) {
                    String adnName = "kuai";
                    if ("gdt".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                        adnName = "ylh";
                    } else if ("tt".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                        adnName = "tt";
                    } else if (!"ks".equals(((UnionSplashAd) winner).getAdInfo().source)) {
                        adnName = "";
                    }
                    // The price is the winner's ecpm as it is, with no multiplication by 100.
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adnName)
                            .setPrice(((UnionSplashAd) winner).getAdInfo().ecpm)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList.newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((UnionSplashAd) noahAd).getNoahSplashAd().sendNotification(false, ((UnionSplashAd) noahAd).getAdInfo().ecpm, 1, biddingInfoList);
                    AdEventReporter.reportBidding("noah", slotId, ((UnionSplashAd) winner).getAdInfo(), noahAd, "third_bidding_loss");
                    return;
                }
            } else if (winner instanceof UnionFeedAd || noahAd instanceof UnionFeedAd) {
                if (winner != null && ((UnionFeedAd) winner).getAdInfo() != null) {
                    // The log parses the winner's cpm before the "1" substitution, so a cpm that
                    // is not numeric fails here, before any notification.
                    BLogger.d("UAD_FEED_LOG", "noah feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) winner).getAdInfo().cpm) * 100.0);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) winner).getAdInfo().slotId);
                    int price = (int) (Double.parseDouble("1".equals(((UnionFeedAd) winner).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionFeedAd) winner).getAdInfo().cpm) * 100.0);
                    ((UnionFeedAd) noahAd).getNoahFeedAd().sendLossNotification(price, 1);
                    AdEventReporter.reportBidding("noah", slotId, ((UnionFeedAd) winner).getAdInfo(), noahAd, "third_bidding_loss");
                    return;
                }
                // Without a winner, the average is multiplied first and then truncated. For
                // example, 7.25 gives 725.
                if (winner == null && noahAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionFeedAd) noahAd).getNoahFeedAd().sendLossNotification((int) (avgCpm * 100.0), 1);
                    AdEventReporter.reportBidding("noah", slotId, null, noahAd, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // Every failure in the three branches is logged and reported as a bidding error under
            // the "third_bidding_loss" event.
            BLogger.e("UAD_BIDDING_LOG", "noah sendLossNotification Exception:" + e.getMessage());
            AdEventReporter.reportBiddingError("noah", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
