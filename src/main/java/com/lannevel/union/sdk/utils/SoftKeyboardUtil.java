/*
 * Runs a check on the main looper that re-posts itself and hides the current tracked activity's
 * soft keyboard every 500 ms, between a start call and a stop call. Start and stop are both posted
 * to the main handler. As a result the checking flag is only touched on the main thread, and calls
 * take effect in the order they were made.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * While a full-screen / reward / interstitial ad is shown, hides any soft keyboard that pops up
 * over it (checked on the main thread every 500 ms).
 */
public final class SoftKeyboardUtil {
    private static final long INTERVAL = 500L;
    private static final SoftKeyboardUtil sInstance = new SoftKeyboardUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The flag stops a second start from scheduling a second loop, and lets an already dequeued
     * run end without re-posting after stop.
     */
    private boolean checking;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!checking) {
                return;
            }
            try {
                hideKeyboard(UnionActivityUtils.getInstance().getCurrentActivity());
            } catch (Exception e) {
                // keep checking
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static SoftKeyboardUtil getInstance() {
        return sInstance;
    }

    public void startCheckKeyboardStatus() {
        handler.post(() -> {
            if (!checking) {
                checking = true;
                handler.post(check);
            }
        });
    }

    public void stopCheckKeyboardStatus() {
        handler.post(() -> {
            checking = false;
            handler.removeCallbacks(check);
        });
    }

    private static void hideKeyboard(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Hides the keyboard only when the focused view holds the input method. No window, no
        // focus or an inactive input all leave the keyboard alone.
        if (imm != null && focus != null && imm.isActive(focus)) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
