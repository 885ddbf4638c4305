/*
 * Bridges CSJ splash callbacks to a UnionSplashAd.InteractionListener: click, close and show are
 * each reported through AdEventReporter with the owning ad's adInfo, then forwarded. The report
 * happens even when no listener was supplied.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class CsjSplashListenerAdapter implements CSJSplashAd.SplashAdListener {
    /**
     * adInfo is read from the owner at each callback, so a later setAdInfo changes what is
     * reported.
     */
    final UnionSplashAdImpl outer;
    /**
     * Captured when render creates this adapter, so a later setInteractionListener on the ad does
     * not reach it.
     */
    final UnionSplashAd.InteractionListener listener;

    CsjSplashListenerAdapter(UnionSplashAdImpl outer, UnionSplashAd.InteractionListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        AdEventReporter.reportClick(outer.adInfo);
        if (listener != null) {
            // The CSJ splash view is passed on as the clicked view.
            listener.onAdClick(ad.getSplashView());
        }
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
        // Every close maps to onAdTimeOver, whatever closeType is.
        AdEventReporter.reportClose(outer.adInfo);
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        AdEventReporter.reportShow(outer.adInfo);
        if (listener != null) {
            listener.onAdShow(ad.getSplashView());
        }
    }
}
