/*
 * Displays the ambient light level. The default light sensor is looked up in onCreate, registered
 * at game rate in onResume and unregistered in onPause. Each reading is shown rounded to a whole
 * number.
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

public class SensorLightActivity extends Activity implements SensorEventListener {

    private SensorManager mSensorManager;
    private CustomTitleBar mTitleBar;
    private Sensor mSensorLight;
    private TextView mValueLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty); 
        mTitleBar.setTitle(R.string.sensor_light);

        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no light sensor.
        mSensorLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        LinearLayout rootView = (LinearLayout) findViewById(R.id.root);

        TextView labelLight = new TextView(this.getApplicationContext());
        labelLight.setGravity(Gravity.CENTER);
        labelLight.setText(R.string.label_light);
        labelLight.setTextColor(Color.LTGRAY);

        mValueLight = new TextView(this.getApplicationContext());
        mValueLight.setGravity(Gravity.CENTER);
        mValueLight.setTextSize(25);
        mValueLight.setText("0");
        mValueLight.setTextColor(Color.LTGRAY);

        rootView.addView(labelLight);
        rootView.addView(mValueLight);
    }

    @Override
    protected void onResume() {
        // Readings arrive only while the activity is resumed. Registering here and unregistering
        // in onPause keeps the pair balanced.
        mSensorManager.registerListener(this, mSensorLight, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes this listener from every sensor it was registered for.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // The value is rounded to the nearest whole number, so a reading of 123.6 is shown as
            // 124.
            mValueLight.setText("" + Math.round(event.values[0]));
        }
    }
}
