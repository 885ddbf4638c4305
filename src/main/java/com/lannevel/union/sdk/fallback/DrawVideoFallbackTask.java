package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

/**
 * Runs one draw video waterfall attempt on the main thread.
 */
final class DrawVideoFallbackTask implements Runnable {
    final DrawVideoFallback fallback;
    final String unitId;
    final String sdkName;
    final String action;

    DrawVideoFallbackTask(DrawVideoFallback fallback, String unitId, String sdkName, String action) {
        this.fallback = fallback;
        this.unitId = unitId;
        this.sdkName = sdkName;
        this.action = action;
    }

    @Override
    public final void run() {
        // The unit id comes from the waterfall entry, not from the ad manager.
        fallback.slot.setUnitId(unitId);
        // Only "gdt", "tt", "ks" and "adx" load anything. Any other name returns without a load or
        // a callback.
        if ("gdt".equals(sdkName)) {
            GdtHelper.loadDrawVideoAd(fallback.slot, fallback, fallback.listener, action,fallback.showOnLoad);
        } else if ("tt".equals(sdkName)) {
            TtAdLoader.loadDrawVideo(fallback.slot, fallback, fallback.listener, action,fallback.showOnLoad);
        } else if ("ks".equals(sdkName)) {
            // The ks loader gets an empty string instead of the action.
            KsAdHelper.loadDrawVideoAd(fallback.slot, fallback, fallback.listener, "",fallback.showOnLoad);
        } else if ("adx".equals(sdkName)) {
            com.lannevel.union.sdk.gdt.AdLoader.loadDrawVideoAd(fallback.slot, fallback.listener, fallback);
        }
    }
}
