/*
 * Contract for a reward video ad, shown with an Activity. Loaders deliver a single ad or an error
 * code and message. The ad exposes its AdInfo, price, waterfall sort, cache time and validity. Its
 * listener reports show, bar click, close, completion, error and skip, and reward verification
 * with a reward type, amount and name.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;

/** Reward video ad of any network. */
public interface UnionRewardVideoAd {
    void showRewardVideoAd(Activity activity);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    RewardAdInteractionListener getAdInteractionListener();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo info);

    String getCpm();

    String getWfSort();

    String getCacheTime();

    boolean isValid();

    String source();

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String msg);
    }

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        /** rewardType 2 = bidding reward, 1 = normal. */
        void onRewardVerify(boolean verify, int rewardType, int amount, String name);
    }
}
