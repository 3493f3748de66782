/*
 * Implements the liveness contract as a process-wide singleton whose mode and context are kept in
 * static fields. initLiveness stores the mode and forwards acceptResult to LivenessDialog's static
 * setter. Both start paths post a centered LivenessDialog to the UI thread. The asynchronous path
 * returns results through the caller's callback and ignores repeat calls within one second.
 * detectBlocking parks the calling thread until the dialog's callback fires.
 */
package com.brivono.facelib.liveness;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.brivono.facelib.ui.LivenessDialog;
import com.brivono.facelib.util.DebugSwitch;
import com.brivono.facelib.util.Logger;

/**
 * 活体检测核心类
 */
public final class LivenessEngine implements FaceLivenessApi {
    /**
     * 活体检测模式
     */
    public static int livenessMode;
    /**
     * Replaced on every getInstance call, so it holds the most recent caller's context, not the
     * first one.
     */
    public static Context appContext;

    // 单例
    private static LivenessEngine instance = null;

    /*
     * 调用间隔与日志相关
     */
    private long lastStartTime = 0;
    private String logTag = "FaceLib";

    /**
     * The context argument is ignored; the context is kept only in the static field.
     */
    private LivenessEngine(Context callerContext) {

    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        DebugSwitch.enabled = enabled;
    }

    public static LivenessEngine getInstance(Context callerContext) {
        appContext = callerContext;
        if (instance == null) {
            instance = new LivenessEngine(callerContext);

        }

        return instance;
    }

    @Override
    public void initLiveness(int livenessMode, int acceptResult) {
        Logger.log(Log.INFO, logTag, "initLiveness start");
        LivenessEngine.livenessMode = livenessMode;
        LivenessDialog.setAcceptResult(acceptResult);
        Logger.log(Log.INFO, logTag, "initLiveness end");
    }

    /**
     * 活体检测阻塞模式，调用时请保证不出现逻辑死锁
     */
    public LivenessFrame[] detectBlocking(final Context c, final String actions) {
        // The single-element arrays let the anonymous callback write the result and the done flag,
        // because captured locals must be effectively final; lock guards both.
        final Object lock = new Object();
        final LivenessFrame[][] results = new LivenessFrame[1][];
        final boolean[] done = new boolean[1];

        Logger.uiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LivenessDialog d = new LivenessDialog(c, actions, new Callback<LivenessFrame[]>() {

                    // Only data is kept and status is dropped, so blocking callers get just the
                    // frames or null.
                    @Override
                    public void onResult(int status, LivenessFrame[] data) {
                        synchronized (lock) {
                            results[0] = data;
                            // Setting done under the lock lets the wait loop see completion even
                            // if the callback runs before wait starts.
                            done[0] = true;
                            lock.notify();
                        }
                    }
                });
                d.setGravity(Gravity.CENTER);
                d.show();
            }
        });


        synchronized (lock) {
            try {
                // Looping on done guards against spurious wakeups. If this runs on the UI thread,
                // it blocks the thread that must show the dialog, so the callback never arrives.
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // After an interrupt, execution falls through and returns results[0], which is
                // null if the callback has not fired.
                e.printStackTrace();
            }
            return results[0];
        }

    }

    @Override
    public void startLivenessAsync(final Context c, final String actions, final Callback<LivenessFrame[]> callback) {
        Logger.log(Log.INFO, logTag, "startLivenessAsync start");

        // 限制最短1秒的调用间隔
        long currentTime = System.currentTimeMillis();
        // Example: calls at 5000 ms and 5800 ms differ by 800, so the second returns silently
        // without calling the callback. A gap of exactly 1000 is also rejected.
        if (currentTime - this.lastStartTime <= 1000) {
            return;
        }
        this.lastStartTime = currentTime;

        Logger.uiHandler.runOnUiThread(c, new Runnable() {
            @Override
            public void run() {
                LivenessDialog d = new LivenessDialog(c, actions, callback);
                d.setGravity(Gravity.CENTER);
                d.show();
            }
        });

        Logger.log(Log.INFO, logTag, "startLivenessAsync end");
    }

    /**
     * Unlike initLiveness, this sets only LivenessDialog's mode, not the static livenessMode
     * field.
     */
    public void setMode(int livenessMode) {
        LivenessDialog.setMode(livenessMode);
    }
}
