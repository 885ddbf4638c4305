/*
 * Dismisses the feed dialog through FeedDialogUtils whenever an ExpressResponse ad reports a
 * close, whatever response object the callback passes in.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class ExpressCloseCallback implements ExpressResponse.ExpressCloseListener {
    final FullScreenAdWrapper wrapper;

    public ExpressCloseCallback(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdClose(ExpressResponse expressResponse) {
        FeedDialogUtils.dismissFeedDialog();
    }
}
