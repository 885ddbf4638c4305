// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); registering its views answers show, then a set video listener plays to the end.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final List<TTImage> images = new ArrayList<>();
    private VideoAdListener videoListener;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
        images.add(new TTImage());
    }

    /** One image, as the large image mode needs. */
    public List<TTImage> getImageList() {
        return images;
    }

    /** 3: one large image. */
    public int getImageMode() {
        return 3;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    public void setVideoAdListener(VideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        // Show and a whole video run arrive at once after registering, whether or not the view is
        // displayed; the real SDK reports show when the ad becomes visible and plays the video on
        // screen.
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdShow(TTFeedAd.this);
            }
            if (videoListener != null) {
                videoListener.onVideoLoad(TTFeedAd.this);
                videoListener.onVideoAdStartPlay(TTFeedAd.this);
                videoListener.onVideoAdComplete(TTFeedAd.this);
            }
        });
    }
}
