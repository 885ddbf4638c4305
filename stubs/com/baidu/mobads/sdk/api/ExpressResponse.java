// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); a loaded express feed ad and its listeners.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;

public interface ExpressResponse {
    View getExpressAdView();

    boolean isAdAvailable();

    void render();

    String getECPMLevel();

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setAdCloseListener(ExpressCloseListener listener);

    void setAdPrivacyListener(ExpressAdDownloadWindowListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String message, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        default void onADFunctionClick() {
        }
    }
}
