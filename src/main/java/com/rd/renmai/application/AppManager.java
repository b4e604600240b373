/*
 * A process-wide single instance that tracks open activities in a Stack, used here only as an
 * ordered list for adding, removing and looping. finishActivity removes before finishing, and
 * finishAllActivity empties the stack before finishing anything.
 */
package com.rd.renmai.application;

import android.app.Activity;

import com.rd.renmai.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open activities. An activity already held is not added twice.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the stack once, even if it is added again.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }

    /** Finishes every held activity and empties the stack at once. */
    public void finishAllActivity() {
        // Copying and clearing first means removals made while activities are finishing cannot
        // change the list being looped over.
        List<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    public int activitysize() {
        return activityStack.size();
    }

    public void ShowClass() {
        for (Activity activity : activityStack) {
            LogUtils.i("activity: " + activity.getClass().getSimpleName());
        }
    }
}
