// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); a splash ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends KsAd {

    KsSplashScreenAd() {
    }

    /** A new plain view; answers show start, then show end, on the given listener. */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShowStart();
                    listener.onAdShowEnd();
                }
            }
        });
        return new View(context);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdClicked();

        void onAdShowEnd();

        void onSkippedAd();

        void onAdShowError(int code, String extra);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
