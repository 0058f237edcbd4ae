/*
 * Shows the total strength of the magnetic field. The default magnetometer is registered at game
 * rate while the activity is resumed. Each event's three axis values are combined into the length
 * of the field vector, which is shown rounded to a whole number.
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

public class SensorMagneticFieldActivity extends Activity implements SensorEventListener {

    private SensorManager mSensorManager;
    private CustomTitleBar mTitleBar;
    private Sensor mSensorMagnetic;
    private TextView mValueMagneticField;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty); 
        mTitleBar.setTitle(R.string.sensor_magnetic_field);

        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no magnetometer.
        mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        LinearLayout rootView = (LinearLayout) findViewById(R.id.root);

        TextView labelMagneticField = new TextView(this.getApplicationContext());
        labelMagneticField.setGravity(Gravity.CENTER);
        labelMagneticField.setText(R.string.label_magnetic_field);
        labelMagneticField.setTextColor(Color.LTGRAY);

        mValueMagneticField = new TextView(this.getApplicationContext());
        mValueMagneticField.setGravity(Gravity.CENTER);
        mValueMagneticField.setTextSize(25);
        mValueMagneticField.setText("0");
        mValueMagneticField.setTextColor(Color.LTGRAY);
        
        rootView.addView(labelMagneticField);
        rootView.addView(mValueMagneticField);
    }
    
    @Override
    protected void onResume() {
        // Registered only between onResume and onPause, matching the unregister call below.
        mSensorManager.registerListener(this, mSensorMagnetic, SensorManager.SENSOR_DELAY_GAME);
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
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // The axis readings are squared so the vector length can be taken below.
            double magneticX = Math.pow(event.values[0], 2);
            double magneticY = Math.pow(event.values[1], 2);
            double magneticZ = Math.pow(event.values[2], 2);
        
            // The length is the square root of x²+y²+z². For example, axis values of 30, 40 and 0
            // give 50.
            double degree = Math.sqrt(magneticX + magneticY + magneticZ);
            mValueMagneticField.setText("" + Math.round(degree));
        }
    }

}
