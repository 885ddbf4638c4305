/*
 * Keeps a list of weak references to the app's activities, most recent last, fed by lifecycle
 * callbacks once register has run. Creation and each resume move an activity to the end, and
 * destruction removes it. Every removal pass also drops entries whose activity was collected.
 * Lookups scan from the end and skip finishing activities, and the not-ad lookup also skips
 * classes under the listed ad SDK package prefixes. All list access is synchronized on the
 * singleton.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the started activities of the app (registered by AdUnionTool.init). The ad SDKs' own pages
 * count as current activity, but not as "not ad" activity, which is the context for SDK loads.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * Each prefix is matched with startsWith against the activity's full class name.
     */
    private static final String[] AD_PACKAGES = {"com.bytedance.", "com.ss.android.", "com.qq.e.", "com.kwad.",
            "com.baidu.mobads", "com.sigmob.", "com.noah.", "com.heytap.", "com.opos."};
    private static final UnionActivityUtils sInstance = new UnionActivityUtils();

    // last resumed at the end
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Makes register idempotent: a second call, even with another Application, adds no further
     * callback.
     */
    private boolean registered;

    public static UnionActivityUtils getInstance() {
        return sInstance;
    }

    public synchronized void register(Application application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /**
     * Returns null when the list is empty or every entry is collected or finishing.
     */
    public synchronized Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public synchronized Activity getCurrentNotAdActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing() && !isAdActivity(a)) {
                return a;
            }
        }
        return null;
    }

    private static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String p : AD_PACKAGES) {
            if (name.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates backward so that removing index i does not shift entries still to be visited.
     */
    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    private synchronized void moveToTop(Activity activity) {
        // Removing first keeps each activity in the list at most once, so create followed by
        // resume leaves a single entry at the end. The nested synchronized call re-enters the lock
        // already held.
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
