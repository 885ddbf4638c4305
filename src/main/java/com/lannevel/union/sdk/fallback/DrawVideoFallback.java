/*
 * Loads draw-video ads from a waterfall list of sources, using one entry per loadAd call. loadAd
 * takes the head entry, copies its sort position, valid time and cpm onto the shared slot, and
 * removes it from the list. It then posts a DrawVideoFallbackTask to the main-thread handler, and
 * that task picks the loader by source name and passes this object along. loadAdFrom loads
 * straight from a marker type and leaves the list alone. isReady turns true once the list is used
 * up or a required field is null, and the other AdLoader methods do nothing.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

public final class DrawVideoFallback implements AdLoader {
    UnionAdSlot slot;
    boolean showOnLoad;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    private Handler handler;
    private List<AdSetting.Data.As.Wf.So> adList;

    public DrawVideoFallback(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = adSlot;
        this.listener = listener;
        this.adList = adList;
        showOnLoad = true;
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
        // An empty or null list returns without any callback to the listener.
        if (adList == null || adList.size() == 0) {
            return;
        }

        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + adList.size());
        final String sdkName = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流draw广告位 " + unitId + " 用 " + sdkName + " 补余");
        slot.setWf_sort(adList.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        // The list passed to the constructor is shrunk in place. With [A, B], the first call loads
        // A, the second loads B, and the third stops at the size check above.
        adList.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The load runs later on the main thread, whatever thread called loadAd, and the task
        // reads slot and showOnLoad at that time.
        handler.post(new DrawVideoFallbackTask(DrawVideoFallback.this, unitId, sdkName, action));
    }


    @Override
    public final void loadAdFrom(String type, String sdk) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + type + " 补余");
        // Only the gdt and ks markers are matched, so every other type goes to the tt loader. A
        // null loader argument is passed, so a failure here cannot continue into the waterfall
        // through this object.
        if ("__sdk__gdt".equals(type)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtHelper.loadDrawVideoAd(slot, null, listener,"",true);
        } else if ("__sdk__ks".equals(type)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdHelper.loadDrawVideoAd(slot, null, listener, "",true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideo(slot, null, listener, sdk,true);
        }
    }

    @Override
    public final void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad) {

    }

    @Override
    public final boolean isReady() {
        // The result is inverted: it is false while entries remain and true once nothing is left
        // to try.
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
