// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); builds immutable ValueSets for its proto bridge, empty when nothing was put.
package com.bykv.u1298.u1298.u1298.u1298;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * No put method: nothing in the project puts a value, so every ᛓ() is an empty set.
 */
public class u16d3_2 {
    private final Map<Integer, Object> ኘ = new HashMap<>();

    private u16d3_2() {
    }

    public static u16d3_2 ኘ() {
        return new u16d3_2();
    }

    /**
     * Each call copies what was put so far; the set made does not change afterwards.
     */
    public ValueSet ᛓ() {
        return new u16d3_3(new HashMap<>(this.ኘ));
    }

    private static final class u16d3_3 implements ValueSet {
        private final Map<Integer, Object> ኘ;

        private u16d3_3(Map<Integer, Object> values) {
            this.ኘ = Collections.unmodifiableMap(values);
        }

        /** The value under key when it is of the given type, def otherwise. */
        private <T> T ᛓ(int key, Class<T> type, T def) {
            Object value = this.ኘ.get(key);
            return type.isInstance(value) ? type.cast(value) : def;
        }

        @Override
        public boolean containsKey(int key) {
            return this.ኘ.containsKey(key);
        }

        @Override
        public int intValue(int key) {
            return intValue(key, 0);
        }

        @Override
        public int intValue(int key, int def) {
            return ᛓ(key, Integer.class, def);
        }

        @Override
        public boolean isEmpty() {
            return this.ኘ.isEmpty();
        }

        @Override
        public Set<Integer> keys() {
            return this.ኘ.keySet();
        }

        @Override
        public int size() {
            return this.ኘ.size();
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public String stringValue(int key, String def) {
            return ᛓ(key, String.class, def);
        }
    }
}
