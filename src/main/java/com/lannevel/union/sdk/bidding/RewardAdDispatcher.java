package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

//瀑布流按广告源分发单体广告请求
public final class RewardAdDispatcher {

    /**
     * The common fields are written to the slot before the source branch so every loader reads
     * them. Any unknown or null source is loaded as tt.
     */
    public static void fetchSplashVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        final String dit = typeInfo.getSource();
        final String soID = typeInfo.getUnitId();
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        // The start time is taken right before the loader call, so fetch timing covers only the
        // request.
        slot.setStartFetchTime(System.currentTimeMillis());
        BLogger.d("UAD_SPLASH_LOG", slot.getSlotId() + "fetchFullSplashVideoAd:" + dit + " unitId:" + soID);
        if ("gdt".equalsIgnoreCase(dit)) {
            // Only the gdt path sets an app id on the slot.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(soID);
            GdtHelper.loadFullScreenSplashAd(slot, params);
        } else if ("tt".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            TtAdLoader.loadSplashAd(slot, params);
        } else if ("ssp".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SspAdLoader.loadSspSplashAd(slot, params);
        } else if ("ks".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            KsAdHelper.loadSplashAdFromConfig(slot, params);
        } else if ("smb".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SigmobAdapter.loadFullScreenSplashAd(slot, params);
        } else {
            slot.setUnitId(soID);
            TtAdLoader.loadSplashAd(slot, params);
        }
    }

    //预加载激励视频广告
    public static void preloadRewardVideoAd(AdInfo info) {
        try {
            List<Long> reqList = new ArrayList<>();
            List<Long> adsorbList = new ArrayList<>();
            // A slot id of 0 or below means that kind of slot is off, as the later > 0 checks
            // show.
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherAd = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long fullBidSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            long feedBidSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            long splashBidSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            //当前slot是招投标类slot且有替换slot时，使用替换slot
            if (bidSlotId == info.slotId || highSlotId == info.slotId || otherAd == info.slotId || feedBidSlotId == info.slotId || fullBidSlotId == info.slotId || splashBidSlotId == info.slotId) {
                if (info.replaceSlotId > 0) {
                    reqList.add(info.replaceSlotId);
                    adsorbList.add(info.replaceSlotId);
                } else {
                    reqList.add(info.slotId);
                    adsorbList.add(info.slotId);
                }
            } else {
                reqList.add(info.slotId);
                adsorbList.add(info.slotId);
            }
            //是否开启招投标全屏视频
            if (fullBidSlotId > 0) {
                reqList.add(fullBidSlotId);
                adsorbList.add(fullBidSlotId);
            }
            //是否开启招投标feed视频
            if (feedBidSlotId > 0) {
                reqList.add(feedBidSlotId);
                adsorbList.add(feedBidSlotId);
            }

            if (bidSlotId > 0) {
                adsorbList.add(bidSlotId);
            }
            if (highSlotId > 0) {
                adsorbList.add(highSlotId);
            }
            if (otherAd > 0) {
                adsorbList.add(otherAd);
            }

            //开屏视频招投标slotId只加入请求列表
            if (splashBidSlotId > 0) {
                reqList.add(splashBidSlotId);
            }
            // The sorter gets its list before the preload call is made.
            WaterfallSorter.setAdsorbSlotIds(adsorbList);
            AdCache.getInstance().preLoadWfVideoAd(0L, reqList, true);
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "preloadUnionVideoAd error:" + e.getMessage());
        }
    }

    //瀑布流全屏视频
    public static void fetchFullScreenVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        final String dit = typeInfo.getSource();
        final String soID = typeInfo.getUnitId();
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        if ("gdt".equalsIgnoreCase(dit)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(soID);
            GdtHelper.loadFullScreenVideoAd(slot, params);
        } else if ("tt".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            TtAdLoader.loadFullScreenVideo(slot, params);
        } else if ("ssp".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SspAdLoader.loadSspFullScreenAd(slot, params);
        } else if ("ks".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            KsAdHelper.loadFullScreenVideoAd(slot, params);
            //插屏
        } else if ("smb".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SigmobAdapter.loadInterstitialAd(slot, params);
        } else {
            slot.setUnitId(soID);
            TtAdLoader.loadFullScreenVideo(slot, params);
        }
    }

    //瀑布流Feed视频
    public static void fetchFeedVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        final String dit = typeInfo.getSource();
        final String soID = typeInfo.getUnitId();
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        // The express width is the screen width in dp minus 20. A 360dp screen gives 340.
        slot.setExpressViewWidth(UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) - 20);
        if ("gdt".equalsIgnoreCase(dit)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(soID);
            GdtHelper.loadExpressFeedAd(slot, params);
        } else if ("tt".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            TtAdLoader.loadExpressFeed(slot, params);
        } else if ("ssp".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SspAdLoader.loadSspExpressFeedList(slot, params);
        } else if ("ks".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            KsAdHelper.loadFeedAdFromConfig(slot, params);
        } else {
            slot.setUnitId(soID);
            TtAdLoader.loadExpressFeed(slot, params);
        }
    }

    //激励视频处理
    public static void fetchRewardVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        final String dit = typeInfo.getSource();
        final String soID = typeInfo.getUnitId();
        // Unlike the full-screen paths, this one sets placementId and does not set is_fs.
        slot.setPlacementId(typeInfo.getPlacementId());
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setStartFetchTime(System.currentTimeMillis());
        // adx and ctest skip setUnitId. They pass the listener, fallback and preload flag
        // separately and also carry rpm.
        if ("adx".equalsIgnoreCase(dit) || "ctest".equalsIgnoreCase(dit)) {
            slot.setRpm(typeInfo.getRpm());
            AdLoader.loadRewardVideoAd2(slot, dit, params.rewardListener, params.adLoader, params.isBuff);
        } else if ("gdt".equalsIgnoreCase(dit)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(soID);
            GdtHelper.loadRewardVideoAd(slot, params);
        } else if ("ssp".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SspAdLoader.loadSspRewardVideo(slot, params);
        } else if ("tt".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            TtAdLoader.loadRewardVideo(slot, params);
        } else if ("ks".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            KsAdHelper.loadRewardVideoAd(slot, params);
        } else if ("op".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            OppoRewardVideoLoader.loadRewardVideoAd(slot, params);
        } else if ("noah".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            NoahAdHelper.loadRewardVideoAd(slot, params);
        } else if ("smb".equalsIgnoreCase(dit)) {
            slot.setUnitId(soID);
            SigmobAdapter.loadRewardVideoAd(slot, params);
        } else {
            slot.setUnitId(soID);
            TtAdLoader.loadRewardVideo(slot, params);
        }
    }
}
