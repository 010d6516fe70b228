package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hides the float ball while the phone lies face down: the accelerometer's z axis near -g means
 * face down (hide), near +g face up (show). The callback hears each change once.
 */
public class TurnHideSensorUtils implements SensorEventListener {
    private static final float FLIP_THRESHOLD = 8f;
    private static TurnHideSensorUtils instance;

    private SensorManager sensorManager;
    private SensorCallback callback;
    private Boolean hidden;

    public interface SensorCallback {
        void onReverseUp(boolean isHide);
    }

    private TurnHideSensorUtils() {
    }

    public static synchronized TurnHideSensorUtils getInstance() {
        if (instance == null) {
            instance = new TurnHideSensorUtils();
        }
        return instance;
    }

    /** Whether the device has an accelerometer (kept for registerSensor). */
    public boolean isSupportSensor(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void registerSensor(SensorCallback callback) {
        if (sensorManager == null) return;
        this.callback = callback;
        hidden = null;
        sensorManager.unregisterListener(this);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** Stops listening and drops the callback (the float ball is destroyed). */
    public void unregisterSensor() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        callback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        Boolean hide = z < -FLIP_THRESHOLD ? Boolean.TRUE : z > FLIP_THRESHOLD ? Boolean.FALSE : null;
        if (hide != null && !hide.equals(hidden)) {
            hidden = hide;
            if (callback != null) callback.onReverseUp(hide);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
