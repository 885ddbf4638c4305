package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

/**
 * Runs one splash waterfall attempt on the main thread. It sets the slot's unit id and app id,
 * then calls the matching platform loader.
 */
final class SplashFallbackTask implements Runnable {
    final SplashFallback outer;
    final String unitId;
    final String sdkName;
    final String code;

    SplashFallbackTask(SplashFallback splashFallback, String unitId, String sdkName, String code) {
        this.outer = splashFallback;
        this.unitId = unitId;
        this.sdkName = sdkName;
        this.code = code;
    }

    @Override
    public final void run() {
        // The unit id comes from the waterfall entry's si value.
        outer.slot.setUnitId(unitId);
        // Names other than gdt, tt, ks, noah, ssp and smb do nothing. Then no load runs and the
        // listener gets no callback.
        if ("gdt".equals(sdkName)) {
            outer.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtHelper.loadSplashAd(outer.slot, outer.listener, outer,code,outer.timeout,outer.showOnLoad);
        } else if ("tt".equals(sdkName)) {
            outer.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TtAdLoader.loadSplash(outer.slot, outer.listener, outer, code,outer.timeout,outer.showOnLoad);
        } else if ("ks".equals(sdkName)) {
            outer.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            // The ks loader takes no timeout.
            KsAdHelper.loadSplashAd(outer.slot, outer.listener, outer, code, outer.showOnLoad);
        }else if ("noah".equals(sdkName)) {
            outer.slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            // The outer loader is passed on, so a failed load can move to the next waterfall
            // entry.
            NoahAdHelper.loadSplashAd(outer.slot, outer.listener, outer, code,outer.timeout,outer.showOnLoad);
        }else if ("ssp".equals(sdkName)) {
            outer.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdLoader.loadBaiduSplashAd(outer.slot, outer.listener, outer, code, outer.timeout, outer.showOnLoad);
        } else if ("smb".equals(sdkName)) {
            outer.slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            SigmobAdapter.loadSplashAd(outer.slot, outer.listener, outer, code, outer.timeout, outer.showOnLoad);
        }
    }
}
