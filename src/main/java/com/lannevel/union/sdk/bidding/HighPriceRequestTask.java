/*
 * Issues a bidding load for one slot that is limited to the top of its waterfall, from the first
 * entry down to the layer LayerIndexFinder picks for startValue. Reward ads that load are added to
 * AdCache.highPriceRewardCache and full-screen ads to highPriceFullCache, each kept as a per-slot
 * list that is re-sorted on every insert. Only on a first attempt (isRetry false) does the reward
 * listener report back through notifyHighPriceResult, with the ad's cpm on success or "0" on
 * error. The full-screen listener never reports back, and unlike the four-bid task this one keeps
 * no busy flag or attempt counter.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 高价请求任务
 */
final class HighPriceRequestTask implements Runnable {
    final AdCache adCache;
    final UnionAdSlot slot;
    /**
     * Passed to LayerIndexFinder to choose the deepest layer to request.
     */
    final long startValue;
    /**
     * When true, results are only cached and notifyHighPriceResult is not called, so a retry just
     * fills the cache.
     */
    final boolean isRetry;

    HighPriceRequestTask(AdCache adCache, UnionAdSlot slot, long startValue, boolean isRetry) {
        this.adCache = adCache;
        this.slot = slot;
        this.startValue = startValue;
        this.isRetry = isRetry;
    }

    @Override
    public void run() {
        final List<AdSetting.Data.As.Wf.So> wfSoList = WaterfallSorter.getWfSoList(slot.getSlotId());
        // Same usability test as the four-bid task: non-null, non-empty, with a non-empty getSi()
        // on the first entry; if it fails, run does nothing and notifyHighPriceResult is never
        // reached.
        boolean isWfReq = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());
        BLogger.d("UAD_FIVE", "高价请求：" + "isWfReq " + isWfReq);
        // 判断 wfList 是否为空
        if (isWfReq) {
            int index = LayerIndexFinder.findLayerIndex(startValue, wfSoList);
            BLogger.d("UAD_FIVE", "从顶部到第" + index + "层进行高价请求");
            //高价起始点无效，不请求
            if (index < 0) {
                // A negative index means no layer was found for startValue; returning here also
                // skips notifyHighPriceResult.
                return;
            }
            // 截取 wfList 的前 (index + 1) 个元素
            if (index + 1 > wfSoList.size()) {
                // Clamp so the copy below cannot read past the end: with 5 layers and an index of
                // 7, index becomes 4 and all 5 layers are requested, while an index of 2 requests
                // only the first 3.
                index = wfSoList.size() - 1;
            }
            // No sorting is done here; the layers keep the order getWfSoList returned, so the top
            // means the head of that list.
            final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < index + 1; i++) {
                wfList.add(wfSoList.get(i));
            }
            BLogger.d("UAD_FIVE", "高价 " + "isRetry=" + isRetry + " slotId=" + slot.getSlotId() + " wfList.size= " + wfList.size());
            adCache.loadBiddingAds(wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", Thread.currentThread().getName() + " 高价 " + "slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " " + "wfSort=" + ad.getWfSort() + " " + "unitId=" + ad.getAdInfo().unitId);
                        // The notify below sits inside the try, so it runs only after the ad has
                        // been cached and logged without an exception.
                        if (AdCache.highPriceRewardCache.containsKey(slot.getSlotId())) {
                            AdCache.highPriceRewardCache.get(slot.getSlotId()).add(ad);
                            //排序
                            Collections.sort(AdCache.highPriceRewardCache.get(slot.getSlotId()), new ComparatorSort());
                        } else {
                            List<UnionRewardVideoAd> ads = new ArrayList<>();
                            ads.add(ad);
                            AdCache.highPriceRewardCache.put(slot.getSlotId(), ads);
                        }
                        BLogger.d("UAD_FIVE", "高价 " + "瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCache.highPriceRewardCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 " + "缓存成功 " + "是否进行重试 " + !isRetry);
                        if (!isRetry) {
                            adCache.notifyHighPriceResult(slot.getSlotId(), true, ad.getCpm());
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 " + "isRetry=" + isRetry + " 激励视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    BLogger.e("UAD_FIVE", "高价 " + "缓存激励视频失败: " + msg + " 是否进行重试" + !isRetry);
                    if (!isRetry) {
                        // An error still passes true, with "0" in place of a cpm.
                        adCache.notifyHighPriceResult(slot.getSlotId(), true, "0");
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // Full-screen failures are only logged and trigger no notify.
                    BLogger.e("UAD_FIVE", "高价 " + "缓存全屏视频失败: " + msg);
                }

                @Override
                public void onLoad(final UnionFullScreenVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", "高价 " + "缓存全屏视频成功 cpm=" + ad.getCpm());
                        // 缓存到 highPriceFullCache 中
                        if (AdCache.highPriceFullCache.containsKey(slot.getSlotId())) {
                            // Every insert re-sorts the whole list with FullComparatorSort, so it
                            // stays ordered after each load; a new list holds one ad and needs no
                            // sort.
                            AdCache.highPriceFullCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(AdCache.highPriceFullCache.get(slot.getSlotId()), new FullComparatorSort());
                        } else {
                            List<UnionFullScreenVideoAd> ads = new ArrayList<>();
                            ads.add(ad);
                            AdCache.highPriceFullCache.put(slot.getSlotId(), ads);
                        }
                        BLogger.d("UAD_FIVE", "高价 " + "瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCache.highPriceFullCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 " + "wfSoList.size= " + wfSoList.size());
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 " + "全屏视频缓存异常: " + e.getMessage());
                    }
                }
            });
        }
    }
}
