/*
 * Keeps a static list of activities that callers add and remove, so finishAll can close every one
 * at once.
 */
package com.qualezo.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so that logging out or leaving can close them all.
 */
public class ManageActivity {
    /**
     * Holds strong references, so an activity stays in memory until removeActivity or finishAll
     * drops it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy, so a removeActivity call made while finishing cannot change the list
        // under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
