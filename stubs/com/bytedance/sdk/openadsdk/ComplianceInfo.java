// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); the app info of a download ad.
package com.bytedance.sdk.openadsdk;

public interface ComplianceInfo {
    String getPackageName();
}
