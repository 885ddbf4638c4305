/*
 * Handles the tt full-screen video lifecycle. It reports show, click, completion, skip and close
 * to AdEventReporter and forwards each to the optional interaction listener. Show stamps
 * wrapper.lastShowTime, starts keyboard status checking and initialises AdAuthorizer with the
 * package name. Close turns the time since that stamp into a display duration, asks RewardChecker
 * for the reward, stops the checking and preloads the next reward video. When the vivo switch is
 * on, a second click, a skip, or a completed video with isClose on finishes the current activity.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.auth.AdAuthorizer;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.bidding.RewardChecker;

final class TtFullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private boolean rewardSkipped;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FullScreenAdWrapper wrapper;

    TtFullScreenListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.wrapper = wrapper;
        this.interactionListener = interactionListener;
    }

    @Override
    public void onAdShow() {
        AdEventReporter.reportShow(wrapper.adInfo);
        // The stamp is taken right after the show report; onAdClose measures display duration from
        // it.
        wrapper.lastShowTime = System.currentTimeMillis();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (wrapper.adInfo != null) {
            // Keyed by the ad's package name; skipped when adInfo is null.
            AdAuthorizer.initWithKey(wrapper.adInfo.packageName);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventReporter.reportClick(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }

        //点击两次后关闭页面
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            // vivoClickCount is static and reset to 0 by the tt constructors, so the count runs
            // from the latest tt wrapper: 0 to 1 on the first click, then 2 on the second, which
            // finishes the activity.
            wrapper.vivoClickCount++;
            if (wrapper.vivoClickCount >= 2) {
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void onAdClose() {
        // An exception at any step silently ends the rest of the close handling, e.g. if
        // reportClose throws, the caller gets neither onRewardVerify nor onAdClose.
        try {
            // e.g. shown at 2,000 ms and closed at 17,000 ms gives a duration of 15,000.
            long displayDuration = System.currentTimeMillis() - wrapper.lastShowTime;
            AdEventReporter.reportDisplayDuration(wrapper.adInfo, displayDuration);
            AdEventReporter.reportClose(wrapper.adInfo);
            // The reward depends only on adInfo and this duration; a positive result is reported
            // before the caller is told.
            boolean isReward = RewardChecker.checkReward(wrapper.adInfo, displayDuration);
            if (isReward) {
                AdEventReporter.reportReward(wrapper.adInfo);
            }

            if (interactionListener != null) {
                BLogger.d("UAD_LOG", "tt isReward:" + isReward);
                // The verdict reaches the caller before onAdClose, with 0 and an empty string as
                // the other arguments.
                interactionListener.onRewardVerify(isReward, 0, "");
                interactionListener.onAdClose();
            }

            // Preloading and stopping the keyboard check run even without an interaction listener.
            RewardAdDispatcher.preloadRewardVideoAd(wrapper.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoComplete() {
        AdEventReporter.reportVideoComplete(wrapper.adInfo);
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }

        //视频播放结束后关闭页面
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && AdTool.getAdTool().getAdxManager().isClose()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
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
