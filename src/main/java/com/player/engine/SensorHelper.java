package com.player.engine;

import android.app.Activity;
import android.content.Context;

import com.player.sensor2.SensorReader;

/**
 * The SensorHelper class gives static access to the device orientation sensors
 * through a shared SensorReader.
 *
 * @see com.player.sensor2.SensorReader
 */
public class SensorHelper {

	private static final String TAG = "SensorHelper";

	public static boolean enabled = false;
	private static Context context;
	static SensorReader sensor = new SensorReader();

	private static float PI = 3.1415927f;

	private class RotationMode {
		static final int ROTATION_0 = 0;
		static final int ROTATION_90 = 1;
		static final int ROTATION_180 = 2;
		static final int ROTATION_270 = 3;
	}

	private SensorHelper(Context context) {}

	public static SensorReader getSensor() {
		return sensor;
	}

	/**
	 * Starts the sensor acquisition.
	 * 
	 * @param ctx the activity whose display rotation is used to correct the readings
	 */
	public static void start(Context ctx) {
		sensor.start(ctx);
		context = ctx;
		sensor.setEnabled(true);
		setOffset(0);
	}

	/**
	 * Sets an offset for the zero position of the motion sensors.
	 * 
	 * @param offset the value for the sensor's zero position
	 */
	public static void setOffset(float offset) {
		if (sensor != null) {
			sensor.setOffset(offset);
		}
	}

	/**
	 * Gets the heading of the device.
	 * 
	 * @return the device's heading
	 */
	public static float getHeading() {
		if (sensor != null) {
			return (float) sensor.getHeading();
		}
		return 0;
	}

	/**
	 * Gets the orientation of the device derived from its rotation matrix.
	 * 
	 * @return an array of Euler angle values representing the current device orientation.
	 */
	public static float[] getOrientation() {
		if (sensor != null) {
			float[] mat = getRotationMatrix();
			if (mat == null) {
				return null;
			}
			float[] e = MathUtil.matrixToEuler(mat);

			return e;
		}
		return null;
	}

	/**
	 * Stops sensor readings.
	 */
	public static void stop() {
		if (sensor != null) {
			sensor.stop();
		}
	}

	/**
	 * @return the magnitude of the acceleration vector of the device
	 */
	public static float getMagnitude() {
		if (sensor != null) {
			float[] a = sensor.getAcceleration();
			return (float) Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
		}
		return 0;
	}

	static float[] getRotationMatrix() {
		float[] mat = new float[9];

		if (sensor != null) {
			float[] m = sensor.getRotationMatrix();
			int currRot = sensor.getRotationMode();
			int screenRot = 0;
			if (context != null) {
				screenRot = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
			}

			Matrix4 mat2 = new Matrix4(m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7],
										m[8], m[9], m[10], m[11], m[12], m[13], m[14], m[15]);

			switch (currRot) {
				case 0:
					if (screenRot == RotationMode.ROTATION_0 || screenRot == RotationMode.ROTATION_180) {
						mat2.setFirstTwoColumns(m[1], -m[0], m[5], -m[4], m[9], -m[8], m[13], -m[12]);
					}
					break;
				case 1:
					if (screenRot == RotationMode.ROTATION_0 || screenRot == RotationMode.ROTATION_180) {
						mat2.setFirstTwoColumns(m[1], -m[0], m[5], -m[4], m[9], -m[8], m[13], -m[12]);
					}
					// Apply 180 rot if the screen rotation is 270 degrees
					if (screenRot == RotationMode.ROTATION_270) {
						mat2 = MathUtil.multiplyMatrices(MathUtil.axisAngleMatrix(PI, 0, 0, 1), mat2);
					}
					break;
				case 2:
					if (screenRot == RotationMode.ROTATION_0 || screenRot == RotationMode.ROTATION_180) {
						mat2.setFirstTwoColumns(m[1], -m[0], m[5], -m[4], m[9], -m[8], m[13], -m[12]);
					}
					// Apply -180 rot if screen rotation is 270 degrees
					if (screenRot == RotationMode.ROTATION_270) {
						mat2 = MathUtil.multiplyMatrices(MathUtil.axisAngleMatrix(-PI, 0, 0, 1), mat2);
					}
					break;
				case 3:
					if (screenRot == RotationMode.ROTATION_0 || screenRot == RotationMode.ROTATION_180) {
						mat2.setFirstTwoColumns(m[1], -m[0], m[5], -m[4], m[9], -m[8], m[13], -m[12]);
					}
			}

			mat[0] = mat2.a;
			mat[1] = mat2.b;
			mat[2] = mat2.c;
			mat[3] = mat2.e;
			mat[4] = mat2.f;
			mat[5] = mat2.g;
			mat[6] = mat2.i;
			mat[7] = mat2.j;
			mat[8] = mat2.k;
		}

		return mat;
	}
}
