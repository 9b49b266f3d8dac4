/*
 * Tracks device attitude from two sensors registered at game rate. Rotation-vector events
 * overwrite a 4x4 rotation matrix, and accelerometer events overwrite the gravity vector, but only
 * while enabled is true. Readers on other threads get copies or derived values under the same lock
 * as the sensor callback. start registers the listeners, but setEnabled(true) is still needed
 * before any reading changes. stop both unregisters and disables.
 */
package com.player.sensor2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 读取设备姿态: 旋转矢量传感器给出旋转矩阵与朝向, 加速度计给出重力方向
 */
public class SensorReader implements SensorEventListener {
    private SensorManager sensorManager;
    private boolean enabled = false;
    private float offset = 0;
    /**
     * Starts as identity, so getHeading and getRotationMatrix give a neutral pose before the first
     * rotation-vector event.
     */
    private final float[] rotationMatrix = new float[16];
    private final float[] acceleration = new float[3];
    private final float[] orientation = new float[3];

    public SensorReader() {
        android.opengl.Matrix.setIdentityM(rotationMatrix, 0);
    }

    /**
     * A sensor the device lacks is skipped silently; with neither present, all readings keep their
     * initial values.
     */
    public void start(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotation != null) {
            sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_GAME);
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 朝向的零点(度)
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * 设备朝向(度), 减去零点
     */
    public synchronized double getHeading() {
        // Azimuth is orientation[0] in radians, within about -PI..PI. For example, 1.0 rad with
        // offset 10 gives 57.3 - 10 = 47.3 degrees. No wrap is applied, so the result can fall
        // outside -180..180.
        SensorManager.getOrientation(rotationMatrix, orientation);
        return Math.toDegrees(orientation[0]) - offset;
    }

    public synchronized float[] getAcceleration() {
        // Copies keep callers from seeing later writes made by the sensor callback.
        return acceleration.clone();
    }

    public synchronized float[] getRotationMatrix() {
        return rotationMatrix.clone();
    }

    /**
     * 由重力方向得出的设备握持方向: 0 竖直, 1 左横, 2 右横, 3 倒置
     */
    public synchronized int getRotationMode() {
        // The axis with the larger gravity component decides. For example, (9.5, 1, 0) is
        // x-dominant and positive, giving 1, and (0.2, -9.7, 0) has negative y, giving 3. Ties and
        // the initial all-zero vector take the y branch and give 0.
        if (Math.abs(acceleration[0]) > Math.abs(acceleration[1])) {
            return acceleration[0] > 0 ? 1 : 2;
        }
        return acceleration[1] >= 0 ? 0 : 3;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (!enabled) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, acceleration, 0, 3);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
