// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); init config, init answers success on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAdConfig {
    /** Price in cents that every Baidu stand-in ad reports through getECPMLevel(), read when the ad is made. */
    public static int standInEcpm = 1000;
    /** When set, native ads made afterwards are download ads of this package; empty: none. A test or the example may set it. */
    public static String standInAppPackage = "";

    private final BDAdInitListener initListener;

    BDAdConfig(BDAdInitListener initListener) {
        this.initListener = initListener;
    }

    public void init() {
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(initListener::success);
        }
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private BDAdInitListener initListener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(initListener);
        }
    }
}
