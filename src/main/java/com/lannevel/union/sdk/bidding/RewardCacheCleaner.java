/*
 * Prunes per-slot ad caches held in static fields of AdCache and BannerAdCache, and evicts a
 * reward ad once it is consumed. Four pruning passes (full-screen bid, feed, reward bidding,
 * banner bid) share one shape: look up the list for a slot, return early when it is missing or
 * empty, walk it backwards, keep entries whose flag equals AdCacheUtil.markedFlag and that report
 * isValid, and remove the rest. A fifth pass does the same for biddingVideoAdsNew against
 * AdCacheUtil.NEW_BIDDING_FLAG. consumeRewardAd picks a cache from the ad's adType and slot: for
 * the bidding branch it reuses removeUnmarkedBiddingReward, and elsewhere it drops the head of a
 * list. The outcome of every pass depends on which flags were set on entries before it runs.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding2.BannerAdCache;

/**
 * Static utility that removes unmarked ads from the caches and evicts the
 * consumed reward ad.
 */
public final class RewardCacheCleaner {

    // ==================== Full ====================

    public static void removeUnmarkedFullBid(long slotId) {
        // Keeps only entries whose flag equals markedFlag and that are still valid; everything
        // else for this slot is dropped. Any exception is logged and ends the pass, which can
        // leave the list partly pruned.
        try {
            // The guard treats three cases alike and returns without logging: no key, a key mapped
            // to null, and an empty list. The null check is kept apart from containsKey because a
            // map can hold a key whose value is null.
            if (!(AdCache.fullBidAds.containsKey(slotId)
                    && AdCache.fullBidAds.get(slotId) != null
                    && AdCache.fullBidAds.get(slotId).size() > 0)) {
                return;
            }
            // Logs the size before pruning; the log after the loop gives the size after, so the
            // pair shows how many entries were dropped.
            BLogger.d("UAD_FULL_LOG", "FullThree bid size：" + AdCache.fullBidAds.get(slotId).size());
            // Walks from the last index down to 0 so that remove(i) only shifts entries already
            // visited. With three entries, removing index 1 moves the old index 2 down to 1, but
            // that entry was already checked, and the loop goes on to 0.
            for (int i = AdCache.fullBidAds.get(slotId).size() - 1; i >= 0; i--) {
                // Both tests must pass to keep an entry. A marked entry that is no longer valid is
                // removed, and so is a valid entry with any other flag.
                if (AdCacheUtil.markedFlag == AdCache.fullBidAds.get(slotId).get(i).getAdInfo().flag
                        && AdCache.fullBidAds.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_FULL_LOG",
                            "FullThree 保留前N标记source：" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().source
                                    + " cpm:" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().cpm
                                    + " flag:" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().flag
                                    + " unitID:" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().unitId
                                    + " isValid:" + AdCache.fullBidAds.get(slotId).get(i).isValid());
                } else {
                    BLogger.d("UAD_FULL_LOG",
                            "FullThree 删除非标记source：" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().source
                                    + " cpm:" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().cpm
                                    + " unitID:" + AdCache.fullBidAds.get(slotId).get(i).getAdInfo().unitId
                                    + " isValid:" + AdCache.fullBidAds.get(slotId).get(i).isValid());
                    // i is an int, so this calls List.remove(int) and drops the entry by position,
                    // not by equality.
                    AdCache.fullBidAds.get(slotId).remove(i);
                }
            }
            BLogger.d("UAD_FULL_LOG",
                    "FullThree 删掉未标记bidding广告位后,bid size=" + AdCache.fullBidAds.get(slotId).size());
        } catch (Exception ex) {
            // Only the message is logged; entries removed before the exception stay removed.
            BLogger.e("UAD_FULL_LOG", "FullThree removeNCacheBiddingFullAd Exception:" + ex.getMessage());
        }
    }

    // ==================== Feed ====================

    public static void removeUnmarkedFeedAd(long slotId) {
        try {
            if (!(AdCache.feedAds.containsKey(slotId)
                    && AdCache.feedAds.get(slotId) != null
                    && AdCache.feedAds.get(slotId).size() > 0)) {
                return;
            }
            // Same backward walk as the full-screen pass, so a removal never skips an unchecked
            // entry.
            for (int i = AdCache.feedAds.get(slotId).size() - 1; i >= 0; i--) {
                if (AdCacheUtil.markedFlag == AdCache.feedAds.get(slotId).get(i).getAdInfo().flag
                        && AdCache.feedAds.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_FEED_LOG",
                            "feedCache3 保留前N标记source：" + AdCache.feedAds.get(slotId).get(i).getAdInfo().source
                                    + " cpm:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().cpm
                                    + " flag:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().flag
                                    + " unitId:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().unitId
                                    + " isValid:" + AdCache.feedAds.get(slotId).get(i).isValid());
                } else {
                    // Unlike the full-screen and banner passes, this removal log includes the
                    // flag, which shows why an entry failed the keep test.
                    BLogger.d("UAD_FEED_LOG",
                            "feedCache3 删除非缓存标记source:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().source
                                    + " cpm:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().cpm
                                    + " flag:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().flag
                                    + " unitId:" + AdCache.feedAds.get(slotId).get(i).getAdInfo().unitId
                                    + " isValid:" + AdCache.feedAds.get(slotId).get(i).isValid());
                    AdCache.feedAds.get(slotId).remove(i);
                }
            }
            BLogger.d("UAD_FEED_LOG",
                    "feedCache3 删除非缓存标记后bid队列大小:" + AdCache.feedAds.get(slotId).size());
        } catch (Exception e) {
            BLogger.e("UAD_FEED_LOG", "feedCache3 removeNCacheBiddingFeedAd error:" + e.getMessage());
        }
    }

    // ==================== Reward (three-queue mode) ====================

    public static void removeUnmarkedBiddingReward(long slotId) {
        try {
            if (!(AdCache.biddingVideoAds.containsKey(slotId)
                    && AdCache.biddingVideoAds.get(slotId) != null
                    && AdCache.biddingVideoAds.get(slotId).size() > 0)) {
                return;
            }
            // Logged before pruning, so the count includes entries about to be removed.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding请求,cacheBiddingVideoAd.size="
                    + AdCache.biddingVideoAds.get(slotId).size() + "删掉没有标记的bidding广告位");
            for (int i = AdCache.biddingVideoAds.get(slotId).size() - 1; i >= 0; i--) {
                // consumeRewardAd also runs this pass for adType 2, so the same keep rule decides
                // what survives after a reward ad is shown.
                if (AdCacheUtil.markedFlag == AdCache.biddingVideoAds.get(slotId).get(i).getAdInfo().flag
                        && AdCache.biddingVideoAds.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "保留bidding缓存:cpm="
                            + AdCache.biddingVideoAds.get(slotId).get(i).getAdInfo().cpm + " unitId="
                            + AdCache.biddingVideoAds.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "比价结束，清除bidding缓存:cpm="
                            + AdCache.biddingVideoAds.get(slotId).get(i).getAdInfo().cpm + " unitId="
                            + AdCache.biddingVideoAds.get(slotId).get(i).getAdInfo().unitId);
                    AdCache.biddingVideoAds.get(slotId).remove(i);
                }
            }
            BLogger.d("UAD_BIDDING_CACHE_LOG", "删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size="
                    + AdCache.biddingVideoAds.get(slotId).size());
        } catch (Exception ex) {
            // The exception ends the pass, which can leave the list partly pruned.
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:" + ex.getMessage());
        }
    }

    /**
     * Removes the consumed reward ad from the cache matching its ad type
     * (bidding, pending, highest-price or waterfall).
     */
    public static void consumeRewardAd(UnionRewardVideoAd ad) {
        try {
            // Cached for the log lines; the other reads of ad.getAdInfo().slotId return the same
            // field.
            long slotId = ad.getAdInfo().slotId;
            // Only adType 2 and 3 get their own branches; every other value falls through to the
            // high-price or waterfall caches.
            if (ad.getAdInfo().adType == 2) {
                // If biddingVideoAds has no list for this slot, get returns null and size()
                // throws; the exception is caught at the end with no log, and nothing is removed.
                for (int i = 0; i < AdCache.biddingVideoAds.get(ad.getAdInfo().slotId).size(); i++) {
                    BLogger.e("UAD_LOG", ad.getAdInfo().slotId + "->第三方bidding列表的 cpm="
                            + AdCache.biddingVideoAds.get(slotId).get(i).getCpm() + " cacheTime="
                            + AdCache.biddingVideoAds.get(slotId).get(i).getCacheTime());
                }
                // No entry is removed by identity here. The pass drops every entry that is
                // unmarked or invalid and keeps the rest, so the consumed ad leaves the cache only
                // if it fails that test.
                removeUnmarkedBiddingReward(ad.getAdInfo().slotId);
                return;
            } else if (ad.getAdInfo().adType == 3) {
                // slotId is not used; the call works on pendingAds as a whole with the argument 0.
                AdCache.pendingAds.remove(0);
                return;
            }
            // Logging only; the waterfall list is not changed here.
            if (AdCache.waterfallAds.containsKey(ad.getAdInfo().slotId)) {
                for (int i = 0; i < AdCache.waterfallAds.get(ad.getAdInfo().slotId).size(); i++) {
                    BLogger.e("UAD_LOG", ad.getAdInfo().slotId + "->瀑布流列表的 cpm="
                            + AdCache.waterfallAds.get(slotId).get(i).getCpm() + " cacheTime="
                            + AdCache.waterfallAds.get(slotId).get(i).getCacheTime());
                }
            }
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            // All three conditions must hold to use the high-price cache: a list exists for the
            // highest slot, it is non-empty, and the ad comes from that slot. Example: highest
            // slot 7 with two cached ads and an ad from slot 7 removes index 0, while an ad from
            // slot 5 goes to the waterfall branch.
            if (AdCache.highPriceRewardCache.containsKey(highSlotId) && AdCache.highPriceRewardCache.get(highSlotId).size() > 0 && ad.getAdInfo().slotId == highSlotId) {
                for (int i = 0; i < AdCache.highPriceRewardCache.get(highSlotId).size(); i++) {
                    BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm="
                            + AdCache.highPriceRewardCache.get(highSlotId).get(i).getCpm() + " cacheTime="
                            + AdCache.highPriceRewardCache.get(highSlotId).get(i).getCacheTime());
                }
                // Drops the head, so the consumed ad is taken to be the first entry of this list.
                AdCache.highPriceRewardCache.get(highSlotId).remove(0);
            } else {
                // bidSlotId only chooses which list gets logged. The removal below uses the ad's own
                // slot.
                long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                if (AdCache.waterfallAds.containsKey(bidSlotId) && AdCache.waterfallAds.get(bidSlotId).size() > 0) {
                    for (int i = 0; i < AdCache.waterfallAds.get(bidSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm="
                                + AdCache.waterfallAds.get(bidSlotId).get(i).getCpm() + " cacheTime="
                                + AdCache.waterfallAds.get(bidSlotId).get(i).getCacheTime());
                    }
                }
                // Throws, and is caught with no log, when the ad's slot has no waterfall list (get
                // returns null) or the list is empty (remove(0) raises IndexOutOfBoundsException).
                AdCache.waterfallAds.get(ad.getAdInfo().slotId).remove(0);
            }
        } catch (Exception ignore) {
        }
    }

    // ==================== Banner ====================

    public static void removeUnmarkedBannerBid(long slotId) {
        try {
            // The banner list lives in BannerAdCache rather than AdCache, but the guard and the
            // keep rule match the other markedFlag passes.
            if (!(BannerAdCache.bannerBidAds.containsKey(slotId)
                    && BannerAdCache.bannerBidAds.get(slotId) != null
                    && BannerAdCache.bannerBidAds.get(slotId).size() > 0)) {
                return;
            }
            BLogger.d("UAD_BANNER_LOG", "banner bid size：" + BannerAdCache.bannerBidAds.get(slotId).size());
            // Backward walk, for the same index-shifting reason as the other passes.
            for (int i = BannerAdCache.bannerBidAds.get(slotId).size() - 1; i >= 0; i--) {
                if (AdCacheUtil.markedFlag == BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().flag
                        && BannerAdCache.bannerBidAds.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_BANNER_LOG",
                            "bannerAdCacheThree 保留前N标记source：" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().source
                                    + " cpm:" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().cpm
                                    + " flag:" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().flag
                                    + " unitID:" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().unitId
                                    + " isValid:" + BannerAdCache.bannerBidAds.get(slotId).get(i).isValid());
                } else {
                    BLogger.d("UAD_BANNER_LOG",
                            "bannerAdCacheThree 删除非标记source：" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().source
                                    + " cpm:" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().cpm
                                    + " unitID:" + BannerAdCache.bannerBidAds.get(slotId).get(i).getAdInfo().unitId
                                    + " isValid:" + BannerAdCache.bannerBidAds.get(slotId).get(i).isValid());
                    // Removal by int index, as in the other passes.
                    BannerAdCache.bannerBidAds.get(slotId).remove(i);
                }
            }
            BLogger.d("UAD_BANNER_LOG",
                    "bannerAdCacheThree 删掉未标记bidding广告位后,bid size=" + BannerAdCache.bannerBidAds.get(slotId).size());
        } catch (Exception ex) {
            // Entries removed before the exception stay removed.
            BLogger.e("UAD_BANNER_LOG", "bannerAdCacheThree removeNCacheBiddingBannerAd Exception:" + ex.getMessage());
        }
    }

    /**
     * Unlike the other pruning methods, entries are kept only when their flag equals
     * NEW_BIDDING_FLAG rather than markedFlag, and single removals are not logged.
     */
    public static void removeUnmarkedNewBiddingReward(long slotId) {
        try {
            if (!(AdCache.biddingVideoAdsNew.containsKey(slotId)
                    && AdCache.biddingVideoAdsNew.get(slotId) != null
                    && AdCache.biddingVideoAdsNew.get(slotId).size() > 0)) {
                return;
            }
            BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size="
                    + AdCache.biddingVideoAdsNew.get(slotId).size() + " 删掉没有标记的bidding广告位");
            // Backward walk, for the same index-shifting reason as the other passes.
            for (int i = AdCache.biddingVideoAdsNew.get(slotId).size() - 1; i >= 0; i--) {
                // Negated keep test: an entry is removed when its flag differs from
                // NEW_BIDDING_FLAG or it is invalid. This is the same split as the else branches
                // of the markedFlag passes.
                if (!(AdCacheUtil.NEW_BIDDING_FLAG == AdCache.biddingVideoAdsNew.get(slotId).get(i).getAdInfo().flag
                        && AdCache.biddingVideoAdsNew.get(slotId).get(i).isValid())) {
                    AdCache.biddingVideoAdsNew.get(slotId).remove(i);
                }
            }
            // Uses the same prefix as the log before the loop, so the two sizes read as before and
            // after pruning.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size="
                    + AdCache.biddingVideoAdsNew.get(slotId).size());
        } catch (Exception ex) {
            // The exception ends the pass, which can leave the list partly pruned.
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + ex.getMessage());
        }
    }
}
