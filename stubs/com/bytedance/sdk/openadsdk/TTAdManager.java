// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); the ad manager that hands out loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** Application context from TTAdSdk.init, used when a loader is asked for with no context. */
    Context context;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context != null ? context : this.context);
    }
}
