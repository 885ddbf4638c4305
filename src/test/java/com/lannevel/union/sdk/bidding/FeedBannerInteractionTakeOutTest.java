/*
 * Loads two priced ads for each of the feed, banner and interstitial formats through the platform
 * loaders and caches them under one slot. It then takes each format out through AdCache. Prices
 * come from the ecpm fields on GDTAdSdk, TTAdSdk and NoahSdk, which are set before each load. The
 * tests check which ad is handed out, the notices each platform object recorded, and the
 * third_bidding events sent to ReportHandler. Losers flagged with AdCacheUtil.markedFlag are kept
 * back, and SSP ads with no winner lose at the slot's average price.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.BannerAdWrapper;
import com.lannevel.union.sdk.bidding2.BannerAdCache;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.noah.api.NoahSdk;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed, banner and interstitial take-outs: the best cached ad wins, the others lose and leave the cache. */
@RunWith(RobolectricTestRunner.class)
public class FeedBannerInteractionTakeOutTest {
    /**
     * Every load and cache entry in this class uses this slot id. The feed, banner and
     * interstitial caches are separate maps, so one id serves all three.
     */
    private static final long SLOT = 97001;

    @After
    public void resetPrices() {
        // The loaders raise these fields to 1400, 800 and 1200. Setting them back to 1000 keeps
        // the next test's gdt ads at 10.00, and removing SLOT from the static caches stops one
        // test's leftovers from being taken out in the next.
        GDTAdSdk.standInEcpm = TTAdSdk.standInEcpm = NoahSdk.standInEcpm = 1000;
        AdCache.feedCache.remove(SLOT);
        AdCache.interactionCache.remove(SLOT);
        BannerAdCache.bannerCache.remove(SLOT);
    }

    @Test
    public void eachTakeOutHandsOutTheBestAdAndNotifiesEveryPlatformInCents() {
        UnionTestHost.start();
        List<UnionFeedAd> feed = loadFeed();
        List<UnionBannerAd> banner = loadBanner();
        List<UnionInteractionAd> interaction = loadInteraction();

        // noah 14.00 (cached second) beats gdt 10.00; gdt 10.00 beats tt 8.00; tt 12.00 beats gdt 10.00
        assertSame(feed.get(1), AdCache.getInstance().takeFeedAd(SLOT));
        assertSame(banner.get(0), AdCache.getInstance().takeBannerAd(SLOT));
        assertSame(interaction.get(0), AdCache.getInstance().takeInteractionAd(SLOT));

        // Each loser's notice carries the winner's price in cents: noah 14.00 gives gdt loss:1400,
        // gdt 10.00 gives tt loss:1000, and tt 12.00 gives gdt loss:1200. The win notices differ
        // by platform, and tt's interstitial also records price:1200, its own price.
        assertEquals(Arrays.asList("win:1000"), feed.get(1).getNoahFeedAd().notices);
        assertEquals(Arrays.asList("loss:1400"), feed.get(0).getGdtExpressFeedAd().notices);
        assertEquals(Arrays.asList("win:1000"), ((BannerAdWrapper) banner.get(0)).gdtBannerView.notices);
        assertEquals(Arrays.asList("loss:1000"), ((BannerAdWrapper) banner.get(1)).ttBannerAd.notices);
        assertEquals(Arrays.asList("win:1000", "price:1200"), interaction.get(0).getTTFullScreenVideoAd().notices);
        assertEquals(Arrays.asList("loss:1200"), interaction.get(1).getUnifiedInterstitialAD().notices);
        // the winner and the losers left the caches
        assertNull(AdCache.getInstance().takeFeedAd(SLOT));
        assertNull(AdCache.getInstance().takeBannerAd(SLOT));
        assertNull(AdCache.getInstance().takeInteractionAd(SLOT));

        // the events name the platform told, the winner and the loser, each with its unit and cpm
        Map<String, String> loss = bidding("third_bidding_loss", "7004001");
        assertEquals("gdt", loss.get("source"));
        assertEquals("noah", loss.get("win_source"));
        assertEquals("4001004", loss.get("win_unit_id"));
        assertEquals("14.00", loss.get("win_cpm"));
        assertEquals("gdt", loss.get("loss_source"));
        assertEquals("10.00", loss.get("loss_cpm"));
        // The matching win event, which goes to noah, names the same loser unit.
        assertEquals("7004001", bidding("third_bidding_win", "7004001").get("loss_unit_id"));
    }

    @Test
    public void aMarkedLoserGetsNoLossNoticeAndStaysForTheNextTakeOut() {
        UnionTestHost.start();
        List<UnionFeedAd> feed = loadFeed();
        List<UnionBannerAd> banner = loadBanner();
        List<UnionInteractionAd> interaction = loadInteraction();
        // Marks the three losers (gdt feed, tt banner and gdt interstitial), while the winners
        // stay unmarked and are handed out as before.
        for (Object loser : Arrays.asList(feed.get(0), banner.get(1), interaction.get(1))) {
            info(loser).flag = AdCacheUtil.markedFlag;
        }

        AdCache.getInstance().takeFeedAd(SLOT);
        AdCache.getInstance().takeBannerAd(SLOT);
        AdCache.getInstance().takeInteractionAd(SLOT);

        // A marked loser is never told it lost.
        assertEquals(Collections.emptyList(), feed.get(0).getGdtExpressFeedAd().notices);
        assertEquals(Collections.emptyList(), ((BannerAdWrapper) banner.get(1)).ttBannerAd.notices);
        assertEquals(Collections.emptyList(), interaction.get(1).getUnifiedInterstitialAD().notices);
        // With the winners gone, each marked loser is the only entry left under SLOT, so it comes
        // out on the next take-out.
        assertSame(feed.get(0), AdCache.getInstance().takeFeedAd(SLOT));
        assertSame(banner.get(1), AdCache.getInstance().takeBannerAd(SLOT));
        assertSame(interaction.get(1), AdCache.getInstance().takeInteractionAd(SLOT));
    }

    @Test
    public void withoutAWinnerTheSspInteractionAndFeedAdsLoseAtTheSlotsAverageInCents() {
        UnionTestHost.start();
        // A CopyOnWriteArrayList lets the await lambda read the size while onLoad adds from a
        // loader callback.
        List<Object> ads = new CopyOnWriteArrayList<>();
        SspAdLoader.loadSspInteractionAd(slot("6006001"), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        }, null, "", false);
        // Waiting for the interstitial before loading the feed fixes the order, so ads.get(0) is
        // the interstitial and ads.get(1) is the feed ad.
        UnionTestHost.await("ssp interstitial", () -> ads.size() == 1);
        SspAdLoader.loadSspFeedAd(slot("6004001"), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        }, null, "", false);
        UnionTestHost.await("ssp feed", () -> ads.size() == 2);

        // slot 6001 averages 5.00, slot 4001 3.50
        SspAdLoader.sendLossNotification(6001, null, ads.get(0));
        SspAdLoader.sendLossNotification(4001, null, ads.get(1));
        assertEquals(Arrays.asList("loss:500"), ((UnionInteractionAd) ads.get(0)).getBdExpressInterstitialAd().notices);
        // The SSP feed ad's object is an XAdNativeResponse, and that object records the notices.
        assertEquals(Arrays.asList("loss:350"), ((XAdNativeResponse) ((UnionFeedAd) ads.get(1)).getSspFeedAd()).notices);
    }

    /** The one bidding event of that name whose loser is the given unit. */
    private static Map<String, String> bidding(String event, String lossUnitId) {
        List<Map<String, String>> found = new ArrayList<>();
        // Each event line reads "name {key=value, key=value}". The trailing comma in the match
        // stops a longer unit id that starts with the same digits from matching.
        for (String line : ReportHandler.recentEvents()) {
            if (line.startsWith(event + " {") && line.contains("loss_unit_id=" + lossUnitId + ",")) {
                Map<String, String> params = new HashMap<>();
                // Skips the name plus " {" (length + 2) and drops the closing brace. It then
                // splits pairs on ", " and each pair at its first '=', so a value may itself
                // contain '='.
                for (String pair : line.substring(event.length() + 2, line.length() - 1).split(", ")) {
                    params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                found.add(params);
            }
        }
        // Exactly one event must match, and finding none or a duplicate fails with the found
        // events in the message.
        assertEquals(event + " " + found, 1, found.size());
        return found.get(0);
    }

    /** A bidding slot (wf_switch 2): the loaded ads carry the platform's price. */
    private static UnionAdSlot slot(String unitId) {
        // One ad per load, which the size counts in the awaits depend on.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).setAdCount(1).build();
        // The unit id is set after build, and the events report it as the unit, for example
        // win_unit_id 4001004.
        slot.setUnitId(unitId);
        slot.setWf_switch("2");
        return slot;
    }

    /** gdt 10.00, then noah 14.00, cached under SLOT. */
    private static List<UnionFeedAd> loadFeed() {
        List<UnionFeedAd> ads = new CopyOnWriteArrayList<>();
        // One listener serves both loads and appends ads in the order they arrive.
        UnionFeedAd.UnionFeedAdListener l = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                // Turns any load error into an AssertionError.
                throw new AssertionError(code + ":" + msg);
            }
        };
        GdtHelper.loadFeedExpressAd(slot("7004001"), l, null, "", false);
        // Waiting for gdt before changing the price keeps gdt at index 0 and stops the 1400 from
        // applying to the gdt ad.
        UnionTestHost.await("gdt feed", () -> ads.size() == 1);
        // The price is set before the noah load because the loaded ad takes its price when it
        // loads.
        NoahSdk.standInEcpm = 1400;
        NoahAdHelper.loadFeedAd(slot("4001004"), l, null, "", false);
        UnionTestHost.await("noah feed", () -> ads.size() == 2);
        // The cache holds this same list, so AdCache works on the very objects returned here,
        // which the assertSame checks rely on.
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
        // tt at 8.00 is below gdt's 10.00, so gdt is expected to win the banner take-out.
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
        // The price is raised before the tt load, and the gdt interstitial that follows loads at
        // GDTAdSdk's 1000.
        TTAdSdk.standInEcpm = 1200;
        TtAdLoader.loadInteraction(slot("9006001"), l, null, "", false);
        UnionTestHost.await("tt interstitial", () -> ads.size() == 1);
        GdtHelper.loadInteractionAd(slot("7006001"), l, null, "", false);
        UnionTestHost.await("gdt interstitial", () -> ads.size() == 2);
        AdCache.interactionCache.put(SLOT, ads);
        return ads;
    }

    /**
     * Returns the AdInfo of a feed, banner or interstitial ad. Anything that is neither feed nor
     * banner is cast to UnionInteractionAd.
     */
    private static com.lannevel.union.sdk.banner.AdInfo info(Object ad) {
        if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).getAdInfo();
        }
        return ad instanceof UnionBannerAd ? ((UnionBannerAd) ad).getAdInfo() : ((UnionInteractionAd) ad).getAdInfo();
    }
}
