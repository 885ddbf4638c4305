/*
 * Preloads the reward waterfall of slot 1001 into AdCache, takes the best ad, prints the other
 * cached candidates with the notices each one's platform object recorded, then shows the taken ad
 * and waits for its close. The await condition pins the expected cache shape: 2 ads under 1001, 4
 * under 1004 and 2 in the high-price cache under 1005. After the close it prints whether the shown
 * ad is still in waterfallAds or highPriceRewardCache under its slot id.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's reward video from the cache after the init: slot 1001 is preloaded (its waterfall, with the 04 bidding
 * slot 1004 and the 05 high-price slot 1005), the best ad is taken and shown on an activity; the callbacks and the
 * win/loss notices each platform got are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardCacheExample {
    private static final long REWARD_SLOT = 1001;

    @Test
    public void rewardFromCache() {
        Activity activity = UnionTestHost.start();
        // Only slot 1001 is requested; the ads of slots 1004 and 1005 checked below arrive through
        // it.
        AdCache.getInstance().preLoadWfVideoAd(0, Collections.singletonList(REWARD_SLOT), true);
        // count treats a missing slot as 0, and the high-price list is null-checked before size(),
        // so the condition can be polled before any ad exists without throwing.
        UnionTestHost.await("the preload", () -> count(1001) == 2 && count(1004) == 4
                && AdCache.highPriceRewardCache.get(1005L) != null && AdCache.highPriceRewardCache.get(1005L).size() == 2);

        // Taken only after every expected candidate is cached, so the pick is made over the full
        // set.
        UnionRewardVideoAd ad = AdCache.getInstance().takeRewardVideoAd(REWARD_SLOT);
        System.out.println("best ad: " + ad.source() + " cpm " + ad.getCpm() + " of slot " + ad.getAdInfo().slotId);
        for (UnionRewardVideoAd compared : AdCache.rewardVideoCache.get(REWARD_SLOT)) {
            // The cast assumes every cached ad is a RewardVideoAdWrapper; any other type throws
            // ClassCastException.
            System.out.println("  " + compared.source() + " " + compared.getCpm() + " notices "
                    + notices((RewardVideoAdWrapper) compared));
        }

        // A one-element array gives the anonymous listener a flag it can write and the await
        // lambda can read.
        final boolean[] closed = {false};
        ad.setRewardAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                System.out.println("  onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                System.out.println("  onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                System.out.println("  onAdClose");
                closed[0] = true;
            }

            @Override
            public void onVideoComplete() {
                System.out.println("  onVideoComplete");
            }

            @Override
            public void onVideoError() {
                System.out.println("  onVideoError");
            }

            @Override
            public void onSkippedVideo() {
                System.out.println("  onSkippedVideo");
            }

            @Override
            public void onRewardVerify(boolean verify, int rewardType, int amount, String name) {
                System.out.println("  onRewardVerify " + verify + " type " + rewardType);
            }
        });
        ad.showRewardVideoAd(activity);
        UnionTestHost.await("the close", () -> closed[0]);
        // && binds before ||, so each side null-checks its list before contains; the result is
        // true if the ad is in either cache under its own slot id.
        System.out.println("shown ad still cached: " + (AdCache.waterfallAds.get(ad.getAdInfo().slotId) != null
                && AdCache.waterfallAds.get(ad.getAdInfo().slotId).contains(ad)
                || AdCache.highPriceRewardCache.get(ad.getAdInfo().slotId) != null
                && AdCache.highPriceRewardCache.get(ad.getAdInfo().slotId).contains(ad)));
    }

    /**
     * Returns 0 for a slot with no list yet, so the await can compare counts before the preload
     * writes anything.
     */
    private static int count(long slotId) {
        List<UnionRewardVideoAd> ads = AdCache.waterfallAds.get(slotId);
        return ads == null ? 0 : ads.size();
    }

    /**
     * Maps the source id to the wrapper field holding that platform's ad object and returns its
     * recorded notices; an unknown source gives an empty list.
     */
    private static List<String> notices(RewardVideoAdWrapper ad) {
        switch (ad.source()) {
            case "gdt":
                return ad.gdtRewardAd.notices;
            case "tt":
                return ad.ttRewardVideoAd.notices;
            case "ssp":
                return ad.rewardVideoAd.notices;
            case "op":
                return ad.oppoRewardVideoAd.notices;
            case "noah":
                return ad.rewardedVideoAd.notices;
            case "smb":
                return ad.sigmobRewardAd.notices;
            default:
                return Collections.emptyList();
        }
    }
}
