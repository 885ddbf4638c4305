/*
 * Contract for a loaded banner ad of any network: the load listener delivers a list of ads or an
 * error code and message, and each ad carries its AdInfo, price text, validity check and
 * show/click/close callbacks.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.List;

/** Banner ad of any network. */
public interface UnionBannerAd {
    AdInfo getAdInfo();

    void setAdInfo(AdInfo info);

    String getCpm();

    boolean isValid();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);

        void onError(int code, String msg);
    }

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }
}
