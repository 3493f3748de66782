/*
 * Cancels an AsyncTask if one is given; a null task is ignored. mayInterruptIfRunning is true, so
 * a running worker thread is interrupted.
 */
package com.lanvatia.nflib.utils;

import android.os.AsyncTask;

/**
 * 任务处理
 */

public class TaskUtils {
    public static void cancelTask(AsyncTask<?, ?, ?> mTask) {
        if (null != mTask) {
            mTask.cancel(true);
        }
    }
}
