/*
 * Process-wide registry of activities, which add and remove themselves; finishAll finishes each
 * one and empties the list.
 */
package com.torvelix.droid;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so a new start screen can close all others.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates a copy because finish may lead an activity to call removeActivity, which would
        // change the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
