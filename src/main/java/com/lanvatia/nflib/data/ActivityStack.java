/*
 * Process-wide singleton that records activities in a static stack so other code, such as the
 * crash handler, can find the top activity or finish them all. Callers push activities and remove
 * them explicitly; exitApp finishes everything and then kills the process.
 */
package com.lanvatia.nflib.data;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activityStack;
    public boolean exiting;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 将当前Activity推入栈中
     */
    public void push(Activity activity) {
        // Pushing clears the exiting flag that exitApp sets.
        exiting = false;
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的)，栈为空时返回 null
     */
    public Activity currentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束指定的Activity
     */
    public void remove(Activity activity) {
        if (activity != null) {
            // Requires an earlier push, since the stack is only created there; finishAll has the
            // same precondition.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }

        }
        // Cleared after the loop so the indices stay valid while activities are finished.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        try {
            exiting = true;
            finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
