package com.jj.base.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Open screens keyed by their layout id, so one screen can close another.
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager single = new ActivityTaskManager();
    private final Map<Integer, Activity> activities = new HashMap<Integer, Activity>();

    public static ActivityTaskManager getInstance() {
        return single;
    }

    public void putActivity(int key, Activity activity) {
        this.activities.put(key, activity);
    }

    /** Forgets the screen without finishing it; screens call this from onDestroy. */
    public void simpleRemoveActivity(int key) {
        this.activities.remove(key);
    }

    /** Forgets the screen and finishes it. */
    public void removeActivity(int key) {
        Activity activity = this.activities.remove(key);
        if (activity != null) {
            activity.finish();
        }
    }
}
