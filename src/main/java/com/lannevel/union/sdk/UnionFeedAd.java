/*
 * Contract for one feed ad that may wrap any of several networks' native objects. It has a getter,
 * and in some cases a setter, for each: the gdt express view, the ks feed ad, the noah native ad,
 * the ssp express and native responses and the tt express ad. Loaders report results through
 * UnionFeedAdListener as a list or an error. Callers set click views, render, and then take the
 * view from getView. InteractionListener covers show, click, close, completion and errors, along
 * with download progress and install states. DislikeCallback reports which option was picked, by
 * position and value.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.noah.api.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/** One feed (native / express) ad of any network. */
public interface UnionFeedAd {
    AdInfo getAdInfo();

    void setAdInfo(AdInfo info);

    String getCacheTime();

    String getCpm();

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback callback);

    NativeExpressADView getGdtExpressFeedAd();

    void setGdtExpressFeedAd(NativeExpressADView view);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    KsFeedAd getKsFeedAd();

    void setKsFeedAd(KsFeedAd ad);

    NativeAd getNoahFeedAd();

    String getSource();

    ExpressResponse getSspExpressFeedAd();

    NativeResponse getSspFeedAd();

    void setSspFeedAd(NativeResponse response);

    String getTitle();

    TTNativeExpressAd getTtNativeExpressAd();

    void setTtNativeExpressAd(TTNativeExpressAd ad);

    int getType();

    View getView();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setClickViews(List<View> clickViews);

    String source();

    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String msg);
    }

    interface InteractionListener {
        void onShow();

        void onClick();

        void onClose();

        void onComplete();

        void onError(int code, String msg);

        /**
         * Download callbacks carry total and current byte counts; finished reports only the total.
         */
        void onDownloadActive(long totalBytes, long currBytes);

        void onDownloadFailed(long totalBytes, long currBytes);

        void onDownloadFinished(long totalBytes);

        void onDownloadPaused(long totalBytes, long currBytes);

        void onIdle();

        void onInstalled();
    }

    interface DislikeCallback {
        /**
         * The chosen option is passed as both its position and its text value.
         */
        void onSelected(int position, String value);

        void onShow();
    }
}
