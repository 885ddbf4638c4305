// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); a self-rendered ad, home of its interaction listener type.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeAd extends StandInAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
    }
}
