/*
 * Offers static logging entry points at the verbose, debug, info and warn levels, taking an
 * activity, a class, a tag or only a message. Every body is empty, so callers' arguments are
 * evaluated and nothing else happens.
 */
package com.lanvatia.nflib.utils;

import android.app.Activity;

/**
 * 日志工具，各方法当前均不输出日志
 */
public class Logger {
    private static final String TAG = "nflog";

    public static void verboseActivity(Activity activity, String message) {
    }

    public static void verboseClass(Class<?> clazz, String message) {
    }

    public static void verbose(String message) {
    }

    public static void verbose(String tag, String message) {
    }

    public static void debugClass(Class<?> clazz, String message) {
    }

    public static void debug(String message) {
    }

    public static void debug(String tag, String message) {
    }

    public static void infoClass(Class<?> clazz, String message) {
    }

    public static void info(String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void warnClass(Class<?> clazz, String message) {
    }

    public static void warn(String message) {
    }

    public static void warn(String tag, String message) {
    }

    /**
     * The error level has only a tag-and-message form. There is no class-only or message-only
     * variant.
     */
    public static void error(String tag, String message) {
    }

}
