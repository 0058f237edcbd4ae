package com.prinotra.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.prinotra.gestures.classifier.Distribution;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureRecognitionServiceTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    private final List<Object> mResults = new ArrayList<Object>();
    private final IGestureRecognitionListener.Stub mListener = new IGestureRecognitionListener.Stub() {
        @Override
        public void onGestureRecognized(Distribution distribution) {
            mResults.add(distribution);
        }

        @Override
        public void onGestureLearned(String label) {
            mResults.add(label);
        }

        @Override
        public void onTrainingSetDeleted(String set) {
        }
    };
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ServiceController<GestureRecognitionService> mController;

    @Before
    public void setUp() {
        mSensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(mSensorManager).addSensor(mAccelerometer);
    }

    private IGestureRecognitionService bind() throws Exception {
        mController = Robolectric.buildService(GestureRecognitionService.class).create();
        IGestureRecognitionService service = IGestureRecognitionService.Stub.asInterface(mController.get().onBind(null));
        service.setActiveDir(mDir.getRoot().getPath());
        service.startClassificationMode("Smart");
        service.registerListener(mListener);
        return service;
    }

    // Swings the phone (lying flat) twice along one axis with the given peak in g, then holds it still
    private Object perform(int axis, float peak) {
        mResults.clear();
        for (int i = 0; i < 40; i++) {
            float[] v = {0, 0, SensorManager.GRAVITY_EARTH};
            if (i < 20) {
                v[axis] += peak * SensorManager.GRAVITY_EARTH * (float) Math.sin(Math.PI * i / 10);
            }
            shadowOf(mSensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(mAccelerometer).setValues(v).build());
        }
        assertEquals(1, mResults.size());
        return mResults.get(0);
    }

    private void learn(IGestureRecognitionService service, String id, int axis) throws Exception {
        service.setIdentifier(id);
        service.setDescription("");
        service.startLearnMode("Smart", "g" + id);
        assertEquals("g" + id, perform(axis, 2f));
    }

    @Test
    public void recognisesALearnedGestureAlsoAfterARestart() throws Exception {
        IGestureRecognitionService service = bind();
        learn(service, "1", 0);
        learn(service, "2", 1);
        assertEquals("2", ((Distribution) perform(1, 1.6f)).getBestIdentifier());

        mController.destroy();
        bind();
        assertEquals("2", ((Distribution) perform(1, 1.6f)).getBestIdentifier());
    }

    @Test
    public void deleteByIdentifierRemovesTheGesture() throws Exception {
        IGestureRecognitionService service = bind();
        learn(service, "1", 0);
        learn(service, "2", 1);
        assertTrue(service.deleteByIdentifier("Smart", "1"));
        assertEquals(1, service.getGestureInfoList("Smart").size());
        assertEquals("2", service.getGestureInfoList("Smart").get(0).identifier);
    }
}
