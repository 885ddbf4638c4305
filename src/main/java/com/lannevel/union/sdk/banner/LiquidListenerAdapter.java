/*
 * Forwards the four LiquidSplashAd interaction callbacks (click, show, skip and time over)
 * unchanged to a UnionSplashAd.InteractionListener. It does nothing when that listener is null.
 * Unlike the CSJ and ks paths, it reports no events itself.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;

final class LiquidListenerAdapter implements LiquidSplashAd.InteractionListener {
    final UnionSplashAdImpl outer;
    /**
     * Captured when render runs, so a listener set on the ad afterwards is not seen here.
     */
    final UnionSplashAd.InteractionListener listener;

    LiquidListenerAdapter(UnionSplashAdImpl outer, UnionSplashAd.InteractionListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onAdClick(View view) {
        if (listener != null) {
            listener.onAdClick(view);
        }
    }

    @Override
    public final void onAdShow(View view) {
        if (listener != null) {
            listener.onAdShow(view);
        }
    }

    @Override
    public final void onAdSkip() {
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    @Override
    public final void onAdTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }
}
