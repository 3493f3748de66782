/*
 * Declares the liveness-check contract: string action codes, integer status codes, a holder for
 * frame image bytes and a generic result callback, plus methods for setup, asynchronous start and
 * a debug toggle.
 */
package com.brivono.facelib.liveness;

import android.content.Context;

/**
 * 活体检验
 */
public interface FaceLivenessApi {
    // 检测视线左右移动
    String YAW_ACTION = "YAW";
    // 检测张嘴
    String MOUTH_ACTION = "MOUTH";
    // 检测点头
    String NOD_ACTION = "NOD";
    // 检测眨眼
    String BLINK_ACTION = "BLINK";
    // 无结果
    int NO_RESULT = -1;
    // 活体检测成功
    int STATUS_OK = 0;
    // 检测超时
    int STATUS_ERROR_TIMEOUT = 2;
    // 检测失败
    int STATUS_ERROR_FACE = 3;

    class LivenessFrame {
        // 图像数据
        public byte[] imageData;
    }

    /**
     * Generic so one callback shape can carry any result type; the asynchronous start uses it with
     * a LivenessFrame array.
     */
    interface Callback<T> {
        void onResult(int status, T results);
    }

    /**
     * 初始化参数设置
     */
    void initLiveness(int livenessMode, int acceptResult);

    /**
     * 人脸活体检测，异步模式
     */
    void startLivenessAsync(Context context, String actions, Callback<LivenessFrame[]> callback);

    /**
     * 启用debug模式
     * @param enabled true为启用，false为不启用
     */
    void setDebugEnabled(boolean enabled);
}
