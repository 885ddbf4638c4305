// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); its proto bridge's read-only values keyed by int.
package com.bykv.vk.openvk.api.proto;

import java.util.Set;

public interface ValueSet {
    boolean containsKey(int key);

    int intValue(int key);

    int intValue(int key, int def);

    boolean isEmpty();

    Set<Integer> keys();

    int size();

    String stringValue(int key);

    String stringValue(int key, String def);
}
