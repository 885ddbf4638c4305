// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); its proto bridge's read-only values keyed by int.
package com.bykv.vk.openvk.api.proto;

import java.util.Set;

public interface ValueSet {
    interface ValueGetter<T> {
        T get();
    }

    <T> T[] arrayValue(int key, Class<T> type);

    boolean booleanValue(int key);

    boolean booleanValue(int key, boolean def);

    boolean containsKey(int key);

    double doubleValue(int key);

    float floatValue(int key);

    float floatValue(int key, float def);

    int intValue(int key);

    int intValue(int key, int def);

    boolean isEmpty();

    Set<Integer> keys();

    long longValue(int key);

    long longValue(int key, long def);

    <T> T objectValue(int key, Class<T> type);

    int size();

    String stringValue(int key);

    String stringValue(int key, String def);
}
