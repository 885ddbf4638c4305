/*
 * Counts dislike selections on a feed ad in the wrapper's dislikeCount and dismisses the feed
 * dialog once that count reaches two.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FeedDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final FullScreenAdWrapper wrapper;

    public FeedDislikeCallback(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {

        BLogger.d("UAD_LOG", "头条模版信息流dislike点击 i=" + position + "s=" + value + "enforce=" + enforce);
        wrapper.dislikeCount++;
        // The count lives on the wrapper, so every callback built for the same wrapper adds to it:
        // the first selection leaves it at 1 and the second reaches 2 and closes the dialog.
        if (wrapper.dislikeCount >= 2) {
            FeedDialogUtils.dismissFeedDialog();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }
}
