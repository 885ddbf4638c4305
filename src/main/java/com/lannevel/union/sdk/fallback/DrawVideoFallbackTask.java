package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

/**
 * Runs one draw video waterfall attempt on the main thread.
 */
final class DrawVideoFallbackTask implements Runnable {
    final DrawVideoFallback outer;
    final String unitId;
    final String sdkName;
    final String code;

    DrawVideoFallbackTask(DrawVideoFallback drawVideoFallback, String unitId, String sdkName, String code) {
        this.outer = drawVideoFallback;
        this.unitId = unitId;
        this.sdkName = sdkName;
        this.code = code;
    }

    @Override
    public final void run() {
        // The unit id comes from the waterfall entry, not from the ad manager.
        outer.slot.setUnitId(unitId);
        // Only "gdt", "tt", "ks" and "adx" load anything. Any other name returns without a load or
        // a callback.
        if ("gdt".equals(sdkName)) {
            GdtHelper.loadDrawVideoAd(outer.slot, outer, outer.listener, code,outer.showOnLoad);
        } else if ("tt".equals(sdkName)) {
            TtAdLoader.loadDrawVideo(outer.slot, outer, outer.listener, code,outer.showOnLoad);
        } else if ("ks".equals(sdkName)) {
            // The ks loader gets an empty string instead of the action code.
            KsAdHelper.loadDrawVideoAd(outer.slot, outer, outer.listener, "",outer.showOnLoad);
        } else if ("adx".equals(sdkName)) {
            com.lannevel.union.sdk.gdt.AdLoader.loadDrawVideoAd2(outer.slot, outer.listener, outer);
        }
    }
}
