/*
 * Reports download milestones for a tt full-screen video app ad; FullScreenAdWrapper attaches it
 * only for interaction type 4. The first onDownloadActive reports a start. The first
 * onDownloadFinished reports a finish and registers an install listener with TtAdLoader, keyed by
 * package name. Per-instance flags keep each report to once per listener; failures are only logged
 * and the other callbacks do nothing.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.gdt.TtAdLoader;

final class TtFullScreenDownloadListener implements TTAppDownloadListener {
    private boolean downloadStarted;
    private boolean downloadFinished;
    final FullScreenAdWrapper wrapper;

    TtFullScreenDownloadListener(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress bytes are ignored; only the first call reports.
        if (!this.downloadStarted) {
            BLogger.d("UAD_LOG", "头条全屏视频广告下载开始");
            AdEventReporter.reportDownloadStart(wrapper.adInfo);
            this.downloadStarted = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条全屏视频广告下载出错");

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Only the first finish callback on this listener passes this check.
        if (!this.downloadFinished) {
            BLogger.d("UAD_LOG", "头条全屏视频广告下载完成");
            AdEventReporter.reportDownloadFinish(wrapper.adInfo);
            //install listener
            if (null != wrapper.adInfo) {
                String cacheKey = wrapper.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条全屏视频广告 " + cacheKey);
                // Registers the install listener under adInfo.packageName. When adInfo is null this
                // is skipped, but the finish is still reported.
                TtAdLoader.addInstallListener(cacheKey, wrapper.adInfo);
            }
            // Set after reporting and registration, so later finish callbacks on this listener are
            // ignored.
            this.downloadFinished = true;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
