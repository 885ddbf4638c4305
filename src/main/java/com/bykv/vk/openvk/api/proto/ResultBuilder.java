package com.bykv.vk.openvk.api.proto;

/**
 * Defaults are false, code -1, no message and no values, so build() works with no setter called.
 */
public class ResultBuilder {
    private boolean success = false;

    private int code = -1;

    private String message = null;

    private ValueSet values = null;

    private ResultBuilder() {
    }

    public static final ResultBuilder create() {
        return new ResultBuilder();
    }

    /**
     * Each setter returns this builder, so calls chain; message and values may be set back to
     * null.
     */
    public ResultBuilder success(boolean success) {
        this.success = success;
        return this;
    }

    public ResultBuilder code(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder message(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder values(ValueSet values) {
        this.values = values;
        return this;
    }

    /**
     * Each call makes a new snapshot that later setters don't change; a null ValueSet is swapped
     * for ValueSetBuilder.create().build().
     */
    public Result build() {
        return new ResultImpl(this.success, this.code, this.message, (this.values == null)
                ? ValueSetBuilder.create().build() : this.values);
    }

    private static final class ResultImpl implements Result {
        private final boolean success;

        private final int code;

        private final String message;

        private final ValueSet values;

        private ResultImpl(boolean success, int code, String message, ValueSet values) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.values = values;
        }

        @Override
        public boolean isSuccess() {
            return this.success;
        }

        @Override
        public int code() {
            return this.code;
        }

        @Override
        public String message() {
            return this.message;
        }

        @Override
        public ValueSet values() {
            return this.values;
        }
    }
}
