// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); a draw (vertical video) ad with a plain view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getAdView() {
        return view();
    }

    public TTImage getIcon() {
        return null;
    }

    public TTImage getVideoCoverImage() {
        return null;
    }

    /** In seconds; the stand-in has no video. */
    public double getVideoDuration() {
        return 0;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void destroy() {
        setVideoAdListener(null);
    }
}
