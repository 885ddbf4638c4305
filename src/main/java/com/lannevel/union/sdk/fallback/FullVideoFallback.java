/*
 * One branch of a waterfall load: each time a request fails, loadAd takes the next layer from a
 * list shared with other branches and requests it according to its video ad type, until a load
 * succeeds or the list runs dry. A delivered ad goes to the listener in params; an exhausted list
 * reports the error. When the branch ends it reaches the shared CyclicBarrier at most once,
 * guarded by the finished flag, so the barrier's party count is expected to match the number of
 * branches started.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 瀑布流一条请求分支：缓冲请求取到广告或失败后，从共享的瀑布流列表取下一层继续请求，
 * 列表取完或取到广告时分支结束，到达 barrier 一次。
 */
public final class FullVideoFallback implements AdLoader {
    private final UnionAdSlot slot;
    private final AdLoadParams params;
    /**
     * Raw list of layers shared across branches; loadAd removes from it only while holding the
     * AdCache instance lock.
     */
    private final List waterfall;
    private final CyclicBarrier barrier;
    private final ExecutorService service;
    /**
     * Set by the first finish so that a branch that both delivers and later runs out still counts
     * as one arrival.
     */
    private final AtomicBoolean finished = new AtomicBoolean();

    public FullVideoFallback(UnionAdSlot slot, AdLoadParams params, List waterfall, CyclicBarrier barrier, ExecutorService service) {
        this.slot = slot;
        this.params = params;
        this.waterfall = waterfall;
        this.barrier = barrier;
        this.service = service;
    }

    @Override
    public void onData(Object ad) {
        // fetchCounter counts delivered ads across the branches sharing these params; null means
        // no counting.
        if (params.fetchCounter != null) {
            params.fetchCounter.incrementAndGet();
        }
        // Only the listener matching the ad's type is called; other objects reach no listener, yet
        // the branch still finishes.
        if (ad instanceof UnionFullScreenVideoAd) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onLoad((UnionFullScreenVideoAd) ad);
            }
        } else if (ad instanceof UnionRewardVideoAd) {
            if (params.rewardListener != null) {
                params.rewardListener.onLoad((UnionRewardVideoAd) ad);
            }
        }
        finish();
    }

    @Override
    public boolean handleError(int code, String message) {
        if (params.failCounter != null) {
            params.failCounter.incrementAndGet();
        }
        // A non-empty list tells the caller to go on with loadAd; isReady also finishes the branch
        // when the list is empty.
        if (!isReady()) {
            return false;
        }
        // The error goes to one listener only, the full-screen one taking precedence when both are
        // set.
        if (params.fullScreenListener != null) {
            params.fullScreenListener.onError(code, message);
        } else if (params.rewardListener != null) {
            params.rewardListener.onError(code, message);
        }
        return true;
    }

    /**
     * 列表已空即分支结束
     */
    @Override
    public boolean isReady() {
        if (waterfall != null && waterfall.size() > 0) {
            return false;
        }
        finish();
        return true;
    }

    @Override
    public void loadAd(String sdk) {
        AdTypeInfo typeInfo;
        // Peek and remove under one lock so that two branches never take the same layer.
        synchronized (AdCache.getInstance()) {
            typeInfo = AdCache.peekWaterfallInfo(waterfall);
            if (typeInfo != null) {
                // The head is removed only when info was found for it.
                waterfall.remove(0);
            }
        }
        // No layer left: the branch ends here without calling a listener's onError.
        if (typeInfo == null) {
            finish();
            return;
        }
        String type = typeInfo.getVideoAdType();
        BLogger.e("UAD_WF_LOG", slot.getSlotId() + " " + sdk + "失败，继续请求瀑布流 unitId=" + typeInfo.getUnitId() + " vadType" + type);
        // Type matching ignores case; any type not listed below, null included, goes to the reward
        // video request.
        if ("fs".equalsIgnoreCase(type)) {
            RewardAdDispatcher.fetchFullScreenVideoAd(slot, params, typeInfo);
        } else if ("frw".equalsIgnoreCase(type)) {
            RewardAdDispatcher.fetchFeedVideoAd(slot, params, typeInfo);
        } else if ("srw".equalsIgnoreCase(type)) {
            RewardAdDispatcher.fetchSplashVideoAd(slot, params, typeInfo);
        } else if ("drw".equalsIgnoreCase(type)) {
            // 全屏draw视频暂无请求，直接取下一层
            loadAd(sdk);
        } else {
            RewardAdDispatcher.fetchRewardVideoAd(slot, params, typeInfo);
        }
    }

    /**
     * adx 指定补余源时，瀑布流模式同样继续取下一层
     */
    @Override
    public void loadAdFrom(String sdkName, String extra) {
        loadAd(extra);
    }

    @Override
    public void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad) {
    }

    @Override
    public void release() {
        finish();
    }

    /**
     * adx 要求走后备时，瀑布流模式继续取下一层
     */
    @Override
    public void onSourceFail(String type) {
        loadAd(type);
    }

    /**
     * 分支结束：在线程池上到达 barrier 一次，不阻塞 SDK 回调线程
     */
    private void finish() {
        // Barrier and executor are optional; without either, finishing does nothing, and getAndSet
        // makes every later call return early.
        if (barrier == null || service == null || finished.getAndSet(true)) {
            return;
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // await blocks until all parties arrive, which is why it runs on the pool; a
                    // broken or interrupted barrier is only logged.
                    barrier.await();
                } catch (Exception e) {
                    BLogger.e("UAD_WF_LOG", "barrier await error:" + e.getMessage());
                }
            }
        });
    }
}
