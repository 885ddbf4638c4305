package com.lannevel.union.sdk.bidding2;

import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Banner caches by slot id. bannerCache: bidding banners of a slot, highest cpm first (index 0 wins);
 * bannerBidAds: bid banners waiting for their result. Lists should be CopyOnWriteArrayList.
 */
public final class BannerAdCache {
    public static Map<Long, List<UnionBannerAd>> bannerCache = new ConcurrentHashMap<>();
    public static Map<Long, List<UnionBannerAd>> bannerBidAds = new ConcurrentHashMap<>();
}
