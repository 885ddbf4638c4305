/*
 * Contract for a draw video ad of any network: the load listener delivers a list or an error code
 * and message. Each ad exposes its AdInfo, price, cache time and waterfall sort, plus a view from
 * getDrawView. It also has three listener kinds, for interaction and render results, video
 * playback progress and custom item clicks, and release, destroy and resume calls for its
 * lifecycle.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.List;

/** Draw (vertical full-screen feed) video ad. */
public interface UnionDrawVideoAd {
    void setAdInfo(AdInfo info);

    AdInfo getAdInfo();

    String getCpm();

    String getCacheTime();

    View getDrawView();

    String getId();

    int getProType();

    String source();

    String getSource();

    String getTitle();

    /** Seconds. */
    double getVideoDuration();

    String getWfSort();

    void render();

    boolean isValid();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void release();

    void destroy();

    void resume();

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String msg);
    }

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /**
         * Render success reports the rendered view together with its width and height as floats.
         */
        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int code, int extra);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        /**
         * Progress is reported as a current value and a total, both longs.
         */
        void onProgressUpdate(long current, long total);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }
}
