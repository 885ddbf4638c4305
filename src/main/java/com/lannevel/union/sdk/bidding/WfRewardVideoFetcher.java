/*
 * A Runnable that takes the first entry off a shared waterfall list and starts one ad request for
 * it. The peek and the removal happen under a lock on the AdCache, so runners that lock the same
 * cache each take a different entry. An empty list ends the run with no request. The entry's video
 * ad type picks the format and the fallback object stored in the params, which also carry the
 * shared fetch and fail counters, the listeners, the barrier and the executor.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.fallback.FullVideoFallback;
import com.lannevel.union.sdk.fallback.RewardVideoFallback;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * wf版本激励视频广告请求对象
 */
final class WfRewardVideoFetcher implements Runnable {
    private final UnionAdSlot originalSlot;
    /**
     * Raw list of waterfall entries shared with other runners. It is read and shrunk from the
     * front and is also handed on to the fallback.
     */
    private final List waterfall;
    private final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    private final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    /**
     * Counters shared across the runners of one request; they are passed to the loaders through
     * params unchanged.
     */
    private final AtomicInteger fetchCounter;
    private final AtomicInteger failCounter;
    private final boolean waterfallEnabled;
    private final AdCache cache;
    private final CyclicBarrier barrier;
    private final ExecutorService service;

    WfRewardVideoFetcher(AdCache adCache, UnionAdSlot slot, List waterfall, AtomicInteger fetchCount, AtomicInteger failCount,
                         UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener,
                         UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, CyclicBarrier barrier, ExecutorService service) {
        this.cache = adCache;
        this.originalSlot = slot;
        this.waterfall = waterfall;
        this.fetchCounter = fetchCount;
        this.failCounter = failCount;
        // Always true, so every request made here goes out with isBuff set.
        this.waterfallEnabled = true;
        this.fullScreenListener = fullListener;
        this.rewardListener = rewardListener;
        this.barrier = barrier;
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // All the setters below, the wf switch included, act on the object returned by clone()
            // rather than on originalSlot.
            UnionAdSlot slot = originalSlot.clone();
            AdTypeInfo typeInfo;
            // 尝试从队列中取出第一个广告位
            synchronized (cache) {
                // 队列为空，则请求结束
                typeInfo = AdCache.peekWaterfallInfo(waterfall);
                // An empty waterfall returns before any loader runs; returning inside the
                // synchronized block releases the lock.
                if (typeInfo == null) {
                    return;
                }
                // log上报
                String tag = "UAD_LOG";
                String msg;
                // The branch order matters. A retry count above zero wins unless the slot is an
                // other-AD slot; after that come bidding, high, other-AD and finally plain
                // waterfall, and only that last case logs the list size.
                if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                    msg = slot.getSlotId() + " 请求重试场景广告"
                            + "  unitId=" + typeInfo.getUnitId();
                } else if (slot.isBidding()) {
                    msg = slot.getSlotId() + " 请求bidding场景广告"
                            + "  unitId=" + typeInfo.getUnitId();
                } else if (slot.isHigh()) {
                    msg = slot.getSlotId() + " 请求高价场景广告"
                            + "  unitId=" + typeInfo.getUnitId();
                } else if (slot.isOtherAD()) {
                    tag = "UAD_THIRD";
                    msg = slot.getSlotId() + " 请求06场景广告"
                            + "  unitId=" + typeInfo.getUnitId();
                } else {
                    tag = "UAD_WF_LOG";
                    msg = slot.getSlotId() + " 请求00、02场景广告 size=" + waterfall.size()
                            + " unitId=" + typeInfo.getUnitId();
                }

                BLogger.e(tag, msg);
                // The entry is removed only after it has been peeked and logged, still inside the
                // lock, so the next runner sees the following entry.
                waterfall.remove(0);
                // 标记为wf广告位
                slot.setWf_switch("1");
            }
            BLogger.e("UAD_LOG", "线程" + Thread.currentThread().getName() + ":" + Thread.currentThread().getName() + "执行第1步。");
            BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频wfSoList.unitid= " + typeInfo.getUnitId() + " vadType" + typeInfo.getVideoAdType());
            //创建广告参数
            AdLoadParams.Builder builder = new AdLoadParams.Builder();
            builder.fetchCounter = fetchCounter;
            builder.failCounter = failCounter;
            builder.isBuff = waterfallEnabled;
            builder.fullScreenListener = fullScreenListener;
            builder.rewardListener = rewardListener;
            AdLoadParams params = builder.build();

            // Type examples: "fs" uses the full-screen loaders, "frw" the feed loaders and "srw"
            // the splash loaders, all with FullVideoFallback. Any other value, null included, is
            // treated as reward video with RewardVideoFallback.
            if ("fs".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏视频 ");
                params.adLoader = new FullVideoFallback(slot, params, waterfall, barrier, service);
                RewardAdDispatcher.fetchFullScreenVideoAd(slot, params, typeInfo);
            } else if ("drw".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏draw视频 ");
                // drw skips RewardAdDispatcher and asks the fallback itself to load by source.
                params.adLoader = new FullVideoFallback(slot, params, waterfall, barrier, service);
                params.adLoader.loadAd(typeInfo.getSource());
            } else if ("frw".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_FEED_LOG", "请求瀑布流全屏feed视频 ");
                params.adLoader = new FullVideoFallback(slot, params, waterfall, barrier, service);
                RewardAdDispatcher.fetchFeedVideoAd(slot, params, typeInfo);
            } else if ("srw".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_SPLASH_LOG", "请求瀑布流全屏开屏视频 ");
                params.adLoader = new FullVideoFallback(slot, params, waterfall, barrier, service);
                RewardAdDispatcher.fetchSplashVideoAd(slot, params, typeInfo);
            } else {
                BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频 ");
                params.adLoader = new RewardVideoFallback(slot, params, waterfall, barrier, service);
                RewardAdDispatcher.fetchRewardVideoAd(slot, params, typeInfo);
            }
            BLogger.e("UAD_WF_LOG", "线程" + Thread.currentThread().getName() + ":" + slot.getSlotId() + "执行第2步。");
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "fetchWfRewardVideoAd error:" + e.getMessage());
        }
    }
}
