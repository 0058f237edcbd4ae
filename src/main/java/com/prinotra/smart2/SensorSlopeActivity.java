/*
 * Shows how far the device is tilted up, down, left and right, in degrees, using the accelerometer
 * and magnetometer together. onCreate builds the screen in code: an orientation-lock checkbox and
 * a cross of four labelled readings. onResume registers the activity for both sensors and onPause
 * unregisters it. Each event stores the latest reading of its sensor. Once both readings exist,
 * they give a rotation matrix whose pitch and roll are turned into degrees, clamped to ±90, and
 * split by sign into the four directions according to the current display rotation.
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
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class SensorSlopeActivity extends Activity implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mAccelerometer, mMagnetometer;

	private CustomTitleBar mTitleBar;

	/**
	 * Readings for up, down, left and right. Each shows a non-negative whole number of degrees,
	 * and the opposite direction of each axis shows 0.
	 */
	private TextView mValueU, mValueD, mValueL, mValueR;

	/**
	 * Latest accelerometer and magnetometer readings. Both stay null until their sensor first
	 * reports, and nothing is shown until both are set.
	 */
	float[] mGravity;
	float[] mGeomagnetic;

	private CheckBox mFixOrientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.sensor_slope);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The magnetometer is needed as well, because the rotation matrix is built from both
		// sensors.
		mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		LinearLayout root = (LinearLayout) findViewById(R.id.root); // get root layout.
		// Top gravity keeps the checkbox bar at the top of the screen.
		root.setGravity(Gravity.TOP);

		// add fix orientation checkbox
		LinearLayout checkBoxLayout = new LinearLayout(getApplicationContext());
		checkBoxLayout.setGravity(Gravity.CENTER);
		mFixOrientation = new CheckBox(getApplicationContext());
		mFixOrientation.setText(getString(R.string.label_fix_orientation));
		mFixOrientation.setTextColor(Color.LTGRAY);
		// When checked, requests the orientation shown now, using the display rotation on newer
		// versions to choose the normal or reversed variant. When unchecked, returns the choice to
		// the system.
		mFixOrientation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					switch (getResources().getConfiguration().orientation) {
					case Configuration.ORIENTATION_LANDSCAPE:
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
		checkBoxLayout.addView(mFixOrientation);
		checkBoxLayout.setBackgroundColor(Color.DKGRAY);

		root.addView(checkBoxLayout);

		LinearLayout valueLayout = new LinearLayout(getApplicationContext());
		// Filling the parent with centre gravity places the reading cross in the middle of the
		// space it fills.
		valueLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		valueLayout.setGravity(Gravity.CENTER);
		valueLayout.setOrientation(LinearLayout.VERTICAL);
		{
			TextView valueText = new TextView(getApplicationContext());
			valueText.setGravity(Gravity.CENTER);
			valueText.setText(R.string.label_up_value);
			valueText.setTextColor(Color.LTGRAY);

			mValueU = new TextView(getApplicationContext());
			mValueU.setGravity(Gravity.CENTER);
			mValueU.setTextSize(25);
			mValueU.setTextColor(Color.LTGRAY);
			
			TextView valueLeft = new TextView(getApplicationContext());
			valueLeft.setGravity(Gravity.CENTER);
			valueLeft.setText(R.string.label_left_value);
			valueLeft.setTextColor(Color.LTGRAY);

			mValueL = new TextView(getApplicationContext());
			mValueL.setGravity(Gravity.CENTER);
			mValueL.setTextSize(25);
			mValueL.setTextColor(Color.LTGRAY);

			LinearLayout leftLayout = new LinearLayout(getApplicationContext());
			// Padding on the inner sides of the left and right columns leaves 100 pixels between
			// them around the centre.
			leftLayout.setPadding(0, 0, 50, 0);
			leftLayout.setGravity(Gravity.CENTER);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			leftLayout.addView(valueLeft);
			leftLayout.addView(mValueL);
			
			TextView valueRight = new TextView(getApplicationContext());
			valueRight.setGravity(Gravity.CENTER);
			valueRight.setText(R.string.label_right_value);
			valueRight.setTextColor(Color.LTGRAY);

			mValueR = new TextView(getApplicationContext());
			mValueR.setGravity(Gravity.CENTER);
			mValueR.setTextSize(25);
			mValueR.setTextColor(Color.LTGRAY);
			
			LinearLayout rightLayout = new LinearLayout(getApplicationContext());
			rightLayout.setPadding(50, 0, 0, 0);
			rightLayout.setGravity(Gravity.CENTER);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			rightLayout.addView(valueRight);
			rightLayout.addView(mValueR);
			
			LinearLayout leftRightLayout = new LinearLayout(getApplicationContext());
			leftRightLayout.setGravity(Gravity.CENTER);
			leftRightLayout.setOrientation(LinearLayout.HORIZONTAL);
			leftRightLayout.addView(leftLayout);
			leftRightLayout.addView(rightLayout);

			TextView valueD = new TextView(getApplicationContext());
			valueD.setGravity(Gravity.CENTER);
			valueD.setText(R.string.label_down_value);
			valueD.setTextColor(Color.LTGRAY);

			mValueD = new TextView(getApplicationContext());
			mValueD.setGravity(Gravity.CENTER);
			mValueD.setTextSize(25);
			mValueD.setTextColor(Color.LTGRAY);

			// Up label and value, then the left/right row, then the down label and value, form a
			// vertical cross.
			valueLayout.addView(valueText);
			valueLayout.addView(mValueU);
			valueLayout.addView(leftRightLayout);
			valueLayout.addView(valueD);
			valueLayout.addView(mValueD);
		}

		root.addView(valueLayout);

	}

	@Override
	protected void onResume() {
		// Both sensors report to the same callback, which tells them apart by sensor type.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// This single call removes both registrations.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Copied so the stored reading stays as it was when later events arrive.
		final float[] values = event.values.clone();

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			mGravity = values;

		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			mGeomagnetic = values;

		// Each event from either sensor recomputes the angles from the newest pair of readings.
		if (mGravity != null && mGeomagnetic != null) {
			// Inside this block the name R refers to this local matrix, so resource ids cannot be
			// reached through R here.
			float[] R = new float[9];
			float[] I = new float[9];
			// When this returns false, the four readings keep their previous text.
			boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
			if (success) {
				float[] orientation = new float[3];
				// Angles come back in radians; index 1 is pitch and index 2 is roll.
				SensorManager.getOrientation(R, orientation);
				float roll = orientation[2]; // 좌, 우 기울기 정보 ( -180 ~ + 180 )
				float pitch = orientation[1]; // 앞, 뒤 기울기 정보 ( -90 ~ +90도 )
				// Converts to degrees: 0.5236 rad * 180 / π ≈ 30.
				roll = (float) (roll * (180 / Math.PI));
				pitch = (float) (pitch * (180 / Math.PI));

				// Roll can reach ±180, but directions are shown only up to 90 degrees, so a roll
				// of 135 shows as 90.
				if (roll > 90)
					roll = 90;
				else if (roll < -90)
					roll = -90;

				if (pitch > 90)
					pitch = 90;
				else if (pitch < -90)
					pitch = -90;

				/**
				 * 디바이스 회전 옵션의 고려
				 */
				switch (getWindowManager().getDefaultDisplay().getRotation()) {
				// Each rotation maps the signs of pitch and roll to the screen's own up, down,
				// left and right, so the labels follow the display. At rotation 0, pitch -20.7 and
				// roll 12.3 show up 20, down 0, left 12 and right 0, since the int cast truncates
				// toward zero.
				case Surface.ROTATION_0: // portrait
					mValueU.setText(Integer.toString(pitch < 0 ? (int) (pitch * -1) : 0));
					mValueD.setText(Integer.toString(pitch <= 0 ? 0 : (int) pitch));
					mValueL.setText(Integer.toString(roll > 0 ? (int) roll : 0));
					mValueR.setText(Integer.toString(roll < 0 ? (int) (roll * -1) : 0));
					break;
				// At a quarter turn, roll gives up and down and pitch gives left and right: roll
				// -30 shows up 30.
				case Surface.ROTATION_90: // landscape
					mValueU.setText(Integer.toString(roll < 0 ? (int) (roll * -1) : 0));
					mValueD.setText(Integer.toString(roll <= 0 ? 0 : (int) roll));
					mValueL.setText(Integer.toString(pitch < 0 ? (int) (pitch * -1) : 0));
					mValueR.setText(Integer.toString(pitch > 0 ? (int) pitch : 0));
					break;
				// Upside down, both signs flip against rotation 0: pitch 15 shows up 15.
				case Surface.ROTATION_180: // portrait
					mValueU.setText(Integer.toString(pitch > 0 ? (int) pitch : 0));
					mValueD.setText(Integer.toString(pitch < 0 ? (int) (pitch * -1) : 0));
					mValueL.setText(Integer.toString(roll < 0 ? (int) (roll * -1) : 0));
					mValueR.setText(Integer.toString(roll > 0 ? (int) roll : 0));
					break;
				// The other quarter turn flips the signs used at rotation 90: roll 30 shows up 30,
				// and pitch -10 shows right 10.
				case Surface.ROTATION_270: // landscape
					mValueU.setText(Integer.toString(roll > 0 ? (int) roll : 0));
					mValueD.setText(Integer.toString(roll < 0 ?  (int) (roll * -1) : 0));
					mValueL.setText(Integer.toString(pitch > 0 ? (int) pitch : 0));
					mValueR.setText(Integer.toString(pitch < 0 ? (int) (pitch * -1) : 0));
					break;
				}
			}
		}
	}
}
