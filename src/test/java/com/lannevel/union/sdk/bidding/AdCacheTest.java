/*
 * Exercises AdCache's waterfall preload, its reload after a shown ad closes, and the take-out that
 * compares cached ads across slots and sends win and loss notices. Slot 1001 is the waterfall slot
 * under test, 1002 the full-screen one, 1004 holds the bidding and full-screen bidding caches, and
 * 1005 the high-price reward cache. setUp inits the SDK and clears every static cache, so each
 * test starts empty. Each test then waits on cache sizes or callbacks through UnionTestHost.await,
 * because loads finish away from the test thread and answer on the main looper.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The waterfall run, the preload after a close, the take-out with its bidding notices. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    private Activity activity;
    /**
     * Synchronized so that additions from ad callbacks and reads from await's polling do not race.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        activity = UnionTestHost.start();
        // The caches are static and outlive a test; clearing them and resetting the absorb slot
        // ids keeps one test's ads out of the next.
        AdCache.waterfallAds.clear();
        AdCache.highPriceRewardCache.clear();
        AdCache.fourBidFullCache.clear();
        AdCache.fullScreenCache.clear();
        AdCache.fourBidRunning.clear();
        AdCache.fourBidRetryCounts.clear();
        WaterfallSorter.setAdsorbSlotIds(null);
    }

    @Test
    public void preloadRunsWaterfallAndStartsBiddingAndHighPrice() {
        preloadWithBidding();
        // two branches share 1001's list and each keeps its first ad; 04 and 05 request every layer
        assertEquals("[adx, gdt]", sources(AdCache.waterfallAds.get(1001L)));
        assertEquals("[ssp, op, noah, smb]", sources(AdCache.waterfallAds.get(1004L)));
        // The single ad in 1004's four-bid full-screen cache must come from gdt.
        assertEquals("gdt", AdCache.fourBidFullCache.get(1004L).get(0).source());
        assertEquals("[tt, gdt]", sources(AdCache.highPriceRewardCache.get(1005L)));
        // Compared with Boolean.FALSE rather than checked as not true, so a missing entry (null)
        // also fails.
        assertEquals(Boolean.FALSE, AdCache.fourBidRunning.get(1004L));
    }

    @Test
    public void closingShownAdPreloadsItsSlotAgain() {
        // Fills 1001 with its two waterfall ads before one is taken out and shown.
        preload(1001L, 2);
        UnionRewardVideoAd ad = AdCache.getInstance().takeRewardVideoAd(1001);
        ad.setRewardAdInteractionListener(recorder());
        ad.showRewardVideoAd(activity);
        // The shown ad's close callback is what triggers the reload checked next.
        UnionTestHost.await("close", () -> calls.contains("close"));
        // 1001 again (the take-out left nothing cached), with the 04 and 05 runs
        UnionTestHost.await("preload after close", () -> size(AdCache.waterfallAds, 1001) == 2
                && size(AdCache.waterfallAds, 1004) == 4 && size(AdCache.highPriceRewardCache, 1005) == 2);
        // The absorb slot ids now list 1001, 1004 and 1005, in that order.
        assertEquals(Arrays.asList(1001L, 1004L, 1005L), WaterfallSorter.getAdsorbSlotIds());
    }

    @Test
    public void takeNotifiesWinnerAndLosersInCentsAndDropsWinner() {
        preloadWithBidding();
        RewardVideoAdWrapper winner = (RewardVideoAdWrapper) AdCache.getInstance().takeRewardVideoAd(1001);
        // tt 30.00 of the 05 slot beats everything of 1001 and 04; the runner-up is gdt 25.00
        assertEquals("tt", winner.source());
        // replaceSlotId records that this 1005 ad was taken out in place of slot 1001.
        assertEquals(1001L, winner.getAdInfo().replaceSlotId);
        // The win notice carries the runner-up's price in cents: 25.00 × 100 = 2500.
        assertEquals("win:2500", winner.ttRewardVideoAd.notices.get(0));
        List<UnionRewardVideoAd> compared = AdCache.rewardVideoCache.get(1001L);
        // All 8 ads compared for 1001 stay listed in rewardVideoCache with the winner first, which
        // is why the loop starts at index 1.
        assertEquals(8, compared.size());
        for (UnionRewardVideoAd loser : compared.subList(1, compared.size())) {
            // notices() has no adx branch, so adx losers are passed over.
            if ("adx".equals(loser.source())) {
                continue;
            }
            List<String> notices = notices((RewardVideoAdWrapper) loser);
            assertEquals(loser.source() + notices, 1, notices.size());
            // Only noah's loss price is left unchecked; its notice must still start with "loss:".
            if (!"noah".equals(loser.source())) {
                // the winner's price in cents (smb's stand-in keeps the double it is given)
                assertEquals(loser.source(), 3000, Double.parseDouble(notices.get(0).substring(5)), 0);
            }
            assertTrue(notices.get(0).startsWith("loss:"));
        }
        // the winner and every ad told it lost leave the caches
        for (UnionRewardVideoAd ad : compared) {
            assertFalse(ad.source(), AdCache.rewardAds(-1).contains(ad));
        }
        // the used high-price ad's layer (30.00 and up) is requested again for the 05 cache
        UnionTestHost.await("05 refill", () -> size(AdCache.highPriceRewardCache, 1005) == 1);
        assertEquals("[tt]", sources(AdCache.highPriceRewardCache.get(1005L)));
    }

    @Test
    public void fullScreenTakeOutComparesTheBiddingSlotsFullScreenAdsToo() {
        // true starts the bidding side as well, so 1004 and 1005 fill alongside 1002.
        AdCache.getInstance().preLoadWfVideoAd(0, Collections.singletonList(1002L), true);
        UnionTestHost.await("1002 and the 04 full-screen caches", () -> size(AdCache.fullScreenCache, 1002) == 2
                && size(AdCache.fourBidFullCache, 1004) == 1 && size(AdCache.waterfallAds, 1004) == 4
                && size(AdCache.highPriceRewardCache, 1005) == 2);
        // The tt ad sits at index 1 of 1002's cache; it and the 1004 gdt ad are the two expected
        // losers.
        UnionFullScreenVideoAd tt = AdCache.fullScreenCache.get(1002L).get(1);
        UnionFullScreenVideoAd bid = AdCache.fourBidFullCache.get(1004L).get(0);

        // gdt 12.00 of 1002 beats tt 10.00 of 1002 and gdt 10.00 of the 04 slot
        FullScreenAdWrapper winner = (FullScreenAdWrapper) AdCache.getInstance().takeFullScreenVideoAd(1002);
        assertEquals("gdt", winner.source());
        // GDT's win carries the ad's own ecpm
        assertEquals(Arrays.asList("win:" + winner.getAdInfo().ecpm), winner.gdtInterstitialAd.notices);
        // Both losers get the winner's 12.00 as 1200 cents.
        assertEquals(Arrays.asList("loss:1200"), ((FullScreenAdWrapper) tt).ttFullScreenAd.notices);
        assertEquals(Arrays.asList("loss:1200"), ((FullScreenAdWrapper) bid).gdtInterstitialAd.notices);
        // Both 1002 ads have left the cache, so a second take-out finds nothing and returns null.
        assertNull(AdCache.getInstance().takeFullScreenVideoAd(1002));
    }

    @Test
    public void cachedLayerHandsOnToTheNextLayer() {
        preload(1001L, 2);
        // gdt's unit is cached now: its branch fails (60007) and takes tt, the next layer
        preload(1001L, 4);
        // The first two ads stay in place, so four in all: two adx, then gdt and the next layer's
        // tt.
        assertEquals("[adx, adx, gdt, tt]", sources(AdCache.waterfallAds.get(1001L)));
    }

    @Test
    public void expiredAdIsLeftOutAndEmptyCacheGivesNothing() {
        preload(1001L, 2);
        // validTime 1 makes the first cached ad expired, so the take-out passes over it and
        // returns the gdt ad.
        AdCache.waterfallAds.get(1001L).get(0).getAdInfo().validTime = 1;
        UnionRewardVideoAd ad = AdCache.getInstance().takeRewardVideoAd(1001);
        assertEquals("gdt", ad.source());
        // Only the gdt ad was compared; the expired ad is not in the list.
        assertEquals(1, AdCache.rewardVideoCache.get(1001L).size());
        // With gdt taken and the expired ad left out, nothing usable remains and the result is
        // null.
        assertNull(AdCache.getInstance().takeRewardVideoAd(1001));
    }

    @Test
    public void roundWithEveryLayerFailingErrsOnce() throws Exception {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1005).setAdCount(1).build();
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        UnionRewardVideoAd.UnionRewardVideoAdListener listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                results.add("load " + ad.source());
            }

            @Override
            public void onError(int code, String msg) {
                results.add("error " + code);
            }
        };
        // Loads 1005's units from a sorted copy of its waterfall list; the listener records each
        // load and each error.
        AdCache.getInstance().loadBiddingAds(WaterfallSorter.toSortedCopy(WaterfallSorter.getWfSoList(1005)), slot, listener, null);
        // The first round is done once two results have arrived.
        UnionTestHost.await("first round", () -> results.size() == 2);
        results.clear();
        // both units are cached: every layer fails, and the round reports one error
        AdCache.getInstance().loadBiddingAds(WaterfallSorter.toSortedCopy(WaterfallSorter.getWfSoList(1005)), slot, listener, null);
        UnionTestHost.await("error", () -> !results.isEmpty());
        // The extra 300 ms and idle give a late second error time to arrive, so the single-entry
        // assertion proves there was exactly one.
        Thread.sleep(300);
        UnionTestHost.idle();
        assertEquals("[error 60007]", results.toString());
    }

    /**
     * Preloads 1001 with bidding and waits until the 1001, 1004 and 1005 caches all hold the sizes
     * the tests expect.
     */
    private void preloadWithBidding() {
        AdCache.getInstance().preLoadWfVideoAd(0, Collections.singletonList(1001L), true);
        UnionTestHost.await("waterfall, 04 and 05 caches", () -> size(AdCache.waterfallAds, 1001) == 2
                && size(AdCache.waterfallAds, 1004) == 4 && size(AdCache.fourBidFullCache, 1004) == 1
                && size(AdCache.highPriceRewardCache, 1005) == 2);
    }

    /**
     * Preloads one slot without bidding and waits until its waterfall list holds exactly cached
     * ads.
     */
    private static void preload(long slotId, int cached) {
        AdCache.getInstance().preLoadWfVideoAd(0, Collections.singletonList(slotId), false);
        UnionTestHost.await(slotId + " cache", () -> size(AdCache.waterfallAds, slotId) == cached);
    }

    /**
     * A slot with no list yet counts as 0, so await can poll before the first load lands.
     */
    private static int size(Map<Long, ? extends List<?>> store, long slotId) {
        List<?> list = store.get(slotId);
        return list == null ? 0 : list.size();
    }

    private static String sources(List<? extends UnionRewardVideoAd> ads) {
        List<String> sources = new ArrayList<>();
        for (UnionRewardVideoAd ad : ads) {
            sources.add(ad.source());
        }
        return sources.toString();
    }

    /**
     * Picks the platform object whose notices list holds the bidding notices; any source not
     * listed, "smb" included, falls to the sigmob field.
     */
    private static List<String> notices(RewardVideoAdWrapper ad) {
        switch (ad.source()) {
            case "gdt":
                return ad.gdtRewardAd.notices;
            case "tt":
                return ad.ttRewardVideoAd.notices;
            case "ks":
                return ad.ksRewardVideoAd.notices;
            case "ssp":
                return ad.rewardVideoAd.notices;
            case "op":
                return ad.oppoRewardVideoAd.notices;
            case "noah":
                return ad.rewardedVideoAd.notices;
            default:
                return ad.sigmobRewardAd.notices;
        }
    }

    /**
     * Records each interaction callback by name in calls; closingShownAdPreloadsItsSlotAgain waits
     * for "close".
     */
    private UnionRewardVideoAd.RewardAdInteractionListener recorder() {
        return new UnionRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                calls.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                calls.add("click");
            }

            @Override
            public void onAdClose() {
                calls.add("close");
            }

            @Override
            public void onVideoComplete() {
                calls.add("complete");
            }

            @Override
            public void onVideoError() {
                calls.add("video error");
            }

            @Override
            public void onSkippedVideo() {
                calls.add("skip");
            }

            @Override
            public void onRewardVerify(boolean verify, int rewardType, int amount, String name) {
                calls.add("reward");
            }
        };
    }
}
