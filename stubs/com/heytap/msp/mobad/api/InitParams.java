// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api); the params are accepted and not used.
package com.heytap.msp.mobad.api;

public class InitParams {
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAdvanceModel(int model) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
