/*
 * Runs one bidding request for the manager's bidding slot, guarded per slot id by two static maps
 * in AdCache: fourBidRunning blocks a second request while one is in flight, and
 * fourBidRetryCounts caps how many requests may be made. When the slot has a usable waterfall, run
 * marks the slot busy, bumps its counter, and passes a copy of the waterfall from
 * WaterfallSorter.toSortedCopy to AdCache.loadBiddingAds with one reward-video and one full-screen
 * listener. The listeners clear the busy flag and call back onFourBidCompleted on the same
 * AdCache. Full-screen ads are also stored per slot in fourBidFullCache.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only the AdCache it reports back to; the busy flags and counters live in AdCache's static
 * maps, so separate instances share the same per-slot state.
 */
final class FourBidRetryTask implements Runnable {
    final AdCache adCache;

    FourBidRetryTask(AdCache adCache) {
        this.adCache = adCache;
    }

    @Override
    public final void run() {
        // 获取竞价 slotId、广告位和瀑布流配置
        final long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        // Ad count is fixed at 1, and the slot type comes from the manager's waterfall setting for
        // this same slot id.
        final UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId)).setAdCount(1).build();//传入 slotType

        final List<AdSetting.Data.As.Wf.So> wfSoList = WaterfallSorter.getWfSoList(slotId);
        // A waterfall is usable only if it is non-null, non-empty and its first entry has a
        // non-empty getSi(); otherwise run returns before touching the flag or counter, so no
        // attempt is used up.
        boolean isWfReq = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());

        if (!isWfReq) {
            return;
        }

        // Upper bound for the stored counter; it is compared before the counter is incremented
        // below.
        int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);

        // 判断当前 slotId 是否正在执行请求
        if (AdCache.fourBidRunning.containsKey(slotId) && AdCache.fourBidRunning.get(slotId) != null && AdCache.fourBidRunning.get(slotId)) {
            // 正在执行请求，return
            BLogger.d("UAD_FOUR_RETRY", slotId + "请求正在执行，return");
            // Returning while busy leaves the counter unchanged, so a skipped run uses up no
            // attempt.
            return;
        }
        // 判断场景重试请求次数是否达到上限
        if (AdCache.fourBidRetryCounts.containsKey(slotId) && AdCache.fourBidRetryCounts.get(slotId) != null && AdCache.fourBidRetryCounts.get(slotId) >= retryCount) {
            // The stored value starts at -1 and rises by 1 per later request, so with retryCount 2
            // it goes -1, 0, 1, 2 over four requests and the fifth run stops here.
            BLogger.d("UAD_FOUR_RETRY", slotId + " 场景重试请求次数超过" + retryCount + ", return");
            return;
        }
        // 标记 slotId 正在执行请求
        AdCache.fourBidRunning.put(slotId, true);
        // 首次请求记为 -1，否则重试次数加 1
        AdCache.fourBidRetryCounts.put(slotId, !AdCache.fourBidRetryCounts.containsKey(slotId) ? -1 : AdCache.fourBidRetryCounts.get(slotId) + 1);
        // The flag is set before the load starts and is cleared only inside the listeners below,
        // so the slot stays blocked until one of them is called.
        BLogger.d("UAD_FOUR", slotId + "进行04竞价请求 重试次数=" + AdCache.fourBidRetryCounts.get(slotId));
        slot.setBiddingSlot(true);
        slot.setBidding(true);
        // A CopyOnWriteArrayList iterates over a snapshot, so it can be read while other threads
        // change it without a ConcurrentModificationException.
        final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = WaterfallSorter.toSortedCopy(wfSoList);
        BLogger.d("UAD_FOUR", "竞价 " + "slotId=" + slot.getSlotId() + " wfList.size= " + wfList.size());

        adCache.loadBiddingAds(wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                // Clearing the flag is the first statement in the try, so it is reset even if
                // reporting or logging throws; onFourBidCompleted runs only once those steps
                // finish without an exception.
                try {
                    AdCache.fourBidRunning.put(slotId, false);
                    AdEventReporter.reportSlot(slot);
                    BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 竞价 " + "slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " " + "wfSort=" + ad.getWfSort() + " " + "unitId=" + ad.getAdInfo().unitId);
                    // This listener stores no ad itself; the size it logs is read from
                    // AdCache.waterfallAds for this slot.
                    BLogger.d("UAD_RETRY_LOG", "第" + AdCache.fourBidRetryCounts.get(slotId) + "次04竞价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCache.waterfallAds.get(slot.getSlotId()).size());
                    adCache.onFourBidCompleted();
                } catch (Exception e) {
                    BLogger.e("UAD_RETRY_LOG", "第" + AdCache.fourBidRetryCounts.get(slotId) + "次04竞价 激励视频缓存异常: " + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Unlike the full-screen error path, this one also reports the slot before
                // signalling completion.
                AdCache.fourBidRunning.put(slotId, false);
                BLogger.e("UAD_RETRY_LOG", "第" + AdCache.fourBidRetryCounts.get(slotId) + "次04竞价 " + "缓存激励视频失败: " + msg);
                AdEventReporter.reportSlot(slot);
                adCache.onFourBidCompleted();
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdCache.fourBidRunning.put(slotId, false);
                BLogger.e("UAD_FOUR", "竞价 " + "缓存全屏视频失败: " + msg);
                adCache.onFourBidCompleted();
            }

            @Override
            public void onLoad(final UnionFullScreenVideoAd ad) {
                try {
                    BLogger.e("UAD_FOUR", "竞价 " + "缓存全屏视频成功 cpm=" + ad.getCpm());
                    // 缓存到 fourBidFullCache 中
                    if (AdCache.fourBidFullCache.containsKey(slot.getSlotId())) {
                        // An existing list is appended to and re-sorted after every insert, so it
                        // stays ordered as ads arrive; a new list holds one ad and needs no sort.
                        AdCache.fourBidFullCache.get(slot.getSlotId()).add(ad);
                        //排序
                        Collections.sort(AdCache.fourBidFullCache.get(slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> ads = new ArrayList<>();
                        ads.add(ad);
                        AdCache.fourBidFullCache.put(slot.getSlotId(), ads);
                    }
                    BLogger.d("UAD_FOUR", "竞价 " + "瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCache.fourBidFullCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FOUR", "竞价 " + "wfSoList.size= " + wfSoList.size());
                } catch (Exception e) {
                    BLogger.e("UAD_FOUR", "竞价 " + "全屏视频缓存异常: " + e.getMessage());
                } finally {
                    // Cleared after caching, also when caching throws. Each listener path calls
                    // onFourBidCompleted once the flag is cleared.
                    AdCache.fourBidRunning.put(slotId, false);
                    adCache.onFourBidCompleted();
                }
            }
        });
    }
}
