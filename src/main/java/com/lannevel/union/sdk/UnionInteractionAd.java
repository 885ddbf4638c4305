/*
 * Contract for an interstitial ad that may wrap a network's own object. Getters return the ssp
 * express interstitial, the ks interstitial, the tt full-screen video or the gdt unified
 * interstitial. Loaders deliver a list or an error code and message. The interaction listener
 * reports show, click, close and render failure with a message and code.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/** Interstitial ad of any network. */
public interface UnionInteractionAd {
    AdInfo getAdInfo();

    void setAdInfo(AdInfo info);

    ExpressInterstitialAd getBdExpressInterstitialAd();

    KsInterstitialAd getKsInterstitialAd();

    TTFullScreenVideoAd getTTFullScreenVideoAd();

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    interface UnionInteractionAdListener {
        void onLoad(List<UnionInteractionAd> ads);

        void onError(int code, String msg);
    }

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderFail(View view, String msg, int code);
    }
}
