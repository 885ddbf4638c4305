// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk); builds immutable ValueSets for its proto bridge, empty when nothing was put.
package com.bykv.vk.openvk.api.proto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * No put method: nothing in the project puts a value, so every build() is an empty set.
 */
public class ValueSetBuilder {
    private final Map<Integer, Object> values = new HashMap<>();

    private ValueSetBuilder() {
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    /**
     * Each call copies what was put so far; the set made does not change afterwards.
     */
    public ValueSet build() {
        return new ValueSetImpl(new HashMap<>(this.values));
    }

    private static final class ValueSetImpl implements ValueSet {
        private final Map<Integer, Object> values;

        private ValueSetImpl(Map<Integer, Object> values) {
            this.values = Collections.unmodifiableMap(values);
        }

        /** The value under key when it is of the given type, def otherwise. */
        private <T> T typedValue(int key, Class<T> type, T def) {
            Object value = this.values.get(key);
            return type.isInstance(value) ? type.cast(value) : def;
        }

        @Override
        public boolean containsKey(int key) {
            return this.values.containsKey(key);
        }

        @Override
        public int intValue(int key) {
            return intValue(key, 0);
        }

        @Override
        public int intValue(int key, int def) {
            return typedValue(key, Integer.class, def);
        }

        @Override
        public boolean isEmpty() {
            return this.values.isEmpty();
        }

        @Override
        public Set<Integer> keys() {
            return this.values.keySet();
        }

        @Override
        public int size() {
            return this.values.size();
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public String stringValue(int key, String def) {
            return typedValue(key, String.class, def);
        }
    }
}
