// Stand-in for the Noah ad SDK (com.noah); an empty global config.
package com.noah.api;

public class GlobalConfig {

    GlobalConfig() {
    }

    public static class Builder {
        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
