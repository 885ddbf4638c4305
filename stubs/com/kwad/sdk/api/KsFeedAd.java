// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); a feed ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends KsAd {

    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A new plain view; answers show on the listener set by then. */
    public View getFeedView(Context context) {
        feedView = new View(context);
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        return feedView;
    }

    /** Answers render success with the view last made by getFeedView (null before the first). */
    public void render(final AdRenderListener renderListener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                renderListener.onAdRenderSuccess(feedView);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }
}
