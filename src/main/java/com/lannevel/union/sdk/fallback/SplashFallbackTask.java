/*
 * Runnable that SplashFallback.loadAd posts for one waterfall entry. On the main thread it writes
 * the entry's unit id to the slot, then the app id for the named source. It then calls that
 * source's splash loader with the listener, the fallback itself, the action, the timeout and the
 * show-on-load flag. Passing the fallback lets a loader reach its loadAd and move on to the next
 * entry.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

final class SplashFallbackTask implements Runnable {
    final SplashFallback fallback;
    final String unitId;
    final String sdkName;
    final String action;

    SplashFallbackTask(SplashFallback fallback, String unitId, String sdkName, String action) {
        this.fallback = fallback;
        this.unitId = unitId;
        this.sdkName = sdkName;
        this.action = action;
    }

    @Override
    public final void run() {
        // This is set before the name check, so an unmatched name still changes the slot's unit
        // id. An unmatched name then loads nothing and calls nothing back.
        fallback.slot.setUnitId(unitId);
        // Names are compared case-sensitively, so "GDT" matches no branch.
        if ("gdt".equals(sdkName)) {
            fallback.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtHelper.loadSplashAd(fallback.slot, fallback.listener, fallback,action,fallback.timeout,fallback.showOnLoad);
        } else if ("tt".equals(sdkName)) {
            fallback.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TtAdLoader.loadSplash(fallback.slot, fallback.listener, fallback, action,fallback.timeout,fallback.showOnLoad);
        } else if ("ks".equals(sdkName)) {
            fallback.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            // The ks loader gets no timeout, unlike the other branches.
            KsAdHelper.loadSplashAd(fallback.slot, fallback.listener, fallback, action, fallback.showOnLoad);
        }else if ("noah".equals(sdkName)) {
            fallback.slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            // The fallback loader is passed on, so a failed load can move to the next waterfall
            // entry.
            NoahAdHelper.loadSplashAd(fallback.slot, fallback.listener, fallback, action,fallback.timeout,fallback.showOnLoad);
        }else if ("ssp".equals(sdkName)) {
            fallback.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            // The ssp source goes through a dedicated splash method of the ssp loader, with the
            // same arguments as the other branches.
            SspAdLoader.loadBaiduSplashAd(fallback.slot, fallback.listener, fallback, action, fallback.timeout, fallback.showOnLoad);
        } else if ("smb".equals(sdkName)) {
            fallback.slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            // The last branch; names such as "adx" are not handled for splash.
            SigmobAdapter.loadSplashAd(fallback.slot, fallback.listener, fallback, action, fallback.timeout, fallback.showOnLoad);
        }
    }
}
