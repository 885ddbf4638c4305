/*
 * Sends one waterfall ad request to the loader of the ad network named by the entry's source,
 * after copying the entry's price, sort order, validity and unit id onto the request slot. There
 * is one routing method per format: full-screen splash, full-screen, feed and reward video. Each
 * matches the source case-insensitively and sends any source it does not know to the tt loader.
 * preloadRewardVideoAd separately builds the slot lists for a warm-up request, registers one list
 * with WaterfallSorter and hands the other to AdCache.
 */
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
     * Splash entries shown full screen. is_fs is set to "1" and the start time is stamped before
     * the loader is called, so both are on the slot when the load starts.
     */
    public static void fetchSplashVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        final String source = typeInfo.getSource();
        final String unitId = typeInfo.getUnitId();
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        BLogger.d("UAD_SPLASH_LOG", slot.getSlotId() + "fetchFullSplashVideoAd:" + source + " unitId:" + unitId);
        // Only the gdt branch also sets an app id, taken from AdUnionTool for "gdt"; the other
        // loaders get just the unit id.
        if ("gdt".equalsIgnoreCase(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(unitId);
            GdtHelper.loadFullScreenSplashAd(slot, params);
        } else if ("tt".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            TtAdLoader.loadSplashAd(slot, params);
        } else if ("ssp".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SspAdLoader.loadSspSplashAd(slot, params);
        } else if ("ks".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            KsAdHelper.loadSplashAdFromConfig(slot, params);
        } else if ("smb".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SigmobAdapter.loadFullScreenSplashAd(slot, params);
        } else {
            slot.setUnitId(unitId);
            TtAdLoader.loadSplashAd(slot, params);
        }
    }

    //预加载激励视频广告
    public static void preloadRewardVideoAd(AdInfo info) {
        // Any exception, including one from the ADX manager lookups, is logged and swallowed, so
        // nothing is preloaded and the caller is not told.
        try {
            List<Long> reqList = new ArrayList<>();
            List<Long> adsorbList = new ArrayList<>();
            // A slot id of 0 or less means that slot is not configured, so each one is added only
            // when it is positive.
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long fullBidSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            long feedBidSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            long splashBidSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            //当前slot是招投标类slot且有替换slot时，使用替换slot
            if (bidSlotId == info.slotId || highSlotId == info.slotId || otherSlotId == info.slotId || feedBidSlotId == info.slotId || fullBidSlotId == info.slotId || splashBidSlotId == info.slotId) {
                // Example: info.slotId 5 equals bidSlotId 5 and replaceSlotId is 9, so 9 goes
                // first in both lists instead of 5.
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

            // These three ids go into the adsorb list only, never into the request list.
            if (bidSlotId > 0) {
                adsorbList.add(bidSlotId);
            }
            if (highSlotId > 0) {
                adsorbList.add(highSlotId);
            }
            if (otherSlotId > 0) {
                adsorbList.add(otherSlotId);
            }

            //开屏视频招投标slotId只加入请求列表
            if (splashBidSlotId > 0) {
                reqList.add(splashBidSlotId);
            }
            // Continuing the example with fullBidSlotId 7, splashBidSlotId 8 and the others 0:
            // reqList is [9, 7, 8] and adsorbList is [9, 7, 5]. Bidding slot 5 still joins the
            // adsorb list even though its replacement was the one requested.
            WaterfallSorter.setAdsorbSlotIds(adsorbList);
            AdCache.getInstance().preLoadWfVideoAd(0L, reqList, true);
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "preloadUnionVideoAd error:" + e.getMessage());
        }
    }

    //瀑布流全屏视频
    public static void fetchFullScreenVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        // Same slot setup as the splash path, but each source goes to its full-screen video
        // loader.
        final String source = typeInfo.getSource();
        final String unitId = typeInfo.getUnitId();
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        if ("gdt".equalsIgnoreCase(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(unitId);
            GdtHelper.loadFullScreenVideoAd(slot, params);
        } else if ("tt".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            TtAdLoader.loadFullScreenVideo(slot, params);
        } else if ("ssp".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SspAdLoader.loadSspFullScreenAd(slot, params);
        } else if ("ks".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            KsAdHelper.loadFullScreenVideoAd(slot, params);
            //插屏
        } else if ("smb".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SigmobAdapter.loadInterstitialAd(slot, params);
        } else {
            slot.setUnitId(unitId);
            TtAdLoader.loadFullScreenVideo(slot, params);
        }
    }

    //瀑布流Feed视频
    public static void fetchFeedVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        // Feed path: the same slot setup plus an express view width. There is no smb branch, so
        // smb entries reach the tt fallback.
        final String source = typeInfo.getSource();
        final String unitId = typeInfo.getUnitId();
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        // The width is the screen width in dp minus 20; for example, a 360 dp screen gives 340.
        slot.setExpressViewWidth(UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) - 20);
        if ("gdt".equalsIgnoreCase(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(unitId);
            GdtHelper.loadExpressFeedAd(slot, params);
        } else if ("tt".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            TtAdLoader.loadExpressFeed(slot, params);
        } else if ("ssp".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SspAdLoader.loadSspExpressFeedList(slot, params);
        } else if ("ks".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            KsAdHelper.loadFeedAdFromConfig(slot, params);
        } else {
            slot.setUnitId(unitId);
            TtAdLoader.loadExpressFeed(slot, params);
        }
    }

    //激励视频处理
    public static void fetchRewardVideoAd(UnionAdSlot slot, AdLoadParams params, AdTypeInfo typeInfo) {
        // Unlike the other three methods, the reward path also copies the placement id and never
        // sets is_fs.
        final String source = typeInfo.getSource();
        final String unitId = typeInfo.getUnitId();
        slot.setPlacementId(typeInfo.getPlacementId());
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setStartFetchTime(System.currentTimeMillis());
        // adx and ctest go through AdLoader with the rpm and with the listener, loader and
        // buffering flag taken from params. No unit id or app id is set on this path.
        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
            slot.setRpm(typeInfo.getRpm());
            AdLoader.loadRewardVideoAd(slot, source, params.rewardListener, params.adLoader, params.isBuff);
        } else if ("gdt".equalsIgnoreCase(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(unitId);
            GdtHelper.loadRewardVideoAd(slot, params);
        } else if ("ssp".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SspAdLoader.loadSspRewardVideo(slot, params);
        } else if ("tt".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            TtAdLoader.loadRewardVideo(slot, params);
        } else if ("ks".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            KsAdHelper.loadRewardVideoAd(slot, params);
        } else if ("op".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            OppoRewardVideoLoader.loadRewardVideoAd(slot, params);
        } else if ("noah".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            NoahAdHelper.loadRewardVideoAd(slot, params);
        } else if ("smb".equalsIgnoreCase(source)) {
            slot.setUnitId(unitId);
            SigmobAdapter.loadRewardVideoAd(slot, params);
        } else {
            slot.setUnitId(unitId);
            TtAdLoader.loadRewardVideo(slot, params);
        }
    }
}
