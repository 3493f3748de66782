/*
 * Debug-only logging plus a handler bound to the main looper for work that must run on the UI
 * thread.
 */
package com.brivono.facelib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The face library's log, written only in debug mode (DebugSwitch.enabled), and its handler on the UI thread.
 */
public class Logger {

    /** Runs work on the main (UI) thread. */
    public static final UiHandler uiHandler = new UiHandler();

    /** priority as android.util.Log takes it (Log.INFO ...). */
    public static void log(int priority, String tag, String message) {
        if (DebugSwitch.enabled) {
            Log.println(priority, tag, message);
        }
    }

    /**
     * Built once as Logger.uiHandler; the constructor is package-private.
     */
    public static class UiHandler extends Handler {

        UiHandler() {
            super(Looper.getMainLooper());
        }

        /** Runs r now when called on the UI thread, else posts it there. */
        public void runOnUiThread(Runnable r) {
            // Comparing loopers tells whether the caller is already on the main thread; only then
            // does r run before this method returns.
            if (Looper.myLooper() == getLooper()) {
                r.run();
            } else {
                post(r);
            }
        }

        /** Runs r on the UI thread of the context's activity when it is one (Activity.runOnUiThread). */
        public void runOnUiThread(Context context, Runnable r) {
            // Activity.runOnUiThread also runs at once on the UI thread; other contexts fall back
            // to the main-looper handler.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(r);
            } else {
                runOnUiThread(r);
            }
        }
    }
}
