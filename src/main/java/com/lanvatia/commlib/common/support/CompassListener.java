/*
 * Rotates an optional map marker to follow the device heading from the orientation sensor.
 * startListening registers this listener and stopListening removes it. Between the two calls,
 * onSensorChanged adds the screen rotation to the azimuth, wraps, throttles and filters the
 * result, and applies it to whatever marker setMarker last supplied.
 */
package com.lanvatia.commlib.common.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps2d.model.Marker;

/**
 * *描述: 指南针更新方向监听器 */
public class CompassListener implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private Context context;
    private Marker marker;
    /**
     * Last heading applied to the marker, after the wrap into -180..180; each new reading is
     * compared against it.
     */
    private float heading;//指南针方向
    private long lastUpdateMillis = 0;
    /**
     * Throttle window: a reading that arrives within 100 ms of the last applied update is dropped.
     * lastUpdateMillis only moves when the marker is updated, so dropped or tiny changes never
     * extend the window.
     */
    private final int minIntervalMs = 100;//更新指南针的时间间隔(ms)

    /**
     * 创建对象
     *
     * @param context
     */
    public CompassListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * 开始监听方向变化
     */
    public void startListening() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 停止监听方向变化
     */
    public void stopListening() {
        sensorManager.unregisterListener(this, sensor);
    }


    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - lastUpdateMillis < minIntervalMs)
            return;
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Java's % keeps the sign of the left operand. Azimuth 300 with rotation 90 gives 390
            // % 360 = 30. Azimuth 350 with rotation 0 stays 350, and the next step turns it into
            // -10.
            float direction = (event.values[0] + getDisplayRotation(context)) % 360;
            // restrict the rotation range to -180~180
            if (direction > 180) {
                direction -= 360;
            } else if (direction < -180) {
                direction += 360;
            }
            // Changes under 3 degrees are ignored: heading 10 and direction 12 return without
            // updating. A NaN direction fails this test, so it reaches the next line and is stored
            // as 0.
            if (Math.abs(heading - direction) < 3) {
                return;
            }
            heading = Float.isNaN(direction) ? 0 : direction;
            if (marker != null)
                marker.setRotateAngle(360 - heading);
            lastUpdateMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 计算屏幕旋转角度
     *
     * @param context
     * @return
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }
}
