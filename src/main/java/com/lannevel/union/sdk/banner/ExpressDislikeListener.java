/*
 * Supplies the dislike callbacks that an ExpressResponse ad needs; all three handlers have empty
 * bodies, so dislike window events and chosen reasons have no effect here.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class ExpressDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final FullScreenAdWrapper wrapper;

    public ExpressDislikeListener(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onDislikeWindowShow() {

    }

    @Override
    public void onDislikeItemClick(String reason) {

    }

    @Override
    public void onDislikeWindowClose() {

    }
}
