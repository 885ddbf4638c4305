/*
 * Reads the screen size and converts between px and dp using the display metrics of the given
 * context's resources.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.lannevel.union.sdk.AdUnionTool;

public final class UIUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds: 10.3 dp at density 2 gives (int)(20.6 +
        // 0.5) = 21 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen height in dp (pairs with getScreenWidthDp); a null activity falls back to the app context. */
    public static float getHeight(Activity activity) {
        // Returns 0 when the activity and the tool's context are both null.
        Context context = activity != null ? activity : AdUnionTool.getAdTool().getContext();
        if (context == null) {
            return 0;
        }
        return px2dip(context, getScreenHeightInPx(context));
    }
}
