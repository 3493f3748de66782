/*
 * Draws concentric circles that grow from the centre and fade out. start runs waveRunnable, which
 * adds a WaveCircle every speed ms while running is true and reposts itself. Each circle works out
 * its radius and alpha from its age. onDraw draws the live circles, removes those older than
 * duration, and redraws every 10 ms while any remain. stop only halts new waves, so existing ones
 * play out; clear drops them at once.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private Paint paint;

    private float initialRadius; //初始半径
    private float maxRadius; //最大半径
    private boolean hasMaxRadius;
    private float maxRadiusRate = 1.1f;
    private long duration = 6000; //波纹扩散完成的时间
    private int speed = 500; //水波创建的速度

    private long lastWaveTime; //最后一个水波的创建时间

    private boolean running;
    private List<WaveCircle> waves = new ArrayList<>(); //保存所有未执行完的波纹
    private Interpolator interpolator;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!hasMaxRadius) {
            // Without an explicit setMaxRadius, the radius comes from the smaller side: a 200 by
            // 300 view with rate 1.1 gives 200 × 1.1 / 2 = 110. setMaxRadiusRate only takes effect
            // on a later size change.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    public void setMaxRadiusRate(float rate) {
        this.maxRadiusRate = rate;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    {
        // This instance initializer runs before either constructor body, so the setters that use
        // paint work right after construction.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        interpolator = new LinearInterpolator();
    }


    /**
     * 启动水波纹动画
     */
    public void start() {
        // The running check stops a second start from posting a second chain of waveRunnable. The
        // first wave is added at once, on the calling thread.
        if (!running) {
            running = true;
            waveRunnable.run();
        }
    }

    /**
     * 停止水波纹动画
     */
    public void stop() {
        running = false;
    }

    /**
     * 清除屏幕
     */
    public void clear() {
        running = false;
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<WaveCircle> iterator = waves.iterator();
        while (iterator.hasNext()) {
            WaveCircle circle = iterator.next();
            float radius = circle.getRadius(); //获取当前应该绘制的半径
            // Age, not radius, decides removal, so a circle lasts for duration ms whatever the
            // interpolator returns.
            if (System.currentTimeMillis() - circle.createTime < duration) {
                paint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();
            }
        }
        if (waves.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    /**
     * 设置初始半径
     *
     * @param radius 水波初始半径
     */
    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    /**
     * 设置波纹扩散完成的时间，当水波的半径达到最大后从消失
     *
     * @param duration 单位毫秒
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置绘制的最大半径
     *
     * @param maxRadius 波纹最大半径
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        hasMaxRadius = true;
    }


    /**
     * 添加一个水波
     */
    private void addWave() {
        long localTime = System.currentTimeMillis();
        // A wave requested less than speed ms after the last one is dropped. lastWaveTime starts
        // at 0, so the first one passes.
        if (localTime - lastWaveTime < speed) { //如果距离上次创建波纹的时间小于波纹创建的速度,则丢掉这个波纹
            return;
        }
        WaveCircle circle = new WaveCircle();
        waves.add(circle);
        invalidate();
        lastWaveTime = localTime;
    }

    /**
     * 设置水波创建的速度
     *
     * @param speed 创建间隔，毫秒
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 设置插值器，默认为LinearInterpolator
     *
     * @see LinearInterpolator
     * 插值器，控制波纹的半径及透明度的变化
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    private class WaveCircle {
        private long createTime; //每个WaveCircle 创建的时间，用于计算透明度和半径

        WaveCircle() {
            createTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // With initialRadius 10, maxRadius 110, duration 6000 and the linear interpolator, a
            // circle 3000 ms old has percent 0.5. Its radius is 10 + 0.5 × 100 = 60, and its alpha
            // is (int)(255 − 127.5) = 127.
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - interpolator.getInterpolation(percent) * 255);
        }

        float getRadius() {
            float percent = (System.currentTimeMillis() - createTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }
    }

    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addWave();
                postDelayed(waveRunnable, speed);
            }
        }
    };
}
