/*
 * The public overloads all fall into two private paths. Resource ids go through showRes, which
 * turns the id into text. Text goes through showText, which checks it, picks a context and hands
 * it to display on the main thread. display keeps the single toast on screen in the field current
 * and cancels it before showing the next one. Calls made without a context use BaseApplication's
 * context.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvatia.nflib.app.BaseApplication;

/**
 * 短提示工具。所有方法都可在任意线程调用，提示总在主线程显示；新的提示会替换还在显示的上一条。
 * ToastUtils2、ToastUtil 和 ToastHelper 是同一个工具的其他名字。
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted work always runs on the main
     * thread, whichever thread first touched the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside display, which runs only on the main thread, so it needs no
     * locking.
     */
    private static Toast current;

    /**
     * Protected so that the alias classes can extend it. They declare no members of their own.
     */
    protected ToastUtils() {
    }

    /**
     * This overload and those below differ only in name and in whether a context is passed. Each
     * one reaches showText or showRes with its arguments unchanged.
     */
    public static void show(CharSequence text) {
        showText(null, text);
    }

    public static void show(int resId) {
        showRes(null, resId);
    }

    public static void show(Context context, CharSequence text) {
        showText(context, text);
    }

    public static void show(Context context, int resId) {
        showRes(context, resId);
    }

    public static void showToast(CharSequence text) {
        showText(null, text);
    }

    public static void showToast(int resId) {
        showRes(null, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        showText(context, text);
    }

    public static void showToast(Context context, int resId) {
        showRes(context, resId);
    }

    public static void showRes(int resId) {
        showRes(null, resId);
    }

    public static void showMessage(CharSequence text) {
        showText(null, text);
    }

    public static void showText(CharSequence text) {
        showText(null, text);
    }

    public static void showWithContext(Context context, CharSequence text) {
        showText(context, text);
    }

    public static void showInContext(Context context, CharSequence text) {
        showText(context, text);
    }

    public static void showForActivity(Context context, CharSequence text) {
        showText(context, text);
    }

    private static void showRes(Context context, int resId) {
        Context ctx = appContext(context);
        // A resource id of 0 is never valid, so it shows nothing instead of letting getText throw.
        if (ctx == null || resId == 0) {
            return;
        }
        showText(ctx, ctx.getText(resId));
    }

    /**
     * Empty text shows nothing. The application context is used, so a toast started by a closing
     * activity still shows.
     */
    private static void showText(Context context, final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context ctx = appContext(context);
        if (ctx == null) {
            return;
        }
        // toString fixes the text at call time, even if the caller later changes a mutable
        // CharSequence such as a StringBuilder. Styling spans are dropped.
        final String message = text.toString();
        // On the main thread the toast shows at once. From any other thread it is posted, so it
        // appears after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(ctx, message);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    display(ctx, message);
                }
            });
        }
    }

    private static void display(Context ctx, String message) {
        // Cancelling the previous toast means a quick run of messages shows only the latest,
        // instead of queueing them one after another.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
        current.show();
    }

    private static Context appContext(Context context) {
        if (context != null) {
            // getApplicationContext may return null, in which case the given context is used as it
            // is.
            Context app = context.getApplicationContext();
            return app != null ? app : context;
        }
        // With no context passed in, the shared application context is used, and a null from it
        // makes the caller show nothing.
        return BaseApplication.getAppContext();
    }
}
