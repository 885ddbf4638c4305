// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); render answers render success and show, then a set video listener plays to the end
// (pausing and resuming on the way when TTAdSdk.standInPauses is set).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd extends StandInAd {
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getExpressAdView() {
        return view();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * The callback is dropped here; the real SDK shows its dislike dialog and reports the choice
     * to it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** Answers with the express size the AdSlot asked for. */
    public void render() {
        // No layout happens here and show follows at once; the real SDK reports show only when the
        // view is on screen.
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view(), slot.expressWidth, slot.expressHeight);
                listener.onAdShow(view(), getInteractionType());
            }
            if (videoListener != null) {
                videoListener.onVideoLoad();
                videoListener.onVideoAdStartPlay();
                if (TTAdSdk.standInPauses) {
                    videoListener.onVideoAdPaused();
                    videoListener.onVideoAdContinuePlay();
                    videoListener.onVideoAdPaused();
                }
                videoListener.onVideoAdComplete();
            }
        });
    }

    public void destroy() {
        listener = null;
        videoListener = null;
    }
}
