package com.lannevel.union.sdk.auth;

import android.text.TextUtils;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the install-attribution key (gdt package name, ssp download key, tt/ks cache key) of each
 * shown full-screen / reward ad with its show time, for install attribution. Nothing is gated on it.
 */
public final class AdAuthorizer {
    private static final int MAX_KEYS = 50;
    private static final Map<String, Long> shownKeys = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_KEYS;
        }
    };

    public static void initWithKey(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            synchronized (shownKeys) {
                shownKeys.remove(key);
                shownKeys.put(key, System.currentTimeMillis());
            }
            BLogger.d("UAD_LOG", "展示广告安装归因key " + key);
        } catch (Exception ignored) {
        }
    }
}
