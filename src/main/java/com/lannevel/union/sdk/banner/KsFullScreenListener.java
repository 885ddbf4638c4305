/*
 * Handles the ks full-screen video lifecycle. It reports show, click, completion, skip, play
 * errors and close to AdEventReporter and forwards each to the optional interaction listener. Show
 * stamps wrapper.lastShowTime, starts keyboard status checking and initialises AdAuthorizer with
 * the package name. Close measures display duration from that stamp, decides the reward through
 * RewardChecker, stops the checking and preloads the next reward video. When the vivo switch in
 * AdTool's ADX manager is on, a skip, or a finished video with isClose also on, finishes the
 * current activity.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.auth.AdAuthorizer;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.bidding.RewardChecker;

final class KsFullScreenListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private boolean rewardSkipped;
    private boolean clickReported;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FullScreenAdWrapper wrapper;

    KsFullScreenListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.wrapper = wrapper;
        this.interactionListener = interactionListener;
    }

    @Override
    public void onAdClicked() {
        AdEventReporter.reportClick(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        // For app ads, the first click is also reported as a download start and registers the
        // install listener under packageName. clickReported stops later clicks from repeating this.
        if (wrapper.adInfo.needInstallTrack && !this.clickReported) {
            AdEventReporter.reportDownloadStart(wrapper.adInfo);
            KsAdHelper.addInstallListener(wrapper.adInfo.packageName, wrapper.adInfo);
            this.clickReported = true;
        }
    }

    @Override
    public void onPageDismiss() {
        // An exception at any step silently ends the rest of the close handling, e.g. if
        // reportClose throws, the caller gets neither onRewardVerify nor onAdClose.
        try {
            // Duration counts from the stamp set in onVideoPlayStart: shown at 1,000 ms and
            // dismissed at 31,000 ms gives 30,000.
            long displayDuration = System.currentTimeMillis() - wrapper.lastShowTime;
            // Duration and close are reported before the reward decision, so they are sent
            // whatever that decision is.
            AdEventReporter.reportDisplayDuration(wrapper.adInfo, displayDuration);
            AdEventReporter.reportClose(wrapper.adInfo);
            // RewardChecker decides from adInfo and the duration; a positive result is reported
            // before the caller hears of it.
            boolean isReward = RewardChecker.checkReward(wrapper.adInfo, displayDuration);
            if (isReward) {
                AdEventReporter.reportReward(wrapper.adInfo);
            }

            if (interactionListener != null) {
                BLogger.d("UAD_LOG", "ks isReward:" + isReward);
                // The reward verdict reaches the caller before onAdClose, with 0 and an empty
                // string as the other arguments.
                interactionListener.onRewardVerify(isReward, 0, "");
                interactionListener.onAdClose();
            }

            // Preloading runs even when no interaction listener is set.
            RewardAdDispatcher.preloadRewardVideoAd(wrapper.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Play errors are reported under the fixed code 60009, with both ints joined as "code:extra".
        AdEventReporter.reportError(wrapper.adInfo.slotId, "ks", 60009, code + ":" + extra);
        if (interactionListener != null) {
            interactionListener.onVideoError();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }
        // Finishes the current activity only when both the vivo and close switches are on.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && AdTool.getAdTool().getAdxManager().isClose()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public void onVideoPlayStart() {
        AdEventReporter.reportShow(wrapper.adInfo);
        wrapper.lastShowTime = System.currentTimeMillis();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // Keyboard checking started here is stopped in onPageDismiss.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (wrapper.adInfo != null) {
            AdAuthorizer.initWithKey(wrapper.adInfo.packageName);
        }
    }

    @Override
    public void onSkippedVideo() {
        AdEventReporter.reportSkip(wrapper.adInfo);
        this.rewardSkipped = true;
        if (interactionListener != null) {
            interactionListener.onSkippedVideo();
        }
        // With the vivo switch on, a skip finishes the current activity without checking isClose.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }
}
