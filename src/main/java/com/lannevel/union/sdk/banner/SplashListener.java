/*
 * Handles CSJSplashAd splash events. Show and click are reported and forwarded to the optional
 * interaction listener. A close of any closeType reports the close, notifies the caller with a
 * reward verified without condition, calls the render listener's onRenderFail with a fixed reason
 * and preloads the next reward video.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;

public final class SplashListener implements CSJSplashAd.SplashAdListener {

    final FeedDialogUtils.AdRenderListener renderListener;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FullScreenAdWrapper wrapper;

    public SplashListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener, FeedDialogUtils.AdRenderListener renderListener) {
        this.wrapper = wrapper;
        this.interactionListener = interactionListener;
        this.renderListener = renderListener;
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        AdEventReporter.reportClick(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        AdEventReporter.reportClose(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClose();
            // The reward is granted after onAdClose whatever closeType is and however long the
            // splash was shown.
            interactionListener.onRewardVerify(true, 0, "");
        }

        if (renderListener != null) {
            // The close reaches the render listener through its failure callback with the reason
            // "tt onSplashAdClose".
            renderListener.onRenderFail("tt onSplashAdClose");
        }

        BLogger.d("UAD_SPLASH_LOG", "tt preLoadWfVideoAd slotId:" + wrapper.adInfo.slotId);
        // Preloading runs after the caller and the render listener are notified, whether or not a
        // listener is set.
        RewardAdDispatcher.preloadRewardVideoAd(wrapper.adInfo);
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        // No lastShowTime or display duration is recorded for this splash; only the show event is
        // reported.
        AdEventReporter.reportShow(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }
}
