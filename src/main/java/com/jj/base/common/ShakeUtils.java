/*
 * Listens to the accelerometer between onResume and onPause and calls the registered listener
 * whenever a single reading's overall magnitude passes the threshold. Callers must pair each
 * onResume with onPause, because the registration lasts until unregisterListener is called.
 */
package com.jj.base.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the phone from the accelerometer. The listener is registered in onResume and
 * removed in onPause.
 */
public class ShakeUtils implements SensorEventListener {
    /** m/s^2, gravity included. */
    private static final float SHAKE_THRESHOLD = 19f;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeUtils(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void onResume() {
        Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onPause() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude includes gravity, so a phone at rest reads about 9.8; a reading of (25, 0,
        // 9.8) gives about 26.9, above 19, and fires onShake. Each reading above the threshold
        // fires it again.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && this.onShakeListener != null) {
            this.onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
