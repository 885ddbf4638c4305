/*
 * Bridges ExpressResponse feed-ad events to the SDK caller and to event reporting. Clicks and
 * exposures go to the optional interaction listener and to AdEventReporter with the wrapper's
 * adInfo. Render results go to the optional FeedDialogUtils.AdRenderListener. A null check guards
 * each listener call, so either listener may be null.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.report.AdEventReporter;

public final class ExpressInteractionCallback implements ExpressResponse.ExpressInteractionListener {
    final FullScreenAdWrapper wrapper;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FeedDialogUtils.AdRenderListener renderListener;

    public ExpressInteractionCallback(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener, FeedDialogUtils.AdRenderListener renderListener) {
        this.wrapper = wrapper;
        this.interactionListener = interactionListener;
        this.renderListener = renderListener;
    }

    @Override
    public void onAdUnionClick() {

    }

    @Override
    public void onAdClick() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告点击");
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
        AdEventReporter.reportClick(wrapper.adInfo);
    }

    @Override
    public void onAdExposed() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告展示");
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        // Tags the exposure with source "ssp" before reporting so the show event carries the tag;
        // with a null adInfo the tag is skipped, but reportShow still runs with null.
        if (wrapper.adInfo != null) {
            wrapper.adInfo.showSource = "ssp";
        }
        AdEventReporter.reportShow(wrapper.adInfo);
    }

    @Override
    public void onAdRenderFail(View view, String message, int code) {
        if (renderListener != null) {
            // The failure text joins code and message, e.g. code 3 and "timeout" give "3:timeout".
            renderListener.onRenderFail(code + ":" + message);
        }
    }

    @Override
    public void onAdRenderSuccess(View view, float width, float height) {
        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }
}
