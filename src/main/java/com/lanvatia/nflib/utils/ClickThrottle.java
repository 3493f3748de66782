/*
 * Detects repeated clicks through one static timestamp shared by both overloads, so a call to
 * either overload affects the other. A call counts as rapid only when it comes within the interval
 * after the last accepted call, and a rapid call does not move the timestamp.
 */
package com.lanvatia.nflib.utils;

public class ClickThrottle {
    public static long lastTime = 0;
    private static final int THROTTLE_INTERVAL = 1200;

    /**
     * 是否是快速点击 1200ms
     */
    public synchronized static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long tmp = currentTime - lastTime;
        // The first call sees lastTime 0, so the gap is huge and the call is accepted. A gap of 0
        // ms, meaning the same millisecond, is also accepted, not throttled.
        if (0 < tmp && tmp < THROTTLE_INTERVAL) {
            return true;
        }
        lastTime = currentTime;
        return false;
    }

    /**
     * 是否是快速点击
     *
     * @param time 当前设置的时间
     * @return
     */
    public synchronized static boolean isRapidClick(int time) {
        long currentTime = System.currentTimeMillis();
        long tmp = currentTime - lastTime;
        // With time 500 and a previous accepted click 300 ms ago, tmp is 300, so the click is
        // rapid and lastTime is unchanged.
        if (0 < tmp && tmp < time) {
            return true;
        }
        lastTime = currentTime;
        Logger.warn("time", "" + System.currentTimeMillis());
        return false;
    }
}
