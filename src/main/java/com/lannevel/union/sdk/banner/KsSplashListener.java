/*
 * Handles ks splash events, reporting each to AdEventReporter and to the interaction listener,
 * which is read from the wrapper at each call rather than kept here. Show records its own start
 * time for the display duration. The end and skip paths both verify a reward without condition,
 * preload the next reward video and call the render listener's onRenderFail with a fixed reason;
 * closing the download tips dialog calls onRenderFail too.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;

public final class KsSplashListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final FeedDialogUtils.AdRenderListener renderListener;
    final FullScreenAdWrapper wrapper;
    private long showStartTime;

    public KsSplashListener(FullScreenAdWrapper wrapper, FeedDialogUtils.AdRenderListener renderListener) {
        this.wrapper = wrapper;
        this.renderListener = renderListener;
        // Stays 0 until onAdShowStart; the end duration counts from here, e.g. a start at 5,000 ms
        // and an end at 12,000 ms gives 7,000.
        showStartTime = 0L;
    }

    @Override
    public void onAdClicked() {
        AdEventReporter.reportClick(wrapper.adInfo);
        if (wrapper.interactionListener != null) {
            wrapper.interactionListener.onAdVideoBarClick();
        }
    }

    @Override
    public void onAdShowError(int code, String msg) {
        // The ks code and message are passed through as given, unlike the fixed code the
        // full-screen listener uses for play errors.
        AdEventReporter.reportError(wrapper.adInfo.slotId, "ks", code, msg);
        if (wrapper.interactionListener != null) {
            wrapper.interactionListener.onVideoError();
        }
    }

    @Override
    public void onAdShowEnd() {
        AdEventReporter.reportClose(wrapper.adInfo);
        AdEventReporter.reportDisplayDuration(wrapper.adInfo, System.currentTimeMillis() - showStartTime);
        if (wrapper.interactionListener != null) {
            wrapper.interactionListener.onAdClose();
            // The splash always verifies a reward, after onAdClose, while the full-screen
            // listeners verify first and base it on display duration.
            wrapper.interactionListener.onRewardVerify(true, 0, "");
        }

        BLogger.d("UAD_SPLASH_LOG", "ks onAdShowEnd preLoadWfVideoAd slotId:" + wrapper.adInfo.slotId);
        RewardAdDispatcher.preloadRewardVideoAd(wrapper.adInfo);

        // The end is passed to the render listener's failure callback with the reason "ks
        // onAdShowEnd".
        if (renderListener != null) {
            renderListener.onRenderFail("ks onAdShowEnd");
        }
    }

    @Override
    public void onAdShowStart() {
        AdEventReporter.reportShow(wrapper.adInfo);
        showStartTime = System.currentTimeMillis();
        if (wrapper.interactionListener != null) {
            wrapper.interactionListener.onAdShow();
        }
    }

    @Override
    public void onSkippedAd() {
        AdEventReporter.reportSkip(wrapper.adInfo);
        if (wrapper.interactionListener != null) {
            wrapper.interactionListener.onSkippedVideo();
            // A skip also verifies a reward, after onSkippedVideo, but reports no close or display
            // duration.
            wrapper.interactionListener.onRewardVerify(true, 0, "");
        }
        BLogger.d("UAD_SPLASH_LOG", "ks onSkippedAd preLoadWfVideoAd slotId:" + wrapper.adInfo.slotId);
        RewardAdDispatcher.preloadRewardVideoAd(wrapper.adInfo);

        if (renderListener != null) {
            renderListener.onRenderFail("ks onSkippedAd");
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        BLogger.d("UAD_SPLASH_LOG", "ks onDownloadTipsDialogDismiss");

        // Dismissing the download tips dialog is also passed on as a render failure, with no
        // reward or preload.
        if (renderListener != null) {
            renderListener.onRenderFail("ks onDownloadTipsDialogDismiss");
        }
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }
}
