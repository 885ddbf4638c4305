// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); an interstitial ad.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends KsAd {

    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Answers show, then close, on the interaction listener. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdClosed();
                }
            }
        });
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();
    }
}
