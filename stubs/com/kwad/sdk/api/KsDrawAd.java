// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); a draw (vertical video) ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends KsAd {

    private AdInteractionListener listener;

    KsDrawAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * A new plain view; answers show, play start (then pause, resume and pause when KsAdSDK.standInPauses is set),
     * then play end, on the listener set by then.
     */
    public View getDrawView(Context context) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                    if (KsAdSDK.standInPauses) {
                        listener.onVideoPlayPause();
                        listener.onVideoPlayResume();
                        listener.onVideoPlayPause();
                    }
                    listener.onVideoPlayEnd();
                }
            }
        });
        return new View(context);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
