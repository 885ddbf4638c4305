/*
 * Contract for one loaded splash ad that may wrap a network's own object. Getters return the ssp,
 * ks, noah, gdt or tt splash object or a vivo view, and some have setters. render places the ad
 * into a given ViewGroup and returns a boolean. The load listener delivers a single ad or an
 * error. Its default methods let hosts opt into zoom-out without implementing it. The interaction
 * listener reports show, click, skip and dismissal.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/** One loaded splash ad of any network. */
public interface UnionSplashAd {
    AdInfo getAdInfo();

    void setAdInfo(AdInfo info);

    SplashAd getBdSplashAd();

    void setBdSplashAd(SplashAd ad);

    String getCacheTime();

    String getCpm();

    String getId();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    KsSplashScreenAd getKsSplashAd();

    com.noah.api.SplashAd getNoahSplashAd();

    void setNoahSplashAd(com.noah.api.SplashAd ad);

    SplashAD getSplashAD();

    void setSplashAd(SplashAD ad);

    CSJSplashAd getTTSplashAd();

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    String getWfSort();

    boolean isValid();

    /**
     * The caller supplies the container; the boolean is the implementation's own result of placing
     * the ad.
     */
    boolean render(ViewGroup viewGroup);

    String source();

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String msg);

        /** GDT zoom-out; only hosts that support it override these. */
        default void onZoomOut() {
        }

        default boolean isSupportZoomOut() {
            return false;
        }
    }

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        /** Splash dismissed (time over or closed). */
        void onAdTimeOver();
    }
}
