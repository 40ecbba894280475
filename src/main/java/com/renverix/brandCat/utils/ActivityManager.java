/*
 * Keeps one process-wide stack of activities so any code can finish a single one or all of them.
 * Only activities registered through addActivity are reached by finishAllActivity.
 */
package com.renverix.brandCat.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用自己的 Activity 栈
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop, not inside it, avoids a ConcurrentModificationException from
        // changing the stack while it is being iterated.
        activityStack.clear();
    }
}
