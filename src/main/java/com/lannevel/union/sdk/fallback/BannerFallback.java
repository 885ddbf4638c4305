/*
 * Runs a banner waterfall one layer per call. Each loadAd call reads the head entry of the shared
 * sdkList, copies its sort, valid time and cpm onto the slot, removes the entry and hands the slot
 * to the gdt or tt banner loader. It passes this object as the loader argument. The load is
 * submitted to a pool fetched for the slot id. loadAdFrom skips the list and loads a fixed backup
 * source with no loader. isReady reports true once the list is drained.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.Vector;

/**
 * 瀑布流策略，一条链走下来
 */
public final class BannerFallback implements AdLoader {

    private Handler handler;
    UnionAdSlot slot;
    /**
     * Waterfall layers, consumed from index 0; the caller's Vector is modified in place, so it
     * shrinks by one entry per loadAd call.
     */
    Vector<AdSetting.Data.As.Wf.So> sdkList;
    UnionBannerAd.UnionBannerAdListener listener;
    /**
     * Always true from the constructor; forwarded unchanged to both banner loaders.
     */
    boolean preload; //是否是预加载

    public BannerFallback(UnionAdSlot slot, Vector<AdSetting.Data.As.Wf.So> list, UnionBannerAd.UnionBannerAdListener listener){
        this.slot = slot;
        this.listener = listener;
        sdkList = list;
        preload = true;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadAd(final String sdkName) {
        // Without a slot or listener there is nothing to fill or notify, so the call is a no-op.
        if (null == slot || null == listener) {
            return;
        }
        if (null == sdkList || sdkList.size() == 0) {
            return;
        }
        // The pool is fetched per slot id, so requests for different slots go to pools keyed
        // separately.
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1)
                .submit(new Runnable() {

                    @Override
                    public void run() {
                        // A positive rty_cn marks this pass as a retry in the log.
                        BLogger.d("UAD_BANNER_LOG", (slot.getRty_cn() > 0 ? "重试 " : "") + "banner场景瀑布流请求列表长度： " + sdkList.size());
                        final String sdk = sdkList.get(0).getId();
                        final String unitId = sdkList.get(0).getSi();
                        BLogger.d("UAD_BANNER_LOG", Thread.currentThread().getName() + " banner场景瀑布流广告位 " + slot.getSlotId() + " 下一层：" + sdk + " unitId:" + unitId + " sort:" + sdkList.get(0).getPos() + " obj:" + BannerFallback.this.hashCode());
                        // The head entry's fields are copied onto the slot before it is removed,
                        // because the loaders read them from the slot.
                        slot.setAdCount(1);
                        slot.setWf_sort(sdkList.get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(sdkList.get(0).getVt());
                        slot.setCpm(sdkList.get(0).getCpm());
                        // Removing the head after reading it moves the chain forward; with [gdt
                        // pos 1, tt pos 2], the first call loads gdt and leaves [tt] for the next
                        // call.
                        sdkList.remove(0); //移除第一个
                        slot.setUnitId(unitId);

                        // Only the exact id "gdt" goes to the gdt loader; any other id, including
                        // an unknown one, is loaded through the tt banner loader.
                        if ("gdt".equals(sdk)) {
                            GdtHelper.loadBannerAd(slot, listener,
                                    BannerFallback.this, sdkName, preload);
                        } else {
                            TtAdLoader.loadBanner(slot, listener,
                                    BannerFallback.this,sdkName,  preload);
                        }
                    }
                });
    }

    @Override
    public void loadAdFrom(String sdkName, String codeId) {
        if (null == slot || null == listener) {
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "banner广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        // "__sdk__gdt" also sets the gdt app id; any other name takes the tt unit id and forwards
        // codeId. A null loader means the chain is not passed on.
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtHelper.loadBannerAd(slot, listener, null, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadBanner(slot, listener, null,  codeId, true);
        }
    }

    @Override
    public void setRewardAd(List<String> sdkNames, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public boolean isReady() {
        // Returns false only while slot and listener exist and layers remain; a missing slot or
        // listener also counts as ready.
        if (null != slot && null != listener) {
            if (null != sdkList && sdkList.size() != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleError(int code, String message) {
        // Errors are never handled here; false is always returned.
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
