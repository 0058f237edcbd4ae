/*
 * Shows a compass heading in whole degrees from 0 to 359. Both the accelerometer and the
 * magnetometer feed this one listener while the activity is resumed. Each event replaces the
 * cached reading for its sensor type. Once both readings exist, every event rebuilds the rotation
 * matrix and shows the azimuth in degrees.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class SensorOrientationActivity extends Activity implements SensorEventListener{

    private Sensor mAccelerometer;
    private Sensor mMagnetometer;

    private SensorManager mSensorManager;
    private CustomTitleBar mTitleBar;
    private TextView mValue;
    /**
     * Latest accelerometer reading. It is null until the first one arrives, and no heading is
     * shown until then.
     */
    float[] mGravity;
    /**
     * Latest magnetometer reading. It is null until the first one arrives.
     */
    float[] mGeomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty); 
        mTitleBar.setTitle(R.string.sensor_orientation);

        // Get an instance of the SensorManager
        mSensorManager  = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        LinearLayout rootView = (LinearLayout) findViewById(R.id.root);
        rootView.setGravity(Gravity.TOP);

        TextView comment = new TextView(this.getApplicationContext());
        comment.setText(this.getString(R.string.label_orientation_desc));
        comment.setGravity(Gravity.CENTER);
        comment.setTextColor(Color.LTGRAY);
        rootView.addView(comment);

        // Value Layout
        LinearLayout rootValueView = new LinearLayout(this.getApplicationContext());
        rootValueView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootValueView.setGravity(Gravity.CENTER);
        rootValueView.setOrientation(LinearLayout.VERTICAL);

        TextView labelFlash = new TextView(this.getApplicationContext());
        labelFlash.setGravity(Gravity.CENTER);
        labelFlash.setText(R.string.label_orientation);
        labelFlash.setTextColor(Color.LTGRAY);

        mValue = new TextView(this.getApplicationContext());
        mValue.setGravity(Gravity.CENTER);
        mValue.setTextSize(25);
        // No initial text is set, so the value stays blank until the first heading is computed.
        mValue.setTextColor(Color.LTGRAY);


        rootValueView.addView(labelFlash);
        rootValueView.addView(mValue);
        rootView.addView(rootValueView);
    }

    @Override
    protected void onResume() {
        // Both sensors report to the same listener, and onSensorChanged tells them apart by sensor
        // type.
        mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The values are copied so the cached reading lives in an array owned by this activity.
        float[] sensorValues = event.values.clone();

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = sensorValues;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = sensorValues;
        }
        // A heading needs both a gravity reading and a geomagnetic reading.
        if (mGravity != null && mGeomagnetic != null) {
            // These locals hide the resource class R inside this method. Both are 3x3 matrices
            // stored in 9 floats.
            float[] R = new float[9];
            float[] I = new float[9];
            // Returns false when no rotation matrix can be computed. In that case the display
            // keeps its previous heading.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is in radians from -π to π, so after conversion it lies from -180
                // to 180 degrees.
                float azimuth = (float) Math.toDegrees(orientation[0]); // orientation contains: azimuth, pitch and roll

                // Wraps negative headings into 0–360. For example, -90 becomes 270.
                if (azimuth < 0)
                    azimuth += 360;

                // The cast truncates the fraction, so 359.7 is shown as 359.
                mValue.setText(Integer.toString((int) azimuth));
            }
        }
    }

}
