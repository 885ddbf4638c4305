/*
 * Runs an interstitial waterfall serially, one layer per loadAd call. The head of adList is read
 * on a pool thread and copied onto the slot, including slot type, then removed. The load is then
 * posted to the main looper, where the entry's id picks the gdt, ssp, tt or ks loader and this
 * object is passed along. loadAdFrom loads a named backup source from the ad unit configured for
 * the slot id. isReady turns true when the list is empty.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 插屏瀑布流串行请求
 */
public final class InteractionFallback implements AdLoader {

    /**
     * Caller's list, consumed from index 0; each loadAd call removes exactly one entry.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    UnionAdSlot slot;
    UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set to true in the constructor; passed to every waterfall loader and to the tt path of
     * loadAdFrom.
     */
    boolean preload; //是否是预加载

    /**
     * Main-looper handler, recreated lazily in loadAd if it is null.
     */
    Handler handler;

    public InteractionFallback(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        preload = true;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadAd(final String adxId) {
        if (slot == null || listener == null) {
            return;
        }
        // An empty or missing list leaves nothing to try, so no work is submitted.
        if (adList == null || adList.size() == 0) {
            return;
        }

        BLogger.d("UAD_LOG", "插屏瀑布流串行请求列表长度： " + adList.size());
        // Reading and removing the head happen on the pool thread; the actual SDK call is moved to
        // the main thread below.
        ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
            @Override
            public void run() {
                final String sdkName = adList.get(0).getId();
                final String unitId = adList.get(0).getSi();
                BLogger.d("UAD_LOG", "瀑布流插屏广告位 " + unitId + " 用 " + sdkName + " 补余");
                // Each waterfall layer requests one ad, and the head entry's metadata is stored on
                // the slot before the entry is removed.
                slot.setAdCount(1);
                slot.setWf_sort(adList.get(0).getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(adList.get(0).getVt());
                slot.setSlotType(adList.get(0).getSt());
                slot.setCpm(adList.get(0).getCpm());
                // After removal the next call sees the following layer; with [ks, tt], this call
                // loads ks and leaves [tt].
                adList.remove(0);

                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The SDK loaders are invoked on the main looper, so everything inside this
                // runnable runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        slot.setUnitId(unitId);
                        // Each known id also sets the matching app id. gdt and ssp receive adxId,
                        // while tt and ks get an empty string. An id outside these four consumes
                        // the entry without starting a load.
                        if ("gdt".equals(sdkName)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtHelper.loadInteractionAd(slot, listener, InteractionFallback.this, adxId, preload);

                        } else if ("ssp".equals(sdkName)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdLoader.loadSspInteractionAd(slot, listener, InteractionFallback.this, adxId, preload);

                        } else if ("tt".equals(sdkName)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            TtAdLoader.loadInteraction(slot, listener, InteractionFallback.this, "", preload);

                        } else if ("ks".equals(sdkName)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdHelper.loadInterstitialAd(slot, listener, InteractionFallback.this, "", preload);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadAdFrom(String sdkName, String codeId) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        // Only the gdt branch sets an app id; the ks, ssp and tt branches keep whatever app id the
        // slot already holds.
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtHelper.loadInteractionAd(slot, listener, null, "", true);

        } else if ("__sdk__ks".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdHelper.loadInterstitialAd(slot, listener, null, "", true);

        } else if ("__sdk__ssp".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            SspAdLoader.loadSspInteractionAd(slot, listener, null, "", true);

        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadInteraction(slot, listener, null, "", preload);
        }
    }

    @Override
    public void setRewardAd(List<String> sdkNames, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public boolean isReady() {
        // False only while slot and listener exist and entries remain; otherwise true.
        if (null != slot && null != listener) {
            if (null != adList && adList.size() != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleError(int code, String message) {
        // Always false; errors are not consumed by this waterfall.
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void onSourceFail(String sdkName) {

    }

    @Override
    public void onData(Object data) {

    }
}
