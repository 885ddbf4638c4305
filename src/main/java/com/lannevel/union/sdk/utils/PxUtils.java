/*
 * Converts dp to px by screen density, rounding positive results to nearest.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;

public final class PxUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
