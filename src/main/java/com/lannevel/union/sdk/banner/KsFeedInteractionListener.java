/*
 * Forwards ks template feed-ad clicks and shows to the optional interaction listener and to
 * AdEventReporter, tagging shows with source "ks"; the dislike and download-tip callbacks do
 * nothing.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

public final class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener {
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FullScreenAdWrapper wrapper;

    public KsFeedInteractionListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.wrapper = wrapper;
        this.interactionListener = interactionListener;
    }

    @Override
    public void onAdClicked() {
        BLogger.d("UAD_LOG", "快手模版信息流广告点击");
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
        // The click is reported after the caller is notified, with wrapper.adInfo as it stands at
        // click time.
        AdEventReporter.reportClick(wrapper.adInfo);
    }

    @Override
    public void onAdShow() {
        BLogger.d("UAD_LOG", "快手模版信息流广告展示");
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // The source tag is set before reporting; with a null adInfo it is skipped, but reportShow
        // still runs.
        if (wrapper.adInfo != null) {
            wrapper.adInfo.showSource = "ks";
        }
        AdEventReporter.reportShow(wrapper.adInfo);
    }

    @Override
    public void onDislikeClicked() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }
}
