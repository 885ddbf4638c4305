/*
 * Puts five reward ads that differ in flag and validity into both bidding caches for slot 9001,
 * then runs each cleaner. biddingVideoAds keeps only the valid entry with AdCacheUtil.markedFlag,
 * and biddingVideoAdsNew keeps only the valid entry with NEW_BIDDING_FLAG. Unflagged and expired
 * entries are dropped from both.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cleaning a bidding cache keeps only marked entries that are still valid. */
@RunWith(RobolectricTestRunner.class)
public class RewardCacheCleanerTest {

    @Test
    public void removeUnmarkedKeepsOnlyMarkedValidEntries() throws Exception {
        UnionTestHost.start();
        UnionRewardVideoAd marked = ad("marked", AdCacheUtil.markedFlag, 0);
        UnionRewardVideoAd timed = ad("timed", AdCacheUtil.NEW_BIDDING_FLAG, 0);
        // A validTime of 1 expires after the sleep, while the entries with 0 are kept, as the
        // marked and timed results show.
        List<UnionRewardVideoAd> ads = Arrays.asList(marked, timed, ad("plain", 0, 0),
                ad("expired", AdCacheUtil.markedFlag, 1), ad("timedExpired", AdCacheUtil.NEW_BIDDING_FLAG, 1));
        // Each cache gets its own copy, so one cleaner's removals do not show in the other cache's
        // list.
        AdCache.biddingVideoAds.put(9001L, new ArrayList<>(ads));
        AdCache.biddingVideoAdsNew.put(9001L, new ArrayList<>(ads));
        Thread.sleep(5); // past the 1 ms validity of the expired ones

        RewardCacheCleaner.removeUnmarkedBiddingReward(9001);
        RewardCacheCleaner.removeUnmarkedNewBiddingReward(9001);

        // the timed-bidding cache keeps its own flag, not markedFlag
        assertEquals(Arrays.asList(marked), AdCache.biddingVideoAds.get(9001L));
        assertEquals(Arrays.asList(timed), AdCache.biddingVideoAdsNew.get(9001L));
    }

    private static UnionRewardVideoAd ad(String unitId, int flag, long validTime) {
        AdInfo info = new AdInfo(9001, unitId);
        info.flag = flag;
        info.validTime = validTime;
        // Every entry uses the gdt source; only flag and validTime vary.
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper("gdt");
        ad.setAdInfo(info);
        return ad;
    }
}
