/*
 * Contract for an ad shown full screen through showFullScreenVideoAd with an Activity. Loaders
 * deliver one ad, not a list, or an error. The ad exposes its AdInfo, price, cache time, waterfall
 * sort, close and app flags. Its interaction listener reports show, bar click, close, completion,
 * video error, skip and reward verification.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;

/** Full-screen video ad (also feed/splash/interstitial ads shown full screen). */
public interface UnionFullScreenVideoAd {
    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    boolean isValid();

    String source();

    void setAdInfo(AdInfo info);

    AdInfo getAdInfo();

    String getId();

    boolean isClose();

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    String getCpm();

    String getCacheTime();

    String getWfSort();

    boolean isApp();

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String msg);
    }

    interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        /**
         * Unlike the reward ad's callback, this one takes no reward type, only the verify flag,
         * amount and name.
         */
        void onRewardVerify(boolean rewardVerify, int amount, String name);
    }
}
