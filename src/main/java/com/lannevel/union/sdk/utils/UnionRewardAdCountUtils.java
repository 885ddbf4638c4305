/*
 * Increments a per-day counter in SharedPreferences, storing the day as yyyyMMdd beside the count.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.union.sdk.AdUnionTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reward / full-screen ads delivered today, kept in SharedPreferences. */
public final class UnionRewardAdCountUtils {
    private static final String SP_NAME = "union_reward_ad_count";

    public static synchronized void addRewardAdCount() {
        Context context = AdUnionTool.getAdTool().getContext();
        // Without a context nothing is counted.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A stored day other than today resets the base to 0, so the first call on a new day
        // writes 1.
        int count = day.equals(sp.getString("day", "")) ? sp.getInt("count", 0) : 0;
        sp.edit().putString("day", day).putInt("count", count + 1).apply();
    }
}
