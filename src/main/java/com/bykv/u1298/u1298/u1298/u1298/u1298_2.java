package com.bykv.u1298.u1298.u1298.u1298;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Defaults are false, code -1, no message and no values, so ᛓ() works with no setter called.
 */
public class u1298_2 {
    private boolean ኘ = false;

    private int ᛓ = -1;

    private String ᗋ = null;

    private ValueSet ਗ਼ = null;

    private u1298_2() {
    }

    public static final u1298_2 ኘ() {
        return new u1298_2();
    }

    /**
     * Overloads are picked by argument type; a bare null literal is ambiguous between the String
     * and ValueSet forms.
     */
    public u1298_2 ኘ(boolean success) {
        this.ኘ = success;
        return this;
    }

    public u1298_2 ኘ(int code) {
        this.ᛓ = code;
        return this;
    }

    public u1298_2 ኘ(String message) {
        this.ᗋ = message;
        return this;
    }

    public u1298_2 ኘ(ValueSet values) {
        this.ਗ਼ = values;
        return this;
    }

    /**
     * Each call makes a new snapshot that later setters don't change; a null ValueSet is swapped
     * for u16d3_2.ኘ().ᛓ().
     */
    public Result ᛓ() {
        return new u1298_3(this.ኘ, this.ᛓ, this.ᗋ, (this.ਗ਼ == null)
                ? u16d3_2.ኘ().ᛓ() : this.ਗ਼);
    }

    private static final class u1298_3 implements Result {
        private final boolean ኘ;

        private final int ᛓ;

        private final String ᗋ;

        private final ValueSet ਗ਼;

        private u1298_3(boolean success, int code, String message, ValueSet values) {
            this.ኘ = success;
            this.ᛓ = code;
            this.ᗋ = message;
            this.ਗ਼ = values;
        }

        @Override
        public boolean isSuccess() {
            return this.ኘ;
        }

        @Override
        public int code() {
            return this.ᛓ;
        }

        @Override
        public String message() {
            return this.ᗋ;
        }

        @Override
        public ValueSet values() {
            return this.ਗ਼;
        }
    }
}
