// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): a splash ad of the maker's own exchange.
// The exchange serves no splash ads (there is no splash load), so no instance is ever made.
package com.lannevel.adx.sdk;

import android.view.View;

public class LiquidSplashAd {
    public void setInteractionListener(InteractionListener listener) {
    }

    public View getView() {
        return null;
    }

    public interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
