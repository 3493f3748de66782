/*
 * Lazily caches the LivenessEngine singleton behind the FaceLivenessApi interface.
 */
package com.brivono.facelib.liveness;

import android.content.Context;

/**
 * 活体检测工厂类
 */
public class LivenessFactory {
    public static Context context;

    static FaceLivenessApi instance = null;

    /**
     * 获取单例
     */
    public static FaceLivenessApi getInstance(Context c) {
        // Updated on every call, but the engine receives this context only on the first call.
        context = c;
        if (instance == null) {
            instance = LivenessEngine.getInstance(context);
        }

        return instance;
    }
}
