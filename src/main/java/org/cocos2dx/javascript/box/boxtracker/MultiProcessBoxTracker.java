package org.cocos2dx.javascript.box.boxtracker;

import android.util.Log;

import java.util.Map;

/**
 * Records a tracking event with its parameters. The analytics backend is not part of this code,
 * so the event goes to the log; a null map and null values are allowed.
 */
public final class MultiProcessBoxTracker {

    private static final String TAG = "BoxTracker";

    public static void onEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + (params == null ? "{}" : params.toString()));
    }
}
