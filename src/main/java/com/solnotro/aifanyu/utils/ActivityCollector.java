package com.solnotro.aifanyu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so that all of them can be finished at once.
 */
public class ActivityCollector {
    /**
     * Holds each activity until removeActivity or removeAll is called.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void removeAll() {
        // A copy, because finish() removes the activity from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities already finishing are not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once, without waiting for each activity to remove itself.
        activities.clear();
    }
}
