/*
 * Adapts ks feed render results to FeedDialogUtils.AdRenderListener, turning a failure into one
 * "code:msg" string and ignoring the rendered view; with a null render listener both callbacks do
 * nothing.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class KsFeedRenderListener implements KsFeedAd.AdRenderListener {
    final FeedDialogUtils.AdRenderListener renderListener;
    final FullScreenAdWrapper wrapper;

    public KsFeedRenderListener(FullScreenAdWrapper wrapper, FeedDialogUtils.AdRenderListener renderListener) {
        this.wrapper = wrapper;
        this.renderListener = renderListener;
    }

    @Override
    public void onAdRenderFailed(int code, String msg) {
        if (renderListener != null) {
            // e.g. code 2 with "no fill" gives "2:no fill".
            renderListener.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public void onAdRenderSuccess(View view) {
        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }
}
