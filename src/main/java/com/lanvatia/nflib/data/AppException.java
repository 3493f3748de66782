/*
 * Serves two roles: a checked exception tagged with a byte type and an int code, built through
 * static factories that classify network and parsing failures, and an uncaught-exception handler
 * built by createDefault. As a handler it writes a text crash report to the disk cache under
 * ERROR_TAG and then ends the process. If there is no throwable or no current activity, it passes
 * the crash on to the handler that was the default when it was created.
 */
package com.lanvatia.nflib.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSONException;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    private static final boolean DEBUG = false;
    public static final String ERROR_TAG = "errorNF";
    public final static byte TYPE_UNREACHABLE = 0x01;//url 无法访问
    /*
     * socket 通信失败
     */
    public final static byte TYPE_SOCKET = 0x02;
    /**
     * 服务器返回码错误
     */
    public final static byte TYPE_SERVER_CODE = 0x03;
    /**
     * 一般程序异常
     */
    public final static byte TYPE_EXCEPTION = 0x04;
    /**
     * 网络请求超时
     */
    public final static byte TYPE_TIMEOUT = 0x05;
    /**
     * IO 读写异常
     */
    public final static byte TYPE_IO = 0x06;
    /**
     * Unknown
     */
    public final static byte TYPE_UNKNOWN = 0x07;

    /**
     * Produced by fromServerError for JSON parsing failures.
     */
    public final static byte TYPE_SERVER_ERROR = 0x08;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private byte type;
    /**
     * Only forCode sets it, to the server's code; every other factory passes 0.
     */
    private int code;

    private AppException() {
        // Captured at construction, so create this handler after any handler it should defer to;
        // this constructor does not install itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public static AppException forCode(int code) {
        return new AppException(TYPE_SERVER_CODE, code, null);
    }

    /**
     * 一般运行时异常
     */
    public static AppException fromException(Exception e) {
        return new AppException(TYPE_EXCEPTION, 0, e);
    }

    /**
     * socket 通信异常
     */
    public static AppException fromSocket(Exception e) {
        return new AppException(TYPE_SOCKET, 0, e);
    }

    /**
     * 写 IO 异常
     */
    public static AppException fromNetwork(Exception e) {
        // UnknownHostException and ConnectException are IOExceptions, so they are tested first: a
        // ConnectException yields TYPE_UNREACHABLE, a SocketTimeoutException TYPE_IO and a non-IO
        // exception TYPE_UNKNOWN.
        if (e instanceof UnknownHostException
                || e instanceof ConnectException) {
            return new AppException(TYPE_UNREACHABLE, 0, e);
        } else if (e instanceof IOException) {
            return new AppException(TYPE_IO, 0, e);
        }
        return fromUnknown(e);
    }


    /**
     * 网络请求超时异常
     */
    public static AppException fromTimeout(Exception e) {
        return new AppException(TYPE_TIMEOUT, 0, e);
    }

    /**
     * JSON 解析异常
     */
    public static AppException fromServerError(JSONException object) {
        return new AppException(TYPE_SERVER_ERROR, 0, object);
    }

    public static AppException fromConnection(Exception e) {
        // Unlike fromNetwork, other socket errors map to TYPE_SOCKET and everything else, plain
        // IOExceptions included, to TYPE_EXCEPTION.
        if (e instanceof UnknownHostException
                || e instanceof ConnectException) {
            return new AppException(TYPE_UNREACHABLE, 0, e);
        } else if (e instanceof SocketException) {
            return fromSocket(e);
        }
        return fromException(e);
    }

    public static AppException fromUnknown(Exception e) {
        return new AppException(TYPE_UNKNOWN, 0, e);
    }


    /**
     * 获取APP异常崩溃处理对象
     */
    public static AppException createDefault() {
        return new AppException();
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // A false result from handleCrash hands the crash to the earlier handler, if one was
        // captured.
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleCrash(Throwable ex) {

        // Without a throwable or a current activity no report is written, and the crash is
        // declined.
        if (ex == null)
            return false;
        final ActivityStack mStack = ActivityStack.getInstance();
        final Activity context = mStack.currentActivity();
        if (context == null)
            return false;
        String html = buildReport(context, ex);// 获取异常报表
        Logger.warn("Exception-------", "崩溃信息: " + html + "");

        // ERROR_TAG serves as the cache key, and -1 selects the put without expiry in
        // CacheHelper.saveCache.
        CacheHelper.saveCache(html,ERROR_TAG, -1);
        mStack.exitApp(context);
        System.exit(0);
        return true;
    }

    private String buildReport(Context context, Throwable ex) {
        PackageInfo info = getPackageInfo2(context);
        StringBuffer buf = new StringBuffer();
        // Report lines: time, app version, OS release and model, message, then one line per stack
        // frame of the top throwable only.
        buf.append("Time: "
                + DateUtils.formatDateTime(System.currentTimeMillis()) + "\n");
        buf.append("Version: " + info.versionName + "(" + info.versionCode
                + ")\n");
        buf.append("Android: " + Build.VERSION.RELEASE + "("
                + Build.MODEL + ")\n");
        buf.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            buf.append(elements[i].toString() + "\n");
        }
        return buf.toString();
    }

    public PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm
                    .getPackageInfo(context.getPackageName(),
                            0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // An empty PackageInfo keeps buildReport from failing when the package is not found,
        // giving a null versionName and versionCode 0.
        return pi == null ? new PackageInfo() : pi;
    }
}
