// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): logger over android.util.Log, gated by
// the debug switch set at init; force writes regardless of it. Never throws.
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public final class BLogger {
    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        BLogger.debug = debug;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean force) {
        write(Log.DEBUG, tag, msg, force);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean force) {
        write(Log.ERROR, tag, msg, force);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, false);
    }

    private static void write(int priority, String tag, String msg, boolean force) {
        if (!debug && !force) {
            return;
        }
        try {
            Log.println(priority, tag != null ? tag : "UAD", msg != null ? msg : "null");
        } catch (RuntimeException ignored) {
        }
    }
}
