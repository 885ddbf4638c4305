// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): tracking events go to the log (tag
// UAD_REPORT) instead of the maker's tracking server; the last ones are kept for reading back.
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReportHandler {
    private static final int MAX_RECENT = 100;
    private static final LinkedList<String> RECENT = new LinkedList<>();

    public static void onEvent(String event, Map<String, String> params) {
        try {
            String line = event + " " + params;
            synchronized (RECENT) {
                RECENT.add(line);
                if (RECENT.size() > MAX_RECENT) {
                    RECENT.removeFirst();
                }
            }
            BLogger.d("UAD_REPORT", line, true);
        } catch (RuntimeException e) {
            BLogger.e("UAD_REPORT", "onEvent " + event + " failed: " + e);
        }
    }

    /** The last events, oldest first, each as "name params". */
    public static List<String> recentEvents() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }
}
