/*
 * Starts the first interstitial request outside any waterfall. loadAd marks the starter as
 * started, maps the incoming source to a default network and delegates to loadAdFrom. loadAdFrom
 * sets ad count, app id and unit id on the slot and calls the matching loader with preload false
 * and no chained loader. isReady only reflects whether loadAd has run.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

/**
 * 插屏发起请求
 **/
public final class InteractionStarter implements AdLoader {

    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set only by loadAd; a direct loadAdFrom call leaves it false.
     */
    private boolean started;//是否启动过

    public InteractionStarter(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void loadAd(String sdk) {
        started = true;
        String defaultSdk;
        // Case-insensitive: loadAd("TT") picks "__sdk__gdt" and loads gdt, while loadAd("gdt") or
        // loadAd(null) picks "__sdk__tt".
        if ("tt".equalsIgnoreCase(sdk)) {
            defaultSdk = "__sdk__gdt";
        } else {
            defaultSdk = "__sdk__tt";
        }
        // The original sdk string is passed on as the second argument and reaches the loader, not
        // the unit-id lookup.
        loadAdFrom(defaultSdk, sdk);
    }

    @Override
    public void loadAdFrom(String sdkName, String sdk) {
        // Returns silently without a slot or listener; started is still true if reached via
        // loadAd.
        if (null == slot || null == listener) {
            return;
        }
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtHelper.loadInteractionAd(slot, listener, null, sdk, false);
        } else if ("__sdk__ssp".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            SspAdLoader.loadSspInteractionAd(slot, listener, null, sdk, false);
        } else if ("__sdk__tt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadInteraction(slot, listener, null, sdk, false);
        } else {
            // Unrecognized names load tt. Unlike the "__sdk__tt" branch, this one sets the slot
            // type from the tt configuration and does not set an app id.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
            TtAdLoader.loadInteraction(slot, listener, null, sdk, false);
        }
    }

    @Override
    public void setRewardAd(List<String> sdkNames, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public boolean isReady() {
        // True after the first loadAd, regardless of whether that load succeeds.
        return started; //已经启动过就行
    }

    @Override
    public boolean handleError(int code, String message) {
        //不处理
        return false;
    }

    @Override
    public void release() {
        //不处理
    }

    @Override
    public void onSourceFail(String sdkName) {
        //不处理
    }

    @Override
    public void onData(Object data) {
        //不处理
    }
}
