// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); only the start callback is used.
package com.kwad.sdk.api;

public class SdkConfig {

    final KsInitCallback startCallback;

    SdkConfig(Builder builder) {
        startCallback = builder.startCallback;
    }

    public static class Builder {
        private KsInitCallback startCallback;

        /**
         * Unlike the SDK's builder, this stub drops appId and every other value except the start
         * callback.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            startCallback = callback;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
