package com.selsavia.ftuappcore.tools;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Several callers register ids, each with its own sensitivity. The listener fires whenever the
 * lowest registered threshold is crossed, and the event carries no id.
 */
public class ShakeSensorManager implements SensorListener {

	/**
	 * Member & Inner Class
	 */
	public interface OnClapShakeListener {
		public void OnShakeEvent(int percent);
	}

	/**
	 * Member Constants
	 */
	private final float MAX = 23;
	private final float MARGIN = 5;

	/**
	 * Member variables
	 */
	private SensorManager mSensorManager;
	private float[] mLastPositiveValues = new float[3];
	private float[] mLastNegativeValues = new float[3];
	// Starts at the highest threshold a sensitivity can give (100 gives MAX + MARGIN)
	private float mMinimumPower = MAX + MARGIN;
	private float mDiffValue;
	private boolean mIsRegistered = false;
	private OnClapShakeListener mOnClapShakeListener;
	private Map<Integer, Float> mShakeList;

	// Temp variables
	private Map.Entry mPairs;
	/**
	 * These working variables are shared fields, so the methods using them must not run at the
	 * same time.
	 */
	private int axisIndex;
	private Iterator mIterator;

	/**
	 * Constructor
	 */
	public ShakeSensorManager(OnClapShakeListener listener, Context context) {
		mOnClapShakeListener = listener;

		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mShakeList = new HashMap<Integer, Float>();
	}

	/**
	 * Register the Sensor listener
	 */
	private void Register() {
		mIsRegistered = true;
		// With SENSOR_DELAY_FASTEST, onSensorChanged is called at the highest rate, so the
		// listener must return quickly.
		mSensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * Create Unique id and register it with required sensitivity
	 * 
	 * @param registerId
	 *            --> Unique id to register
	 * @param sensitivity
	 *            --> Required sensitivity for detection (expressed from 0 to 100)
	 */
	public void Register(int registerId, int sensitivity) {
		// do nothing if the id was already registered
		if (mShakeList.containsKey(registerId) == true) {
			return;
		}

		// user only can define 0-100 so convert in values output
		float calculated = (sensitivity / 100f * MAX) + MARGIN;
		// Maps 0–100 onto thresholds of 5–28. For example, sensitivity 50 gives 50/100*23+5 =
		// 16.5.
		mShakeList.put(registerId, calculated);

		// if the new register has minor value update the current min
		if (calculated < mMinimumPower) {
			mMinimumPower = calculated;
		}

		// if sensor never listen, listen
		if (mIsRegistered == false) {
			Register();
		}
	}

	/**
	 * Delete Unique id and if it is last required sensitivity, stop the sensor
	 * 
	 * @param registerId
	 *            --> Unique id to unregister
	 */
	public void Unregister(int registerId) {
		// remove id from the list
		mShakeList.remove(registerId);

		// if already no others event to trigger stop service
		if (mShakeList.size() <= 0) {
			Stop();
		} else // update the min value
		{
			// start at highest value and decrease
			mMinimumPower = MAX + MARGIN;
			mIterator = mShakeList.entrySet().iterator();
			while (mIterator.hasNext()) {
				mPairs = (Map.Entry) mIterator.next();
				// stored values are already converted thresholds
				float val = (Float) mPairs.getValue();
				if (val < mMinimumPower) {
					mMinimumPower = val;
				}
			}
		}
	}

	/**
	 * Stop snesor, remove all id's
	 */
	public void Stop() {
		// clear all
		mShakeList.clear();
		// set max value
		mMinimumPower = 100;
		// remember register status
		mIsRegistered = false;

		mSensorManager.unregisterListener(this);
	}

	/**
	 * Pause Sensor to listen without removing id's
	 */
	public void Pause() {
		// remember register status
		mIsRegistered = false;
		// Ids and thresholds are kept so that Resume can register again.
		mSensorManager.unregisterListener(this);
	}

	public void Resume() {
		// if not empty and not registered, register again
		if ((mShakeList.size() > 0) && (mIsRegistered == false)) {
			Register();
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		float power = 0;

		// The latest positive and latest negative reading are kept per axis, so their span
		// measures a swing across zero. For example, +13 then -9 gives 22-5 = 17, which meets
		// 16.5, and the percent is 17*100/23 = 73.
		for (axisIndex = 0; axisIndex <= 2; axisIndex++) {
			// split in two core Values
			if (values[axisIndex] < 0) {
				// collect values smaller 0
				mLastNegativeValues[axisIndex] = values[axisIndex];
			} else {
				// collect values greater 0
				mLastPositiveValues[axisIndex] = values[axisIndex];
			}

			// calculate the power
			mDiffValue = (mLastPositiveValues[axisIndex] - mLastNegativeValues[axisIndex]) - MARGIN;

			// if power is grater than minimum, a trigger event happened
			if (mDiffValue >= mMinimumPower) {
				// calculate the percentage
				power = (mDiffValue * 100) / MAX;
				// get int value
				int percentage = (int) power;

				// Trigger event
				mOnClapShakeListener.OnShakeEvent(percentage);

				// reset all
				for (axisIndex = 0; axisIndex <= 2; axisIndex++) {
					// Both arrays are cleared so the same swing is not reported twice. Reusing
					// axisIndex leaves it at 3, so the outer loop ends too.
					mLastNegativeValues[axisIndex] = 0;
					mLastPositiveValues[axisIndex] = 0;
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// do some cleanup
		Stop();

		// Stop also runs on garbage collection, but that timing is not guaranteed, so callers
		// should call Stop or Pause themselves.
		super.finalize();
	}
}
