package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.BannerAdWrapper;
import com.lannevel.union.sdk.bidding2.BannerAdCache;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.noah.api.NoahSdk;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bidding notices for the feed, banner and interstitial caches: entry 0 wins, the others lose. */
@RunWith(RobolectricTestRunner.class)
public class FeedBannerInteractionNoticeTest {
    private static final long SLOT = 97001;

    @After
    public void resetPrices() {
        GDTAdSdk.standInEcpm = TTAdSdk.standInEcpm = NoahSdk.standInEcpm = 1000;
        AdCache.feedCache.remove(SLOT);
        AdCache.interactionCache.remove(SLOT);
        BannerAdCache.bannerCache.remove(SLOT);
    }

    @Test
    public void theCachesWinnerAndLosersGetTheirPlatformsNoticesInCents() {
        UnionTestHost.start();
        List<UnionFeedAd> feed = loadFeed();
        List<UnionBannerAd> banner = loadBanner();
        List<UnionInteractionAd> interaction = loadInteraction();

        BiddingNotifier.sendFeedWinNotification(SLOT, feed.get(1));
        BiddingNotifier.sendFeedLossNotification(SLOT, 1, feed.get(0));
        BiddingNotifier.sendBannerWinNotification(SLOT, banner.get(1));
        BiddingNotifier.sendBannerLossNotification(SLOT, 1, banner.get(0));
        BiddingNotifier.sendInteractionWinNotification(SLOT, interaction.get(1));
        BiddingNotifier.sendInteractionLossNotification(SLOT, 1, interaction.get(0));

        // noah 14.00 beat gdt 10.00; gdt 10.00 beat tt 8.00; tt 12.00 beat gdt 10.00
        assertEquals(Arrays.asList("win:1000"), feed.get(0).getNoahFeedAd().notices);
        assertEquals(Arrays.asList("loss:1400"), feed.get(1).getGdtExpressFeedAd().notices);
        assertEquals(Arrays.asList("win:1000"), ((BannerAdWrapper) banner.get(0)).gdtBannerView.notices);
        assertEquals(Arrays.asList("loss:1000"), ((BannerAdWrapper) banner.get(1)).ttBannerAd.notices);
        assertEquals(Arrays.asList("win:1000", "price:1200"), interaction.get(0).getTTFullScreenVideoAd().notices);
        assertEquals(Arrays.asList("loss:1200"), interaction.get(1).getUnifiedInterstitialAD().notices);
        for (Object winner : Arrays.asList(feed.get(0), banner.get(0), interaction.get(0))) {
            assertEquals(AdCacheUtil.winFlag, info(winner).flag);
        }
    }

    @Test
    public void aMarkedCacheEntryGetsNoLossNotice() {
        UnionTestHost.start();
        List<UnionFeedAd> feed = loadFeed();
        List<UnionBannerAd> banner = loadBanner();
        List<UnionInteractionAd> interaction = loadInteraction();
        for (Object loser : Arrays.asList(feed.get(1), banner.get(1), interaction.get(1))) {
            info(loser).flag = AdCacheUtil.markedFlag;
        }

        BiddingNotifier.sendFeedLossNotification(SLOT, 1, feed.get(0));
        BiddingNotifier.sendBannerLossNotification(SLOT, 1, banner.get(0));
        BiddingNotifier.sendInteractionLossNotification(SLOT, 1, interaction.get(0));

        assertEquals(Collections.emptyList(), feed.get(1).getGdtExpressFeedAd().notices);
        assertEquals(Collections.emptyList(), ((BannerAdWrapper) banner.get(1)).ttBannerAd.notices);
        assertEquals(Collections.emptyList(), interaction.get(1).getUnifiedInterstitialAD().notices);
    }

    /** A bidding slot (wf_switch 2): the loaded ads carry the platform's price. */
    private static UnionAdSlot slot(String unitId) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setWf_switch("2");
        return slot;
    }

    /** noah 14.00, then gdt 10.00, cached under SLOT. */
    private static List<UnionFeedAd> loadFeed() {
        List<UnionFeedAd> ads = new CopyOnWriteArrayList<>();
        UnionFeedAd.UnionFeedAdListener l = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        };
        NoahSdk.standInEcpm = 1400;
        NoahAdHelper.loadFeedAd(slot("4001004"), l, null, "", false);
        UnionTestHost.await("noah feed", () -> ads.size() == 1);
        GdtHelper.loadFeedExpressAd(slot("7004001"), l, null, "", false);
        UnionTestHost.await("gdt feed", () -> ads.size() == 2);
        AdCache.feedCache.put(SLOT, ads);
        return ads;
    }

    /** gdt 10.00, then tt 8.00, cached under SLOT. */
    private static List<UnionBannerAd> loadBanner() {
        List<UnionBannerAd> ads = new CopyOnWriteArrayList<>();
        UnionBannerAd.UnionBannerAdListener l = new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        };
        GdtHelper.loadBannerAd(slot("7005001"), l, null, "", false);
        UnionTestHost.await("gdt banner", () -> ads.size() == 1);
        TTAdSdk.standInEcpm = 800;
        TtAdLoader.loadBanner(slot("9005001"), l, null, "", false);
        UnionTestHost.await("tt banner", () -> ads.size() == 2);
        BannerAdCache.bannerCache.put(SLOT, ads);
        return ads;
    }

    /** tt 12.00, then gdt 10.00, cached under SLOT. */
    private static List<UnionInteractionAd> loadInteraction() {
        List<UnionInteractionAd> ads = new CopyOnWriteArrayList<>();
        UnionInteractionAd.UnionInteractionAdListener l = new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        };
        TTAdSdk.standInEcpm = 1200;
        TtAdLoader.loadInteraction(slot("9006001"), l, null, "", false);
        UnionTestHost.await("tt interstitial", () -> ads.size() == 1);
        GdtHelper.loadInteractionAd(slot("7006001"), l, null, "", false);
        UnionTestHost.await("gdt interstitial", () -> ads.size() == 2);
        AdCache.interactionCache.put(SLOT, ads);
        return ads;
    }

    private static com.lannevel.union.sdk.banner.AdInfo info(Object ad) {
        if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).getAdInfo();
        }
        return ad instanceof UnionBannerAd ? ((UnionBannerAd) ad).getAdInfo() : ((UnionInteractionAd) ad).getAdInfo();
    }
}
