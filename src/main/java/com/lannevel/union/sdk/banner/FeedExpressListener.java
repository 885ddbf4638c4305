/*
 * Routes TTNativeExpressAd template feed callbacks to the SDK caller and to reporting. Clicks and
 * shows go to the optional interaction listener and to AdEventReporter. Render success or failure
 * goes to the optional FeedDialogUtils.AdRenderListener. Unlike the ExpressResponse callback, it
 * also stamps wrapper.lastShowTime on show and logs each render result.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.report.AdEventReporter;

public final class FeedExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    final FullScreenAdWrapper wrapper;
    final FeedDialogUtils.AdRenderListener renderListener;

    public FeedExpressListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener, FeedDialogUtils.AdRenderListener renderListener) {
        this.wrapper = wrapper;
        this.interactionListener = interactionListener;
        this.renderListener = renderListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        BLogger.d("UAD_LOG", "头条模版信息流广告点击");
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
        AdEventReporter.reportClick(wrapper.adInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        BLogger.d("UAD_LOG", "头条模版信息流广告展示");
        // Records the show moment on the shared wrapper; the full-screen close handlers in this
        // package measure display duration from wrapper.lastShowTime.
        wrapper.lastShowTime = System.currentTimeMillis();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (wrapper.adInfo != null) {
            // The show source becomes "tt" before reportShow; with a null adInfo this is skipped,
            // but the show is still reported.
            wrapper.adInfo.showSource = "tt";
        }
        AdEventReporter.reportShow(wrapper.adInfo);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderFail：" + msg);
        if (renderListener != null) {
            // The failure text is "code:msg", e.g. 40 and "bad" give "40:bad".
            renderListener.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderSuccess");
        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }
}
