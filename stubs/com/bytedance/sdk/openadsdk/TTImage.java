// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); an ad image, with no URL in the stand-in.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    TTImage() {
    }

    public String getImageUrl() {
        return null;
    }
}
