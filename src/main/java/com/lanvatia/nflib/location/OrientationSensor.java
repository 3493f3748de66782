/*
 * Listens to the device orientation sensor and forwards the azimuth to an OrientationListener when
 * it moves more than 1 degree from the previous event. start() registers at the UI delivery rate,
 * and stop() unregisters.
 */
package com.lanvatia.nflib.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * TYPE_ACCELEROMETER TYPE_MAGNETIC_FIELD 这2种类型的Sensor能把参数信息传递到
 * Sensor_ORIENTATION
 */
public class OrientationSensor implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastAzimuth;
    private OrientationListener listener;

    public OrientationSensor(Context ctx) {
        this.context = ctx;
    }

    /**
     * If the device has no orientation sensor, nothing is registered and no error is raised.
     */
    public void start() {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            // If you don't need the events to be delivered quickly, SENSOR_DELAY_UI is the best one to use.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * sensorManager is set only in start(), so stop() must follow a start() call.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        float[] values = event.values;
        if (type == Sensor.TYPE_ORIENTATION) {
            float azimuth = values[0];
            //当数值增加或减少超过1度时
            if (Math.abs(azimuth - lastAzimuth) > 1) {
                // The listener is called without a null check, so setListener must run before
                // start().
                listener.onOrientationChanged(azimuth);
            }
            lastAzimuth = azimuth;
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(float azimuth);
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }
}
