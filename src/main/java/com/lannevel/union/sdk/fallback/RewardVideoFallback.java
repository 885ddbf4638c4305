/*
 * Loads reward-video ads in one of two modes. Built with a type, it reads a backup sdk list and
 * tries the names one at a time. Built with a waterfall list, barrier and executor, it creates a
 * FullVideoFallback and forwards every AdLoader call to it. In list mode, loadAd and onSourceFail
 * remove the next name, set the ad count to 1 and call loadSdk, which posts a main-thread
 * runnable. That runnable fills the slot's app id and unit id for the chosen platform and calls
 * its loader with the shared callback. setRewardAd replaces the list and stores a ready ad for a
 * priority_ad entry, and handleError reports to the listener only after the list is empty.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.loader.PriorityAdLoader;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

public final class RewardVideoFallback implements AdLoader {
    /**
     * Shared with the posted runnable, which overwrites its app id, unit id and slot type before
     * each load.
     */
    UnionAdSlot slot;
    com.lannevel.union.sdk.banner.AdLoadParams callback;
    private Handler handler;
    private List<String> sdkList;
    /**
     * Incremented by each load started from loadAd or onSourceFail.
     */
    private int retryCount = 0;
    UnionRewardVideoAd rewardAd;
    /**
     * 瀑布流模式：回调都交给它，失败时继续请求瀑布流的下一层
     */
    private FullVideoFallback waterfall;

    public RewardVideoFallback(UnionAdSlot adSlot, com.lannevel.union.sdk.banner.AdLoadParams params, String type) {
        callback = params;
        slot = adSlot;
        sdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(type);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * In waterfall mode handler and sdkList stay null, and every method delegates before it
     * reaches them.
     */
    public RewardVideoFallback(UnionAdSlot adSlot, com.lannevel.union.sdk.banner.AdLoadParams params, List wf, CyclicBarrier barrier, ExecutorService service) {
        callback = params;
        slot = adSlot;
        waterfall = new FullVideoFallback(adSlot, params, wf, barrier, service);
    }

    /**
     * sdkName picks the platform, and type is stored as the callback's pageSource.
     */
    private void loadSdk(String sdkName, String type) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Set before posting, so the callback already carries the request tag and a non-buffered
        // flag when the loader runs.
        callback.pageSource = type;
        callback.isBuff = false;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // The "rw" argument asks for the reward-video unit of this slot. Only the gdt
                    // branch also sets a slot type.
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt","rw"));
                    slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(),"gdt"));
                    GdtHelper.loadRewardVideoAd(slot, callback);
                } else if ("__sdk__ks".equals(sdkName)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ks","rw"));
                    KsAdHelper.loadRewardVideoAd(slot, callback);
                } else if ("__sdk__op".equals(sdkName)){
                    //广告平台+广告位+激励视频
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"op","rw"));
                    OppoRewardVideoLoader.loadRewardVideoAd(slot, callback);

                }else if ("__sdk__ssp".equals(sdkName)){
                    //广告平台+广告位+激励视频
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ssp","rw"));
                    SspAdLoader.loadSspRewardVideo(slot, callback);

                } else if ("priority_ad".equalsIgnoreCase(sdkName)) {
                    // A rewardAd stored by setRewardAd is handed straight to onLoad without a
                    // request. Otherwise the adx priority loader gets this object, so its failure
                    // can come back to onSourceFail.
                    if (rewardAd != null) {
                        callback.rewardListener.onLoad(rewardAd);
                    } else {
                        PriorityAdLoader.loadRewardVideoAd(slot, "adx", callback.rewardListener, RewardVideoFallback.this,false);
                    }
                } else {
                    // "__sdk__tt" and any other source fall back to tt
                    //广告平台+广告位+激励视频
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt","rw"));
                    TtAdLoader.loadRewardVideo(slot,callback);
                }
            }
        });
    }

    @Override
    public final void onData(Object data) {
        if (waterfall != null) {
            waterfall.onData(data);
            return;
        }
        // When the callback or its listener is null, the data is dropped. The cast expects a
        // UnionRewardVideoAd.
        if (callback == null || callback.rewardListener == null) {
        } else {
            callback.rewardListener.onLoad((UnionRewardVideoAd) data);
        }
    }


    @Override
    public final void loadAdFrom(String type, String sdk) {
        // In list mode this does nothing.
        if (waterfall != null) {
            waterfall.loadAdFrom(type, sdk);
        }

    }

    @Override
    public final void loadAd(String type) {
        if (waterfall != null) {
            waterfall.loadAd(type);
            return;
        }
        if (slot == null || callback.rewardListener == null) {
            return;
        }
        if (sdkList == null || sdkList.size() == 0) {
            return;
        }
        String sdkName = sdkList.get(0);
        if (sdkList != null)
            sdkList.remove(0);

        // When the first name is the marker for the platform given as type and more names remain,
        // that entry is skipped as well. With ["__sdk__gdt", "__sdk__ks"] and type "gdt",
        // "__sdk__ks" is loaded and the list ends empty. With only ["__sdk__gdt"], it is loaded
        // anyway.
        if ("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(type) && sdkList.size() > 0 || "__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(type) && sdkList.size() > 0) {
            sdkName = sdkList.get(0);
            sdkList.remove(0);
        }


        retryCount++;
        // Each fallback request asks for a single ad.
        slot.setAdCount(1);
        loadSdk(sdkName, type);
        return;
    }

    @Override
    public final void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad) {
        // The first call keeps the caller's list itself, so later removals change it. Later calls
        // copy the new names into the existing list.
        if (this.sdkList == null) {
            this.sdkList = sdkList;
        } else {
            this.sdkList.clear();
            this.sdkList.addAll(sdkList);
        }
        List<String> noSupportList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        // removeAll drops every occurrence of each unsupported name, and this can empty the list.
        if (null != noSupportList && noSupportList.size() > 0 && this.sdkList != null && this.sdkList.size() > 0) {
            // 过滤不支持的sdk类型
            this.sdkList.removeAll(noSupportList);
        }
        this.rewardAd = ad;
    }

    @Override
    public final boolean isReady() {
        if (waterfall != null) {
            return waterfall.isReady();
        }
        // The result is false while names remain to try and true once the list is empty or a
        // required field is null.
        if (slot != null && callback.rewardListener != null && sdkList != null && sdkList.size() != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean handleError(int errCode, String errMessage) {
        if (waterfall != null) {
            return waterfall.handleError(errCode, errMessage);
        }
        // While names remain, the error is not reported and false is returned, so the caller can
        // move on. Once the list is empty, the error goes to the listener and true is returned.
        if (slot != null && callback.rewardListener != null && sdkList != null && sdkList.size() != 0) {
            return false;
        }
        if (null != callback.rewardListener) {
            callback.rewardListener.onError(errCode, errMessage);
        }
        return true;
    }

    @Override
    public final void release() {
        if (waterfall != null) {
            waterfall.release();
        }
    }

    @Override
    public final void onSourceFail(String type) {
        if (waterfall != null) {
            waterfall.onSourceFail(type);
            return;
        }
        if (slot == null || callback.rewardListener == null) {
            return;
        }
        if (sdkList == null || sdkList.size() == 0) {
            return;
        }
        // Unlike loadAd, this path never skips an entry for the same platform.
        String sdkName = sdkList.get(0);

        if (sdkList != null)
            sdkList.remove(0);
        retryCount++;

        slot.setAdCount(1);

        loadSdk(sdkName, type);
    }
}
