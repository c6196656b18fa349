package com.jalrera.xumi.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (BaseActivity adds each one) so that they can all be finished
 * at once: on logout, on the exit dialog and when the app exits. Activities are held weakly and
 * the finished ones are dropped, so nothing needs to remove them.
 */
public class ActivityStack {
    private static ActivityStack instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityStack get() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a.isFinishing() || a == activity) {
                activities.remove(i);
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every activity added so far and empties the stack.
     */
    public synchronized void clear() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes all activities, then ends the app's process.
     */
    public void exit() {
        clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
