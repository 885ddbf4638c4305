/*
 * Implements the ExpressResponse download-window listener with all six callbacks empty, so the
 * download, permission and privacy windows and the function or privacy clicks trigger nothing in
 * this SDK.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class ExpressDownloadWindowListener implements ExpressResponse.ExpressAdDownloadWindowListener {
    final FullScreenAdWrapper wrapper;

    public ExpressDownloadWindowListener(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void adDownloadWindowShow() {

    }

    @Override
    public void adDownloadWindowClose() {

    }

    @Override
    public void onADPermissionShow() {

    }

    @Override
    public void onADPermissionClose() {

    }

    @Override
    public void onADFunctionClick() {

    }

    @Override
    public void onADPrivacyClick() {

    }
}
