/*
 * Watches the accelerometer and vibrates when the phone is shaken harder than a user-chosen
 * threshold. onCreate builds the whole screen in code: an orientation-lock checkbox, a live
 * reading, and a 0 to 255 seek bar whose progress is the threshold. onResume registers the
 * activity for accelerometer events and onPause removes it, so readings arrive only while the
 * screen is in front. Each accepted event writes a score into a five-slot ring. The ring's mean,
 * capped at 255, is shown and compared against the seek bar position.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class SensorShakeActivity extends Activity implements SensorEventListener {

	/**
	 * Threshold that the seek bar and its label start at before the user moves the bar.
	 */
	private final int DEFAULT_VALUE = 80;
	private CustomTitleBar mTitleBar;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	/**
	 * Time of the last accepted sample in milliseconds. It starts at 0, so the first interval is
	 * the whole clock value and the first score rounds to about 0.
	 */
	private long mLastTime;
	/**
	 * Axis values of the last accepted sample, all starting at 0.
	 */
	private float mLastX, mLastY, mLastZ;
	private float mSpeed;
	/**
	 * Ring of the five latest scores. Slots not yet written stay 0, so the mean climbs gradually
	 * over the first samples.
	 */
	private final float[] mSpeeds = new float[5];
	/**
	 * Index of the slot last written in mSpeeds. It is incremented before each write, so the first
	 * score lands in slot 1, and after slot 4 the index wraps to 0.
	 */
	private int count = 0;

	private SeekBar mSeekbar;
	/**
	 * Shared upper bound for the seek bar and for the displayed score, which is capped to it.
	 */
	private static final int MAX_VALUE = 255;
	private TextView mValueShake;

	private CheckBox mFixOrientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.sensor_shake);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		LinearLayout root = (LinearLayout) findViewById(R.id.root); // get root layout.

		// add fix orientation checkbox
		mFixOrientation = new CheckBox(getApplicationContext());
		mFixOrientation.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mFixOrientation.setText(getString(R.string.label_fix_orientation));
		mFixOrientation.setTextColor(Color.LTGRAY);
		// When checked, requests the orientation the screen shows now; when unchecked, hands the
		// choice back to the system. On newer versions the display rotation picks the normal or
		// reversed variant so the screen does not flip: landscape at rotation 0 or 90 stays
		// LANDSCAPE, otherwise REVERSE_LANDSCAPE; portrait at 90 or 180 becomes REVERSE_PORTRAIT,
		// otherwise PORTRAIT.
		mFixOrientation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Any configuration value other than landscape or portrait matches no case and
					// leaves the requested orientation as it was.
					switch (getResources().getConfiguration().orientation) {
					case Configuration.ORIENTATION_LANDSCAPE:
						// Older versions get the plain constant with no rotation check.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						} else {
							int rotation = getWindowManager().getDefaultDisplay().getRotation();
							if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							} else {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
							}
						}
						break;
					case Configuration.ORIENTATION_PORTRAIT:
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						} else {
							int rotation = getWindowManager().getDefaultDisplay().getRotation();
							if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
							} else {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}
						}
						break;
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			}
		});
		LinearLayout checkBoxLayout = new LinearLayout(getApplicationContext());
		checkBoxLayout.setGravity(Gravity.CENTER);
		checkBoxLayout.setBackgroundColor(Color.DKGRAY);
		checkBoxLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		checkBoxLayout.addView(mFixOrientation);

		final TextView curSetValue = new TextView(getApplicationContext()); // current setting value
		curSetValue.setText(String.format(getString(R.string.volume_description), 0));
		curSetValue.setGravity(Gravity.CENTER);
		// The label starts at the same starting threshold that the seek bar is given below.
		curSetValue.setText(String.format(getString(R.string.shake_description), DEFAULT_VALUE));
		curSetValue.setTextColor(Color.LTGRAY);

		mSeekbar = new SeekBar(getApplicationContext()); // seekbar
		mSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress)); // modify progress style drawable
		mSeekbar.setMax(MAX_VALUE); // set max value
		mSeekbar.setPadding(20, 0, 20, 0); // modify padding
		mSeekbar.setProgress(DEFAULT_VALUE); // set default value to seekbar
		// Only progress changes matter here. The label follows the bar, and onSensorChanged reads
		// the threshold straight from the bar on each event.
		mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// display current seekbar value
				curSetValue.setText(String.format(getString(R.string.shake_description), progress));
			}
		});

		// One params object with weight 1 is shared by both limit labels and the reading block, so
		// the two limits split their row evenly, one aligned left and one right.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.weight = 1.0f;

		TextView mLowLimit = new TextView(getApplicationContext());
		mLowLimit.setLayoutParams(param);
		mLowLimit.setText("0");
		mLowLimit.setGravity(Gravity.LEFT);
		mLowLimit.setTextColor(Color.LTGRAY);

		TextView mHighLimit = new TextView(getApplicationContext());
		mHighLimit.setLayoutParams(param);
		mHighLimit.setText("255");
		mHighLimit.setGravity(Gravity.RIGHT);
		mHighLimit.setTextColor(Color.LTGRAY);

		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setPadding(20, 0, 20, 0);
		layout.addView(mLowLimit);
		layout.addView(mHighLimit);

		// add current value texts
		LinearLayout layoutCurrentValue = new LinearLayout(getApplicationContext());
		layoutCurrentValue.setLayoutParams(param);
		layoutCurrentValue.setGravity(Gravity.CENTER);
		layoutCurrentValue.setOrientation(LinearLayout.VERTICAL);

		TextView valueText = new TextView(getApplicationContext());
		valueText.setGravity(Gravity.CENTER);
		valueText.setText(R.string.label_shake_cur_value);
		valueText.setTextColor(Color.LTGRAY);

		mValueShake = new TextView(getApplicationContext());
		mValueShake.setGravity(Gravity.CENTER);
		mValueShake.setTextSize(25);
		mValueShake.setTextColor(Color.LTGRAY);

		layoutCurrentValue.addView(valueText);
		layoutCurrentValue.addView(mValueShake);

		// Children appear in the order they are added to root.
		root.addView(checkBoxLayout);
		root.addView(layoutCurrentValue);
		root.addView(curSetValue);
		root.addView(mSeekbar);
		root.addView(layout);
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause confine sensor events, and with them
		// vibration, to the time the activity is in the foreground.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();

			// sample at most once every 50 ms
			if ((curTime - mLastTime) > 50) {
				// The interval is always over 50 here, so the division below never divides by
				// zero.
				long diffTime = curTime - mLastTime;
				mLastTime = curTime;
				count++;
				if (count >= mSpeeds.length)
					count = 0;

				float nowX = event.values[SensorManager.DATA_X];
				float nowY = event.values[SensorManager.DATA_Y];
				float nowZ = event.values[SensorManager.DATA_Z];

				// The score is the absolute change in the sum of the three axes per millisecond,
				// times 500, rounded. Example: a sum moving from 9.8 to 13.4 over 60 ms gives 3.6
				// / 60 * 500 = 30.
				mSpeeds[count] = Math.round(Math.abs(nowX + nowY + nowZ - mLastX - mLastY - mLastZ) / diffTime * 500);

				mLastX = event.values[SensorManager.DATA_X];
				mLastY = event.values[SensorManager.DATA_Y];
				mLastZ = event.values[SensorManager.DATA_Z];
			}

			// The mean is recomputed on every event, including events the 50 ms gate skips, so
			// between samples it repeats the last value.
			mSpeed = 0.0f;
			for (int i = 0; i < mSpeeds.length; ++i)
				mSpeed = mSpeed + mSpeeds[i];

			mSpeed = mSpeed / mSpeeds.length;

			// The cap keeps the display within the seek bar range; scores averaging 300 show as
			// 255.
			if (mSpeed > MAX_VALUE)
				mSpeed = MAX_VALUE;

			// Vibrates for 100 ms on every event whose mean passes the threshold, so one long
			// shake vibrates repeatedly. With the bar at 255, the capped mean can never exceed it.
			if (mSpeed > mSeekbar.getProgress()) { // shake occured
				((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(100);
			}

			mValueShake.setText(Math.round(mSpeed) + "");
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
