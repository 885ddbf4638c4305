/*
 * Holds the settings for one reward or full-screen video request as public mutable fields. The
 * nested Builder copies its counters, its buffered flag and its two listeners into a new instance.
 * adLoader and pageSource are left null by build() and must be assigned on the result directly.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.fallback.AdLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单次激励/全屏视频请求的参数：加载链、是否缓冲请求、回调及请求Tag
 */
public final class AdLoadParams {
    /**
     * 补余/瀑布流加载链；为空时加载器直接回调监听
     */
    public AdLoader adLoader;
    /**
     * true = 缓冲（预加载）请求，结果交给 adLoader.onData
     */
    public boolean isBuff;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    /**
     * 请求Tag，写入 AdInfo.pageSource
     */
    public String pageSource;
    /**
     * Both counters are stored by reference, not copied, so every params object built from one
     * Builder updates the same AtomicInteger instances.
     */
    public AtomicInteger fetchCounter;
    public AtomicInteger failCounter;

    public static class Builder {
        public AtomicInteger fetchCounter;
        public AtomicInteger failCounter;
        public boolean isBuff;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;

        /**
         * Each call returns a new instance; later changes to the Builder's fields do not reach
         * instances already built.
         */
        public AdLoadParams build() {
            AdLoadParams params = new AdLoadParams();
            params.fetchCounter = fetchCounter;
            params.failCounter = failCounter;
            params.isBuff = isBuff;
            params.fullScreenListener = fullScreenListener;
            params.rewardListener = rewardListener;
            return params;
        }
    }
}
