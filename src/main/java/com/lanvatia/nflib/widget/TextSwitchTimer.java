/*
 * Shared timer that calls next() on one AdvTextSwitcher every interval milliseconds through a
 * Handler. start posts the loop; stop only sets paused, so the loop ends itself on its next tick
 * and then clears running.
 */
package com.lanvatia.nflib.widget;

import android.os.Handler;

/**
 * 自动切换文字的方法
 *
 */

public class TextSwitchTimer {
    private static volatile TextSwitchTimer instance = null;
    private int interval=1000;

    /**
     * Bound to the Looper of the thread that first calls getInstance, so ticks run on that thread.
     */
    public Handler handler = new Handler();

    private boolean running;
    private boolean paused;
    private AdvTextSwitcher switcher;

    private TextSwitchTimer() {
    }

    //获取单例
    public static TextSwitchTimer getInstance() {
        if (instance == null) {
            synchronized (TextSwitchTimer.class) {
                if (instance == null) {
                    instance = new TextSwitchTimer();
                }
            }
        }
        return instance;
    }

    public TextSwitchTimer setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Pauses the current loop before swapping switchers, so start must be called again.
     */
    public TextSwitchTimer setSwitcher(AdvTextSwitcher switcher) {
        stop();
        this.switcher = switcher;
        return this;
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (paused || switcher == null) {
                // 轮播已停止，允许 start() 重新投递
                running = false;
                return;
            }
            switcher.next();
            handler.postDelayed(this, interval);
        }
    };


    /**
     * After stop but before the pending tick, running is still true, so this only clears paused
     * and the pending loop carries on.
     */
    public void start() {
        paused = false;
        if (switcher == null) return;
        if (running) return;
        running = true;
        handler.postDelayed(scrollRunnable, interval);
    }

    public void stop() {
        paused = true;
    }

}
