/*
 * Loads splash ads from a waterfall list of sources, with a timeout, using one entry per loadAd
 * call. loadAd sets the ad count to 1 and copies the head entry's sort position, valid time and
 * cpm onto the slot. It then removes the entry and posts a SplashFallbackTask to the main-thread
 * handler, and that task chooses the loader and passes this object on. loadAdFrom loads straight
 * from a marker type without using the list. isReady becomes true once the list is empty or a
 * required field is null, and handleError always returns false.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

public final class SplashFallback implements AdLoader {
    UnionAdSlot slot;
    boolean showOnLoad;
    /**
     * Handed to the gdt, tt, noah, ssp and smb splash loaders. The ks loader takes no timeout.
     */
    long timeout;
    UnionSplashAd.UnionSplashAdListener listener;
    private Handler handler;
    private List<AdSetting.Data.As.Wf.So> adList;

    public SplashFallback(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = adSlot;
        this.listener = listener;
        this.adList = adList;
        this.showOnLoad = true;
        this.timeout = timeout;
        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    public final void onData(Object data) {
    }

    @Override
    public final void loadAd(String action) {
        if (slot == null || listener == null) {
            return;
        }
        // With no entries left, nothing is loaded and the listener gets no callback.
        if (adList == null || adList.size() == 0) {
            return;
        }

        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());
        String sdkName = adList.get(0).getId();
        String unitId = adList.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余" + " unitId=" + unitId);
        slot.setAdCount(1);
        slot.setWf_sort(adList.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());

        slot.setCpm(adList.get(0).getCpm());
        // Each call uses up one entry. With [A, B], the third call returns at the size check.
        adList.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The task reads slot, timeout and showOnLoad when it runs on the main thread, not at post
        // time.
        handler.post(new SplashFallbackTask(SplashFallback.this, unitId, sdkName, action));
    }


    @Override
    public final void loadAdFrom(String type, String sdk) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + type + " 补余");
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(type)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // These loaders get a null fallback and receive sdk as their action argument. Any type
            // other than the gdt and ks markers goes to tt.
            GdtHelper.loadSplashAd(slot, listener, null, sdk, timeout, showOnLoad);
        } else if ("__sdk__ks".equals(type)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdHelper.loadSplashAd(slot, listener, null, sdk, showOnLoad);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplash(slot, listener, null, sdk, timeout, showOnLoad);
        }
    }

    @Override
    public final void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad) {

    }

    @Override
    public final boolean isReady() {
        // The result is inverted: it is false while entries remain.
        if (slot != null && listener != null && adList != null && adList.size() != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean handleError(int errCode, String errMessage) {
        return false;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onSourceFail(String type) {

    }
}
