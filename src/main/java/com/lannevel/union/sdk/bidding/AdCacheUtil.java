/*
 * Answers cache queries for reward video ads held by AdCache and keeps the price of the most
 * recently shown ad for bidding reports. isCached matches by unit ID, and getCachedInfo picks the
 * highest-priced valid ad of a slot. The fallback price is written only inside the package and
 * read through the public getter.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * 缓存标记及激励视频缓存查询
 */
public final class AdCacheUtil {
    /**
     * 标记缓存：暂不做竞败上报，清理时保留
     */
    public static final int markedFlag = 1;
    /**
     * 竞胜
     */
    public static final int winFlag = 2;
    /**
     * 定时bidding请求的标记缓存
     */
    public static final int NEW_BIDDING_FLAG = 3;

    /**
     * 最近一次取出展示的广告价格（元），全屏、开屏竞价上报的起始价格
     */
    private static volatile double fallbackCpm;

    /**
     * 该代码位是否已有有效的激励视频缓存（缓冲请求据此跳过）
     */
    public static boolean isCached(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        // Queries AdCache with -1 and then filters the returned ads by unitId; an ad without
        // AdInfo or one that is no longer valid does not count.
        for (UnionRewardVideoAd ad : AdCache.rewardAds(-1)) {
            if (ad.getAdInfo() != null && unitId.equals(ad.getAdInfo().unitId) && ad.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 广告位已缓存的最高价有效激励视频的 AdInfo，没有时为 null
     */
    public static AdInfo getCachedInfo(long slotId) {
        UnionRewardVideoAd best = null;
        for (UnionRewardVideoAd ad : AdCache.rewardAds(slotId)) {
            // The strict comparison keeps the earlier ad when two prices tie.
            if (ad.getAdInfo() != null && ad.isValid()
                    && (best == null || WaterfallSorter.parseCpm(ad.getCpm()) > WaterfallSorter.parseCpm(best.getCpm()))) {
                best = ad;
            }
        }
        return best == null ? null : best.getAdInfo();
    }

    public static double getFallbackCpm() {
        return fallbackCpm;
    }

    static void setFallbackCpm(double cpm) {
        fallbackCpm = cpm;
    }
}
