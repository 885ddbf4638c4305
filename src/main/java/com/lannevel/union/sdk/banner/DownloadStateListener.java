/*
 * Reports download progress for a CSJ splash ad; UnionSplashAdImpl.render attaches it only when
 * the ad's interaction type is 4. The first onDownloadActive reports a download start. The first
 * onDownloadFinished reports a finish and registers an install listener keyed by
 * adInfo.packageName. Two flags make each report happen at most once per instance; the failed,
 * paused, idle and installed callbacks do nothing.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

final class DownloadStateListener implements TTAppDownloadListener {
    /**
     * Never reset, so one instance tracks a single download; repeated callbacks after the first
     * are ignored.
     */
    private boolean finishedReported;
    private boolean activeReported;
    final UnionSplashAdImpl outer;

    DownloadStateListener(UnionSplashAdImpl outer) {
        this.outer = outer;
    }

    @Override
    public final void onDownloadActive(long process, long total, String fileName, String appName) {
        if (!activeReported) {
            AdEventReporter.reportDownloadStart(outer.adInfo);
            activeReported = true;
        }
    }

    @Override
    public final void onDownloadFailed(long process, long total, String fileName, String appName) {
    }

    @Override
    public final void onDownloadFinished(long process, String fileName, String appName) {
        if (!finishedReported) {
            AdEventReporter.reportDownloadFinish(outer.adInfo);
            // The install listener needs adInfo.packageName, so it is registered only when adInfo
            // exists; the finish is still reported and the flag set either way.
            if (outer.adInfo != null) {
                TtAdLoader.addInstallListener(outer.adInfo.packageName, outer.adInfo);
            }
            finishedReported = true;
        }
    }

    @Override
    public final void onDownloadPaused(long process, long total, String fileName, String appName) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onInstalled(String fileName, String appName) {
    }
}
