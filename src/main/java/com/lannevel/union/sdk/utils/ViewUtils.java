/*
 * Removes an overlay view, found by tag, from the decor view of the current tracked activity. The
 * work is posted to the main looper, so callers on any thread are allowed.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Removes the tip overlays (tagged with the tags below) from the current activity's window. */
public final class ViewUtils {
    private static final String TAG_CLICK_VIEW_TIPS = "union_click_view_tips";
    private static final String TAG_FULL_COUNTDOWN_VIEW_TIPS = "union_full_countdown_view_tips";

    public static void removeClickViewTips() {
        removeTagged(TAG_CLICK_VIEW_TIPS);
    }

    public static void removeFullCountdownViewTips() {
        removeTagged(TAG_FULL_COUNTDOWN_VIEW_TIPS);
    }

    private static void removeTagged(final String tag) {
        // Because the removal is posted, it happens later, not before the call returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            if (activity == null || activity.getWindow() == null) {
                return;
            }
            // findViewWithTag returns the first match only, so a second overlay with the same tag
            // stays.
            View view = activity.getWindow().getDecorView().findViewWithTag(tag);
            // An overlay that is not found, or whose parent is not a ViewGroup, is left in place.
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }
}
