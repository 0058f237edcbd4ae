package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.smart2.sample.SensorSpeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    private final SensorManager mManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

    @Before
    public void setUp() {
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT, Sensor.TYPE_LINEAR_ACCELERATION}) {
            shadowOf(mManager).addSensor(ShadowSensor.newInstance(type));
        }
    }

    private void send(int type, float... values) {
        shadowOf(mManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(mManager.getDefaultSensor(type)).setValues(values).build());
    }

    // the texts below the screen's title
    private static List<String> texts(Activity activity) {
        return Start.texts(activity.findViewById(R.id.root));
    }

    @Test
    public void shakeShowsTheSpeedVibratesAboveTheThresholdAndFixesTheOrientation() throws Exception {
        Activity activity = Robolectric.buildActivity(SensorShakeActivity.class).setup().get();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        Thread.sleep(60);
        send(Sensor.TYPE_ACCELEROMETER, 1, 1, 10.81f);
        assertTrue(Integer.parseInt(texts(activity).get(2)) < 80);
        assertFalse(vibrator.isVibrating());
        Thread.sleep(60);
        send(Sensor.TYPE_ACCELEROMETER, 300, 300, 300);
        assertTrue(Integer.parseInt(texts(activity).get(2)) > 80);
        assertEquals(100, vibrator.getMilliseconds());

        ((CheckBox) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0)).getChildAt(0)).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void slopeShowsTheTilt() {
        Activity activity = Robolectric.buildActivity(SensorSlopeActivity.class).setup().get();
        send(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        send(Sensor.TYPE_ACCELEROMETER, 0, 5.2f, 8.3f);
        assertEquals(Arrays.asList("Up", "32", "Left", "0", "Right", "0", "Down", "0"), texts(activity).subList(1, 9));
    }

    @Test
    public void lightMagneticFieldAndOrientationShowTheirValues() {
        Activity light = Robolectric.buildActivity(SensorLightActivity.class).setup().get();
        send(Sensor.TYPE_LIGHT, 123.4f);
        assertEquals("123", texts(light).get(1));
        Activity magnetic = Robolectric.buildActivity(SensorMagneticFieldActivity.class).setup().get();
        send(Sensor.TYPE_MAGNETIC_FIELD, 3, 4, 12);
        assertEquals("13", texts(magnetic).get(1));
        // lying flat, the phone's right side to the north: its top faces west
        Activity orientation = Robolectric.buildActivity(SensorOrientationActivity.class).setup().get();
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        send(Sensor.TYPE_MAGNETIC_FIELD, 30, 0, -40);
        assertEquals("270", texts(orientation).get(2));
    }

    @Test
    public void decibelShowsTheMicrophoneLevel() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (short) 1000);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        ActivityController<SensorDecibelActivity> controller = Robolectric.buildActivity(SensorDecibelActivity.class).setup();
        // 20 log10(gain 2500/10^4.5 x rms 1000) + 20
        for (int i = 0; i < 300 && !"58".equals(texts(controller.get()).get(2)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause();
        assertEquals("58", texts(controller.get()).get(2));
    }

    @Test
    public void speedSampleShowsTheSpeed() throws Exception {
        Activity activity = Robolectric.buildActivity(SensorSpeedActivity.class).setup().get();
        send(Sensor.TYPE_LINEAR_ACCELERATION, 3, 4, 0);
        send(Sensor.TYPE_LINEAR_ACCELERATION, 3, 4, 0);
        Thread.sleep(100);
        send(Sensor.TYPE_LINEAR_ACCELERATION, 3, 4, 0);
        // 500 cm/s2 applied for 0.1 s or a little more
        int speed = Integer.parseInt(texts(activity).get(1));
        assertTrue(speed >= 50 && speed < 500);
    }
}
