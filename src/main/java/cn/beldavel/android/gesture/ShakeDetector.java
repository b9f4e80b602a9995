package cn.beldavel.android.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shake event detector
 */
public final class ShakeDetector implements SensorEventListener {

	/** Sensor manager */
	private SensorManager sensorManager = null;

	/** Accelerometer sensor */
	private Sensor accelerometer = null;

	/** Shake threshold */
	public float threshold = 190;

	/** Required shake count within the shake window */
	public int requiredCount = 4;

	/** Max duration of shakes count to trigger shake event */
	public long windowMs = 1500;

	/** Minimum time after a triggered shake before the next one */
	public long cooldownMs = 1000;

	/** Minimum time to take next shake snapshot */
	public long minIntervalMs = 100;

	/** Timer when current shake action begins */
	private long firstShakeTime = 0;

	/** Shake count in current shake window */
	private long shakeCount = 0;

	/** Last time when shake trigger event */
	private long lastTriggerTime = 0;

	/** Time of the last sample */
	private long lastSampleTime;

	/** Max shake force */
	public float maxForce = 0;

	/** Shake listener */
	List<ShakeListener> listeners;

	private float accelX;
	private float accelY;
	private float accelZ;
	private float prevX;
	private float prevY;
	private float prevZ;

	/**
	 * Metered shake event detector
	 */
	public ShakeDetector(Context context) {
		// getDefaultSensor returns null on devices without an accelerometer.
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		listeners = new ArrayList<ShakeListener>();
	}

	public final void start() {
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public final void addListener(ShakeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Each start needs a matching stop, or the sensor registration stays active.
	 */
	public final void stop() {
		sensorManager.unregisterListener(this, accelerometer);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		Sensor sensor = event.sensor;

		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long timeNow = System.currentTimeMillis();
			// Samples closer together than minIntervalMs are skipped. The first sample always
			// passes because lastSampleTime starts at 0.
			if ((timeNow - lastSampleTime) > minIntervalMs) {
				long timeDiff = timeNow - lastSampleTime;
				lastSampleTime = timeNow;

				this.accelX = values[0];
				this.accelY = values[1];
				this.accelZ = values[2];
				// Change in the summed axis readings per ms, scaled by 10000. For example, sums of
				// 12 then 2 over 100 ms give 10 / 100 * 10000 = 1000, which is above 190.
				float speed = Math.abs(this.accelX + this.accelY + this.accelZ
						- this.prevX - this.prevY - this.prevZ)
						/ timeDiff * 10000;

				if (speed > threshold) {
					// Nothing is counted until cooldownMs has passed since the last trigger.
					if ((lastTriggerTime == 0)
							|| (timeNow - lastTriggerTime) > cooldownMs) {
						// A new window starts when none is open or the current one is older than
						// windowMs.
						if ((firstShakeTime == 0)
								|| (timeNow - firstShakeTime) > windowMs) {
							firstShakeTime = timeNow;
							shakeCount = 1;
						}
						else {
							shakeCount++;
							// With requiredCount 4, four fast samples within windowMs, the first
							// included, fire onShake once.
							if (shakeCount >= requiredCount) {
								lastTriggerTime = timeNow;

								if (speed > this.maxForce) {
									this.maxForce = speed;
								}

								for (ShakeListener listener : listeners) {
									listener.onShake();
								}

								// Reset so the next trigger needs a full new set of shakes.
								firstShakeTime = 0;
								shakeCount = 0;
							}
						}
					}
				}
				// The previous readings update on every accepted sample, shake or not.
				this.prevX = this.accelX;
				this.prevY = this.accelY;
				this.prevZ = this.accelZ;
			}
		}
	}
}
