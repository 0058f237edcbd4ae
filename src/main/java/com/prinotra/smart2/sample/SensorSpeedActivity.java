/*
 * Shows a rough speed figure derived from the linear acceleration sensor. onCreate adds a label
 * and a large value TextView to the root layout. The listener is registered in onResume and
 * removed in onPause. Each sensor event turns the acceleration vector into one magnitude.
 * updateVelocity multiplies an earlier magnitude by the seconds since the previous event and shows
 * the rounded result. velocity holds only that single-interval product and is not summed across
 * events.
 */
package com.prinotra.smart2.sample;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class SensorSpeedActivity extends Activity implements SensorEventListener {
    private CustomTitleBar mTitleBar;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private TextView mValueSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
        mTitleBar.setTitle(R.string.sensor_speed);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Linear acceleration excludes gravity, so a device at rest reports values near zero.
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

        // The cast requires the view with id root in the current content view to be a
        // LinearLayout.
        LinearLayout aFull = (LinearLayout) findViewById(R.id.root);

        LinearLayout aNodes = new LinearLayout(getApplicationContext());
        aNodes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        aNodes.setGravity(Gravity.CENTER);
        aNodes.setOrientation(LinearLayout.VERTICAL);

        TextView aLabel = new TextView(getApplicationContext());
        aLabel.setGravity(Gravity.CENTER);
        aLabel.setText(R.string.label_speed_value);

        mValueSpeed = new TextView(getApplicationContext());
        mValueSpeed.setGravity(Gravity.CENTER);
        mValueSpeed.setTextSize(25);

        aNodes.addView(aLabel);
        aNodes.addView(mValueSpeed);

        aFull.addView(aNodes);
    }

    Handler handler = new Handler();

    /**
     * Posts the text change to the thread that created handler, so this can be called off the UI
     * thread; unlike onSensorChanged it shows the unrounded float.
     */
    protected void updateGUI()
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mValueSpeed.setText("" + velocity);
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Registering here and unregistering in onPause limits sensor delivery to the time the
        // activity is in the foreground; SENSOR_DELAY_GAME asks for a fairly high event rate.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int aAccuracy) { /* do nothing */}

    /**
     * Starts at 0, so the first interval spans the whole epoch in milliseconds;
     * appliedAcceleration is still 0 then, so the first velocity is 0.
     */
    long lastUpdate;
    float appliedAcceleration = 0.0f;
    float currentAcceleration = 0.0f;
    float velocity = 0.0f;

    @Override
    public void onSensorChanged(SensorEvent aEvent)
    {
        if(aEvent.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            // Scaling by 100 turns m/s² into cm/s²; for values (0.3, 0.4, 0) the magnitude becomes
            // sqrt(30² + 40²) = 50.
            float x = 100 * aEvent.values[0];
            float y = 100 * aEvent.values[1];
            float z = 100 * aEvent.values[2];

            double acc = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));

            // updateVelocity runs before currentAcceleration takes this event's magnitude, so
            // event N's velocity uses event N-2's magnitude. For example, magnitude 50 two events
            // back and 20 ms elapsed give 50 × 0.02 = 1.0, displayed as 1.
            updateVelocity();
            currentAcceleration = (float)acc;
            mValueSpeed.setText("" + Math.round(velocity));
        }
    }

    private void updateVelocity()
    {
        long actualTime = System.currentTimeMillis();
        long elapsedMilliSecond = actualTime - lastUpdate;
        lastUpdate = actualTime;
        float elapsedSecond = elapsedMilliSecond / 1000.0f;
        float velocityChange = appliedAcceleration * elapsedSecond;
        appliedAcceleration = currentAcceleration;
        velocity = velocityChange;
    }
}
