// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); its proto bridge's call result.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
