/*
 * A singleton holds static per-slot caches for reward, full-screen, feed, interstitial and draw
 * ads, with the code that fills and drains them. preLoadWfVideoAd fills the caches by running each
 * slot's waterfall in parallel branches on a cached thread pool; a CyclicBarrier runs WfRound once
 * all branches end, and it may also start 04 bidding retries and a 05 high-price request. The take
 * methods drain the caches under the instance lock: they gather valid ads, sort them by cpm from
 * high to low, and send win and loss notifications. They then remove the winner and the notified
 * losers and start refills. Show-triggered preloads for banner, interstitial, draw and feed run
 * only when that slot's cache holds no valid ad.
 */
package com.lannevel.union.sdk.bidding;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.bidding2.BannerAdCache;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.fallback.BannerFallback;
import com.lannevel.union.sdk.fallback.DrawVideoFallback;
import com.lannevel.union.sdk.fallback.InteractionFallback;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告缓存（按广告位 slotId）及瀑布流、04竞价、05高价请求
 */
public final class AdCache {
    /**
     * Also the monitor for every cache edit: static helpers lock INSTANCE and instance methods
     * lock this, which is the same object.
     */
    private static final AdCache INSTANCE = new AdCache();
    /**
     * 预加载时每个广告位同时请求的瀑布流分支数
     */
    private static final int WF_PARALLEL = 2;

    // 激励视频：瀑布流（含04竞价广告位）、05高价、第三方bidding、定时bidding、待展示
    public static final Map<Long, List<UnionRewardVideoAd>> waterfallAds = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highPriceRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> biddingVideoAds = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> biddingVideoAdsNew = new ConcurrentHashMap<>();
    /**
     * Counted by rewardAds, and so by the high-price start value, but not compared in
     * takeRewardVideoAd.
     */
    public static final List<UnionRewardVideoAd> pendingAds = new CopyOnWriteArrayList<>();
    /**
     * 最近一次取激励视频时参与比价的广告，0 为胜出者（BiddingNotifier 按下标做竞败上报）
     */
    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoCache = new ConcurrentHashMap<>();
    // 全屏视频
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullBidAds = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fourBidFullCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> highPriceFullCache = new ConcurrentHashMap<>();
    // 信息流、插屏、draw
    public static final Map<Long, List<UnionFeedAd>> feedCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedAds = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawCache = new ConcurrentHashMap<>();
    // 04竞价：是否正在请求、重试次数
    public static final Map<Long, Boolean> fourBidRunning = new ConcurrentHashMap<>();
    /**
     * Cleared for the 04 slot in refill whenever a 04 ad wins, so retry counting starts over.
     */
    public static final Map<Long, Integer> fourBidRetryCounts = new ConcurrentHashMap<>();
    /**
     * 当前展示的激励视频来自招投标类slot（onRewardVerify 的奖励类型为 2）
     */
    public static volatile boolean isBiddingReward;
    public static volatile boolean hasRewarded;

    /**
     * Grows threads as needed; waterfall branches, delayed preloads, retries and high-price
     * requests all run here, and branches waiting on a barrier hold a thread each.
     */
    private final ExecutorService service = Executors.newCachedThreadPool();

    private AdCache() {
    }

    public static AdCache getInstance() {
        return INSTANCE;
    }

    /**
     * 瀑布流列表的第一层，不移除（调用方持同一把锁 remove(0)）；列表为空时为 null
     */
    public static AdTypeInfo peekWaterfallInfo(List waterfall) {
        if (waterfall == null || waterfall.isEmpty()) {
            return null;
        }
        // Casts the first element; a list holding any other type throws ClassCastException.
        return new AdTypeInfo((AdSetting.Data.As.Wf.So) waterfall.get(0));
    }

    /**
     * 预加载：slotIds 中每个广告位跑一轮瀑布流；startBidding 时同时发起04竞价、05高价请求
     */
    public void preLoadWfVideoAd(final long delayMillis, final List<Long> slotIds, final boolean startBidding) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Sleeps on a pool thread, so the caller is never blocked by the delay.
                if (delayMillis > 0) {
                    SystemClock.sleep(delayMillis);
                }
                for (Long slotId : slotIds) {
                    CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = sortedWf(slotId);
                    if (wfList.isEmpty()) {
                        continue;
                    }
                    BLogger.d("UAD_WF_LOG", slotId + " 预加载瀑布流 wfList.size=" + wfList.size());
                    // Preloads pass no listeners, so results only fill the caches: reward ads go
                    // to waterfallAds and full-screen ads to fullScreenCache.
                    runWaterfall(newSlot(slotId), wfList, Math.min(wfList.size(), WF_PARALLEL), null, null);
                }
                if (!startBidding) {
                    return;
                }
                // The 04 retry is started only when a bidding slot is configured with an id above
                // 0.
                if (adx().getBiddingSlotId() > 0) {
                    service.execute(new FourBidRetryTask(AdCache.this));
                }
                long highSlotId = adx().getHighestSlotId();
                // Requested only when the 05 cache holds no valid ad; collect also drops expired
                // ones from it first.
                if (highSlotId > 0 && collect(highPriceRewardCache, highSlotId, new ArrayList<UnionRewardVideoAd>()).isEmpty()) {
                    // 从当前缓存的最高价往上请求
                    long startValue = 0;
                    // startValue is the highest cached reward cpm in cents across all reward
                    // stores and pendingAds; it starts at 0, so an empty cache starts the request
                    // from 0.
                    for (UnionRewardVideoAd ad : rewardAds(-1)) {
                        startValue = Math.max(startValue, cents(ad.getCpm()));
                    }
                    service.execute(new HighPriceRequestTask(AdCache.this, newSlot(highSlotId), startValue, false));
                }
            }
        });
    }

    /**
     * 04竞价、05高价请求：列表中每一层同时请求
     */
    void loadBiddingAds(CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList, UnionAdSlot slot,
                        UnionRewardVideoAd.UnionRewardVideoAdListener rl,
                        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fl) {
        // Every layer gets its own branch. An empty list runs no branch at all, and neither rl nor
        // fl is ever called.
        runWaterfall(slot, wfList, wfList.size(), rl, fl);
    }

    void notifyHighPriceResult(long slotId, boolean done, String cpm) {
        BLogger.d("UAD_FIVE", slotId + " 高价请求结果 done=" + done + " cpm=" + cpm);
    }

    /**
     * 04竞价一次请求结束：竞价缓存（激励、全屏）仍没有可用广告时再请求（次数由 FourBidRetryTask 控制）
     */
    void onFourBidCompleted() {
        long bidSlotId = adx().getBiddingSlotId();
        // Retries only while both the 04 reward cache and the 04 full-screen cache are empty;
        // collect drops expired ads before the check.
        if (bidSlotId > 0 && collect(waterfallAds, bidSlotId, new ArrayList<UnionRewardVideoAd>()).isEmpty()
                && collect(fourBidFullCache, bidSlotId, new ArrayList<UnionFullScreenVideoAd>()).isEmpty()) {
            service.execute(new FourBidRetryTask(this));
        }
    }

    /**
     * 一轮瀑布流：branches 个 WfRewardVideoFetcher 共用列表、计数、barrier 和线程池
     */
    private void runWaterfall(UnionAdSlot slot, final List<AdSetting.Data.As.Wf.So> wfList, int branches,
                              UnionRewardVideoAd.UnionRewardVideoAdListener rl,
                              UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fl) {
        // With zero branches nothing runs and no listener is called.
        if (branches <= 0) {
            return;
        }
        WfRound round = new WfRound(slot, branches, rl, fl);
        // The barrier action round.run fires once, after all branches have arrived.
        final CyclicBarrier barrier = new CyclicBarrier(branches, round);
        for (int i = 0; i < branches; i++) {
            // All branches share one wfList, the round's counters, one barrier and one pool, and
            // the round serves as both the reward and the full-screen listener.
            final WfRewardVideoFetcher fetcher = new WfRewardVideoFetcher(this, slot, wfList, round.fetchCount,
                    round.failCount, round, round, barrier, service);
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // 列表已被其它分支取完时 fetcher 不请求也不到达 barrier，由这里结束本分支（检查与取层在同一把锁内）
                    synchronized (AdCache.this) {
                        if (!wfList.isEmpty()) {
                            fetcher.run();
                            return;
                        }
                    }
                    try {
                        // An interrupted or broken barrier is only logged, and that branch ends.
                        barrier.await();
                    } catch (Exception e) {
                        BLogger.e("UAD_WF_LOG", "barrier await error:" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 一轮瀑布流的回调：激励视频存入瀑布流缓存（05高价的由 HighPriceRequestTask 自己缓存）再交给 rl；
     * 全屏视频交给 fl，没有 fl 时存入 fullScreenCache。所有分支都失败（或本轮结束仍没有广告）时回调一次 onError
     */
    private final class WfRound implements UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener, Runnable {
        final UnionAdSlot slot;
        final int branches;
        final UnionRewardVideoAd.UnionRewardVideoAdListener rl;
        final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fl;
        final AtomicInteger fetchCount = new AtomicInteger();
        final AtomicInteger failCount = new AtomicInteger();
        final AtomicInteger loaded = new AtomicInteger();
        final AtomicInteger errors = new AtomicInteger();
        final AtomicBoolean errorSent = new AtomicBoolean();
        /**
         * Defaults used when the round ends with no loads and no branch reported an error.
         */
        volatile int lastCode = -1;
        volatile String lastMsg = "瀑布流没有请求到广告";

        WfRound(UnionAdSlot slot, int branches, UnionRewardVideoAd.UnionRewardVideoAdListener rl,
                UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fl) {
            this.slot = slot;
            this.branches = branches;
            this.rl = rl;
            this.fl = fl;
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            loaded.incrementAndGet();
            synchronized (AdCache.this) {
                // Ads for the 05 high-price slot are not cached here.
                if (!slot.isHigh()) {
                    add(waterfallAds, slot.getSlotId(), Collections.singletonList(ad));
                }
                BLogger.d("UAD_WF_LOG", slot.getSlotId() + " 缓存激励视频 cpm=" + ad.getCpm() + " unitId=" + ad.getAdInfo().unitId);
                // rl is called while holding the cache lock.
                if (rl != null) {
                    rl.onLoad(ad);
                }
            }
        }

        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            loaded.incrementAndGet();
            synchronized (AdCache.this) {
                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 缓存全屏视频 cpm=" + ad.getCpm());
                if (fl != null) {
                    fl.onLoad(ad);
                } else {
                    add(fullScreenCache, slot.getSlotId(), Collections.singletonList(ad));
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            BLogger.d("UAD_WF_LOG", slot.getSlotId() + " 瀑布流分支失败 " + code + ":" + msg);
            lastCode = code;
            lastMsg = msg;
            // Example: with 2 branches, the first error brings the count to 1 and nothing is sent;
            // the second brings it to 2 and sendError runs.
            if (errors.incrementAndGet() >= branches) {
                sendError();
            }
        }

        /**
         * barrier：所有分支结束
         */
        @Override
        public void run() {
            BLogger.d("UAD_WF_LOG", slot.getSlotId() + " 本轮瀑布流结束 成功=" + fetchCount.get() + " 失败=" + failCount.get());
            // Covers rounds whose branches ended without loading and without each calling onError.
            if (loaded.get() == 0) {
                sendError();
            }
        }

        private void sendError() {
            // loaded is checked before the flag is set, so a round that loaded anything never
            // marks or sends an error. getAndSet makes the error path and the barrier path send at
            // most one error.
            if (loaded.get() > 0 || errorSent.getAndSet(true)) {
                return;
            }
            synchronized (AdCache.this) {
                // rl takes precedence; when both listeners exist, fl never hears the error.
                if (rl != null) {
                    rl.onError(lastCode, lastMsg);
                } else if (fl != null) {
                    fl.onError(lastCode, lastMsg);
                }
            }
        }
    }

    /**
     * 取出 slotId 当前最优的激励视频（04、05、06等吸附广告位的缓存一起比价）：胜出者发竞胜通知，
     * 其余发竞败通知，胜出的和收到竞败通知的广告移出缓存。没有可用广告时为 null
     */
    public UnionRewardVideoAd takeRewardVideoAd(long slotId) {
        synchronized (this) {
            Set<Long> slotIds = adsorbSlotIds(slotId);
            // Only the waterfall and 05 stores take part; the bidding stores and pendingAds are
            // not compared here.
            List<Map<Long, List<UnionRewardVideoAd>>> stores = Arrays.asList(waterfallAds, highPriceRewardCache);
            List<UnionRewardVideoAd> ads = compare(slotIds, stores);
            if (ads.isEmpty()) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", slotId + " 没有可用的激励视频缓存");
                return null;
            }
            // Keeps the full sorted list so BiddingNotifier can look up each loser by its index.
            rewardVideoCache.put(slotId, ads);
            UnionRewardVideoAd winner = ads.get(0);
            AdInfo info = winner.getAdInfo();
            // Example: a request for slot 101 won by an ad from 04 slot 900 sets isBiddingReward
            // and records 101 as replaceSlotId.
            isBiddingReward = info.slotId != slotId;
            if (isBiddingReward) {
                info.replaceSlotId = slotId;
            }
            win(slotId, ads, "UAD_BIDDING_CACHE_LOG");
            for (int i = 1; i < ads.size(); i++) {
                // Index i is the loser's position in rewardVideoCache for this slot.
                BiddingNotifier.sendRewardVideoLossNotification(slotId, i, winner);
            }
            RewardCacheCleaner.consumeRewardAd(winner);
            // consumeRewardAd 只移除瀑布流/高价列表的队首，bidding(2)、待展示(3)类型的广告和竞败的广告在这里移出
            dropNotified(slotIds, ads, stores);
            // Runs after the removals, so a 05 refill starts from the winner's own price.
            refill(info);
            return winner;
        }
    }

    /**
     * 取出 slotId 当前最优的全屏视频，比价同激励视频；竞败通知读 fullScreenCache，比价期间该广告位的列表即参与比价的广告
     */
    public UnionFullScreenVideoAd takeFullScreenVideoAd(long slotId) {
        synchronized (this) {
            Set<Long> slotIds = adsorbSlotIds(slotId);
            List<UnionFullScreenVideoAd> ads = compare(slotIds, fullStores());
            if (ads.isEmpty()) {
                BLogger.d("UAD_FULL_LOG", slotId + " 没有可用的全屏视频缓存");
                return null;
            }
            // The slot's own list is swapped for the compared list while loss notifications are
            // sent, then put back. Example: if the slot held 2 ads and 5 were compared across
            // slots, the notifier sees all 5 and the 2-ad list returns afterwards.
            List<UnionFullScreenVideoAd> own = fullScreenCache.put(slotId, ads);
            UnionFullScreenVideoAd winner = ads.get(0);
            win(slotId, ads, "UAD_FULL_LOG");
            for (int i = 1; i < ads.size(); i++) {
                BiddingNotifier.sendFullScreenLossNotification(slotId, i, winner);
            }
            // Puts back an empty list when the slot had none, so the entry is never left null.
            fullScreenCache.put(slotId, own == null ? new ArrayList<UnionFullScreenVideoAd>() : own);
            // Runs against the restored lists, so the winner and notified losers are removed from
            // their real stores.
            dropNotified(slotIds, ads, fullStores());
            refill(winner.getAdInfo());
            return winner;
        }
    }

    /**
     * 取出信息流缓存（feedCache）中 slotId 最优的广告，没有可用广告时为 null
     */
    public UnionFeedAd takeFeedAd(long slotId) {
        return takeOut(feedCache, slotId, "UAD_FEED_LOG");
    }

    /**
     * 取出 banner 缓存（BannerAdCache.bannerCache）中 slotId 最优的广告，没有可用广告时为 null
     */
    public UnionBannerAd takeBannerAd(long slotId) {
        return takeOut(BannerAdCache.bannerCache, slotId, "UAD_BANNER_LOG");
    }

    /**
     * 取出插屏缓存（interactionCache）中 slotId 最优的广告，没有可用广告时为 null
     */
    public UnionInteractionAd takeInteractionAd(long slotId) {
        return takeOut(interactionCache, slotId, "UAD_CP_LOG");
    }

    /**
     * 信息流、banner、插屏：缓存按 cpm 排序后 0 为胜出者，BiddingNotifier 给胜出者发竞胜通知（带第二名，
     * 没有第二名时不发），其余发竞败通知
     */
    private <T> T takeOut(Map<Long, List<T>> store, long slotId, String tag) {
        synchronized (this) {
            // Only the requested slot is compared; no adsorbed or 04/05/06 slots take part.
            Set<Long> slotIds = Collections.singleton(slotId);
            List<Map<Long, List<T>>> stores = Collections.singletonList(store);
            List<T> ads = compare(slotIds, stores);
            if (ads.isEmpty()) {
                BLogger.d(tag, slotId + " 没有可用的缓存");
                return null;
            }
            // The store is replaced by the sorted valid list so BiddingNotifier's indexes match
            // the compared order.
            store.put(slotId, ads);
            T winner = ads.get(0);
            BLogger.d(tag, slotId + " 比价胜出 source=" + infoOf(winner).source + " cpm=" + infoOf(winner).cpm + " 参与比价=" + ads.size());
            for (int i = 1; i < ads.size(); i++) {
                // The type of the winner selects the notifier; anything that is neither feed nor
                // banner is cast as an interstitial.
                if (winner instanceof UnionFeedAd) {
                    if (i == 1) {
                        BiddingNotifier.sendFeedWinNotification(slotId, (UnionFeedAd) ads.get(1));
                    }
                    BiddingNotifier.sendFeedLossNotification(slotId, i, (UnionFeedAd) winner);
                } else if (winner instanceof UnionBannerAd) {
                    if (i == 1) {
                        BiddingNotifier.sendBannerWinNotification(slotId, (UnionBannerAd) ads.get(1));
                    }
                    BiddingNotifier.sendBannerLossNotification(slotId, i, (UnionBannerAd) winner);
                } else {
                    if (i == 1) {
                        BiddingNotifier.sendInteractionWinNotification(slotId, (UnionInteractionAd) ads.get(1));
                    }
                    BiddingNotifier.sendInteractionLossNotification(slotId, i, (UnionInteractionAd) winner);
                }
            }
            dropNotified(slotIds, ads, stores);
            return winner;
        }
    }

    /**
     * 激励、全屏视频的胜出者（ads 的 0）：标记竞胜，记下价格，由其平台发竞胜通知（带第二名）
     */
    private static void win(long slotId, List<?> ads, String tag) {
        AdInfo info = infoOf(ads.get(0));
        BLogger.d(tag, slotId + " 比价胜出 source=" + info.source + " cpm=" + info.cpm
                + " slotId=" + info.slotId + " 参与比价=" + ads.size());
        // Marked as winner, and its parsed cpm becomes the fallback cpm.
        info.flag = AdCacheUtil.winFlag;
        AdCacheUtil.setFallbackCpm(WaterfallSorter.parseCpm(info.cpm));
        // The second-place ad is passed as null when only one ad was compared.
        sendWinNotification(slotId, ads.get(0), ads.size() > 1 ? ads.get(1) : null);
    }

    /**
     * 胜出的广告来自04、05广告位时：04重新计数，05静默补充高价缓存
     */
    private void refill(AdInfo info) {
        // A 04 win resets its retry count, so FourBidRetryTask may request again.
        if (info.slotId == adx().getBiddingSlotId()) {
            fourBidRetryCounts.remove(info.slotId);
        }
        if (info.slotId == adx().getHighestSlotId()) {
            // A 05 win starts a silent high-price request from the winner's price in cents.
            service.execute(new HighPriceRequestTask(this, newSlot(info.slotId), cents(info.cpm), true));
        }
    }

    /**
     * A source with no branch here, such as "adx", gets no win notification.
     */
    private static void sendWinNotification(long slotId, Object winner, Object second) {
        String source = infoOf(winner).source;
        if ("gdt".equals(source)) {
            GdtHelper.sendWinNotification(slotId, winner, second);
        } else if ("tt".equals(source)) {
            TtAdLoader.sendWinNotification(slotId, winner, second);
        } else if ("ks".equals(source)) {
            KsAdHelper.sendWinNotification(slotId, winner, second);
        } else if ("ssp".equals(source)) {
            SspAdLoader.sendWinNotification(slotId, winner, second);
        } else if ("op".equals(source)) {
            OppoRewardVideoLoader.sendWinNotification(slotId, winner, second);
        } else if ("noah".equals(source)) {
            NoahAdHelper.sendWinNotification(slotId, winner, second);
        } else if ("smb".equals(source)) {
            SigmobAdapter.sendWinNotification(slotId, winner, second);
        }
    }

    /**
     * banner 曝光后预加载，结果存入 BannerAdCache.bannerCache
     */
    public void preloadBannerWf(UnionAdSlot adSlot) {
        // Null means the slot has no waterfall, already has a valid cached banner, or could not be
        // cloned.
        final UnionAdSlot slot = copyOf(adSlot, BannerAdCache.bannerCache);
        if (slot == null) {
            return;
        }
        // BannerFallback receives a Vector copy; the other preloads pass the sorted list directly.
        new BannerFallback(slot, new Vector<>(sortedWf(slot.getSlotId())), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                store(BannerAdCache.bannerCache, slot.getSlotId(), ads, "UAD_BANNER_LOG");
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_BANNER_LOG", slot.getSlotId() + " banner预加载失败 " + code + ":" + msg);
            }
        }).loadAd("");
    }

    /**
     * 插屏关闭后预加载，结果存入 interactionCache
     */
    public void preloadInteractionAdWf(UnionAdSlot adSlot) {
        final UnionAdSlot slot = copyOf(adSlot, interactionCache);
        if (slot == null) {
            return;
        }
        // InteractionFallback receives the sorted waterfall list directly; its results reach
        // interactionCache only through store.
        new InteractionFallback(slot, sortedWf(slot.getSlotId()), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                store(interactionCache, slot.getSlotId(), ads, "UAD_CP_LOG");
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_CP_LOG", slot.getSlotId() + " 插屏预加载失败 " + code + ":" + msg);
            }
        }).loadAd("");
    }

    /**
     * draw视频展示后预加载，结果存入 drawCache
     */
    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        final UnionAdSlot slot = copyOf(adSlot, drawCache);
        if (slot == null) {
            return;
        }
        // DrawVideoFallback receives the sorted waterfall list directly; failures are only logged.
        new DrawVideoFallback(slot, sortedWf(slot.getSlotId()), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                store(drawCache, slot.getSlotId(), ads, "UAD_LOG");
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_LOG", slot.getSlotId() + " draw预加载失败 " + code + ":" + msg);
            }
        }).loadAd("");
    }

    /**
     * 信息流曝光后预加载，结果存入 feedCache
     */
    public void preloadFeedWf(UnionAdSlot adSlot) {
        final UnionAdSlot slot = copyOf(adSlot, feedCache);
        if (slot == null) {
            return;
        }
        // The feed preload uses the local FeedWaterfall instead of a fallback class.
        new FeedWaterfall(slot, sortedWf(slot.getSlotId()), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                store(feedCache, slot.getSlotId(), ads, "UAD_FEED_LOG");
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_FEED_LOG", slot.getSlotId() + " 信息流预加载失败 " + code + ":" + msg);
            }
        }).loadAd("");
    }

    /**
     * 信息流瀑布流串行请求（缓冲）：一层失败后加载器回调 loadAd 取下一层
     */
    private static final class FeedWaterfall implements AdLoader {
        private final UnionAdSlot slot;
        private final List<AdSetting.Data.As.Wf.So> wf;
        private final UnionFeedAd.UnionFeedAdListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        FeedWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> wf, UnionFeedAd.UnionFeedAdListener listener) {
            this.slot = slot;
            this.wf = wf;
            this.listener = listener;
        }

        @Override
        public void loadAd(String sdk) {
            final AdSetting.Data.As.Wf.So so;
            // Locking the list lets concurrent loadAd calls take distinct layers.
            synchronized (wf) {
                if (wf.isEmpty()) {
                    // An exhausted waterfall returns silently; this class never calls the
                    // listener's onError itself.
                    return;
                }
                so = wf.remove(0);
            }
            BLogger.d("UAD_FEED_LOG", "信息流瀑布流广告位 " + slot.getSlotId() + " 下一层：" + so.getId() + " unitId:" + so.getSi());
            // The same slot copy is overwritten for each layer, so its fields always describe the
            // layer requested last.
            slot.setAdCount(1);
            slot.setSlotType(so.getSt());
            slot.setWf_sort(so.getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(so.getVt());
            slot.setCpm(so.getCpm());
            slot.setUnitId(so.getSi());
            // Platform loads start on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String id = so.getId();
                    if ("gdt".equals(id)) {
                        GdtHelper.loadFeedExpressAd(slot, listener, FeedWaterfall.this, "", true);
                    } else if ("tt".equals(id)) {
                        TtAdLoader.loadFeed(slot, listener, FeedWaterfall.this, "", true);
                    } else if ("ks".equals(id)) {
                        KsAdHelper.loadFeedAd(slot, listener, FeedWaterfall.this, "", true);
                    } else if ("noah".equals(id)) {
                        NoahAdHelper.loadFeedAd(slot, listener, FeedWaterfall.this, "", true);
                    } else if ("ssp".equals(id)) {
                        SspAdLoader.loadSspExpressFeedAd(slot, listener, FeedWaterfall.this, "", true);
                    } else if ("adx".equals(id)) {
                        com.lannevel.union.sdk.gdt.AdLoader.loadFeedAd(slot, listener, FeedWaterfall.this);
                    } else {
                        // 不支持的广告源，取下一层
                        loadAd(id);
                    }
                }
            });
        }

        @Override
        public boolean isReady() {
            // Reports true once every layer has been taken.
            return wf.isEmpty();
        }

        @Override
        public boolean handleError(int code, String message) {
            return false;
        }

        @Override
        public void loadAdFrom(String sdkName, String extra) {
            // 自有广告给出的补余源，同 draw 的补余：按该源的代码位请求一次
            String id = sdkName == null ? "tt" : sdkName.replace("__sdk__", "");
            if (!"gdt".equals(id) && !"ks".equals(id) && !"ssp".equals(id)) {
                id = "tt";
            }
            // Looks up the unit id configured for this slot and the chosen source.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), id));
            if ("gdt".equals(id)) {
                GdtHelper.loadFeedExpressAd(slot, listener, this, "", true);
            } else if ("ks".equals(id)) {
                KsAdHelper.loadFeedAd(slot, listener, this, "", true);
            } else if ("ssp".equals(id)) {
                SspAdLoader.loadSspExpressFeedAd(slot, listener, this, "", true);
            } else {
                // Only the tt load receives the extra string.
                TtAdLoader.loadFeed(slot, listener, this, extra, true);
            }
        }

        @Override
        public void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad) {
        }

        @Override
        public void release() {
        }

        @Override
        public void onSourceFail(String type) {
        }

        @Override
        public void onData(Object ad) {
        }
    }

    // ==================== 缓存读写 ====================

    /**
     * 广告位（slotId < 0 为全部）各激励视频缓存中的广告
     */
    static List<UnionRewardVideoAd> rewardAds(long slotId) {
        List<UnionRewardVideoAd> ads = new ArrayList<>();
        synchronized (INSTANCE) {
            for (Map<Long, List<UnionRewardVideoAd>> store : rewardStores()) {
                for (Map.Entry<Long, List<UnionRewardVideoAd>> e : store.entrySet()) {
                    // A negative slotId collects every slot.
                    if (slotId < 0 || e.getKey() == slotId) {
                        ads.addAll(e.getValue());
                    }
                }
            }
            for (UnionRewardVideoAd ad : pendingAds) {
                // Pending ads match by AdInfo.slotId; those without AdInfo are included only when
                // collecting all slots.
                if (slotId < 0 || (ad.getAdInfo() != null && ad.getAdInfo().slotId == slotId)) {
                    ads.add(ad);
                }
            }
        }
        return ads;
    }

    /**
     * 广告位各全屏视频缓存中的广告
     */
    static List<UnionFullScreenVideoAd> fullScreenAds(long slotId) {
        List<UnionFullScreenVideoAd> ads = new ArrayList<>();
        synchronized (INSTANCE) {
            for (Map<Long, List<UnionFullScreenVideoAd>> store : fullStores()) {
                List<UnionFullScreenVideoAd> list = store.get(slotId);
                if (list != null) {
                    ads.addAll(list);
                }
            }
        }
        return ads;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<Long, List<UnionRewardVideoAd>>> rewardStores() {
        // Includes both bidding stores, unlike the two stores compared in takeRewardVideoAd.
        return Arrays.asList(waterfallAds, highPriceRewardCache, biddingVideoAds, biddingVideoAdsNew);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<Long, List<UnionFullScreenVideoAd>>> fullStores() {
        return Arrays.asList(fullScreenCache, fullBidAds, fourBidFullCache, highPriceFullCache);
    }

    /**
     * 把广告位的有效广告加入 out（失效的移出缓存），返回 out
     */
    private static <T> List<T> collect(Map<Long, List<T>> store, long slotId, List<T> out) {
        synchronized (INSTANCE) {
            List<T> list = store.get(slotId);
            // Walks backwards so removing an expired ad does not shift entries not yet checked;
            // the cached list is edited in place.
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                if (!isValid(list.get(i))) {
                    list.remove(i);
                }
            }
            if (list != null) {
                out.addAll(list);
            }
        }
        return out;
    }

    /**
     * 参与比价的广告：stores 中 slotIds 各广告位的有效广告，按 cpm 从高到低，0 为胜出者
     */
    private static <T> List<T> compare(Set<Long> slotIds, List<Map<Long, List<T>>> stores) {
        List<T> ads = new ArrayList<>();
        for (Long id : slotIds) {
            for (Map<Long, List<T>> store : stores) {
                collect(store, id, ads);
            }
        }
        // Collections.sort is stable, so equal cpms keep slot order first and then store order.
        Collections.sort(ads, BY_CPM);
        return ads;
    }

    /**
     * 比价之后：胜出者和收到竞败通知的（未标记缓存的）广告移出缓存，标记缓存的留待下次比价
     */
    private static <T> void dropNotified(Set<Long> slotIds, List<T> compared, List<Map<Long, List<T>>> stores) {
        // compared must not be empty; every caller returns early before this when it is.
        T winner = compared.get(0);
        for (T ad : new ArrayList<>(compared)) {
            // Identity decides the winner; ads marked with markedFlag, other than the winner, stay
            // cached for the next comparison.
            if (ad == winner || infoOf(ad).flag != AdCacheUtil.markedFlag) {
                for (Long id : slotIds) {
                    for (Map<Long, List<T>> store : stores) {
                        // Each ad is removed from every store under every compared slot, not only
                        // where it was found.
                        remove(store, id, ad);
                    }
                }
            }
        }
    }

    /**
     * 加入缓存：先去掉失效的，再按 cpm 从高到低排序
     */
    private static <T> void add(Map<Long, List<T>> store, long slotId, List<? extends T> ads) {
        synchronized (INSTANCE) {
            // Builds a new list from the valid ads and replaces the stored one; a reference taken
            // earlier to the old list does not see the added ads.
            List<T> list = collect(store, slotId, new ArrayList<T>());
            list.addAll(ads);
            Collections.sort(list, BY_CPM);
            store.put(slotId, list);
        }
    }

    private static <T> void store(Map<Long, List<T>> store, long slotId, List<? extends T> ads, String tag) {
        // Null or empty results leave the cache unchanged.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        add(store, slotId, ads);
        BLogger.d(tag, slotId + " 预加载缓存成功 缓存大小=" + store.get(slotId).size());
    }

    private static <T> void remove(Map<Long, List<T>> store, long slotId, T ad) {
        synchronized (INSTANCE) {
            List<T> list = store.get(slotId);
            if (list != null) {
                list.remove(ad);
            }
        }
    }

    private static final Comparator<Object> BY_CPM = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            // b is compared before a so higher cpm sorts first; cpms 5 and 8 order as 8, then 5.
            return Double.compare(cpmOf(b), cpmOf(a));
        }
    };

    private static double cpmOf(Object ad) {
        AdInfo info = infoOf(ad);
        // An ad with no AdInfo counts as cpm 0 and sorts last.
        return info == null ? 0 : WaterfallSorter.parseCpm(info.cpm);
    }

    private static AdInfo infoOf(Object ad) {
        AdInfo info = null;
        if (ad instanceof UnionRewardVideoAd) {
            info = ((UnionRewardVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            info = ((UnionFullScreenVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionFeedAd) {
            info = ((UnionFeedAd) ad).getAdInfo();
        } else if (ad instanceof UnionInteractionAd) {
            info = ((UnionInteractionAd) ad).getAdInfo();
        } else if (ad instanceof UnionBannerAd) {
            info = ((UnionBannerAd) ad).getAdInfo();
        } else if (ad instanceof UnionDrawVideoAd) {
            info = ((UnionDrawVideoAd) ad).getAdInfo();
        }
        return info;
    }

    private static boolean isValid(Object ad) {
        if (ad instanceof UnionRewardVideoAd) {
            return ((UnionRewardVideoAd) ad).isValid();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            return ((UnionFullScreenVideoAd) ad).isValid();
        } else if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).isValid();
        } else if (ad instanceof UnionBannerAd) {
            return ((UnionBannerAd) ad).isValid();
        } else if (ad instanceof UnionDrawVideoAd) {
            return ((UnionDrawVideoAd) ad).isValid();
        }
        // Interstitial ads have no case here, so any non-null one counts as valid.
        return ad != null;
    }

    // ==================== 广告位 ====================

    private static AdxManager adx() {
        return AdTool.getAdTool().getAdxManager();
    }

    /**
     * 参与比价的广告位：本广告位、上次预加载设定的吸附广告位（包含本广告位时）及04、05、06广告位
     */
    private static Set<Long> adsorbSlotIds(long slotId) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(slotId);
        // The adsorbed slots are added only when that set includes the requested slot.
        if (WaterfallSorter.getAdsorbSlotIds().contains(slotId)) {
            ids.addAll(WaterfallSorter.getAdsorbSlotIds());
        }
        // Configured 04, 05 and 06 slots with ids above 0 are added; the set drops repeats.
        for (long id : new long[]{adx().getBiddingSlotId(), adx().getHighestSlotId(), adx().getOtherAdSlotId()}) {
            if (id > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static UnionAdSlot newSlot(long slotId) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(adx().getWfSlotType(slotId)).setAdCount(1).build();
        // Flags the copy as high when it is the 05 slot, which keeps WfRound from caching its
        // reward ads.
        slot.setHigh(slotId == adx().getHighestSlotId());
        slot.setOtherAD(slotId == adx().getOtherAdSlotId());
        return slot;
    }

    /**
     * 广告位排序后的瀑布流；未配置（或第一层没有代码位）时为空列表
     */
    private static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> sortedWf(long slotId) {
        List<AdSetting.Data.As.Wf.So> wfSoList = WaterfallSorter.getWfSoList(slotId);
        // An empty unit id on the first layer treats the whole waterfall as unconfigured.
        if (wfSoList == null || wfSoList.isEmpty() || TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            return new CopyOnWriteArrayList<>();
        }
        return WaterfallSorter.toSortedCopy(wfSoList);
    }

    /**
     * 预加载用的广告位副本；缓存中已有可用广告或没有瀑布流时为 null
     */
    private static <T> UnionAdSlot copyOf(UnionAdSlot adSlot, Map<Long, List<T>> store) {
        // Checks the waterfall before the cache; collect also drops that slot's expired ads as a
        // side effect.
        if (adSlot == null || sortedWf(adSlot.getSlotId()).isEmpty()
                || !collect(store, adSlot.getSlotId(), new ArrayList<T>()).isEmpty()) {
            return null;
        }
        try {
            return adSlot.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    private static long cents(String cpm) {
        // Example: "0.125" parses to 0.125, and 12.5 rounds to 13 cents.
        return Math.round(WaterfallSorter.parseCpm(cpm) * 100);
    }
}
