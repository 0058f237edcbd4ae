package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinotra.Start;
import com.prinotra.gestures.GestureInfo;
import com.prinotra.gestures.IGestureRecognitionService;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.Dir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureListActivityTest {
    private final SensorManager mManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    private final List<MediaPlayer> mPlayers = new ArrayList<MediaPlayer>();
    private IGestureRecognitionService mService;
    private GestureListActivity mActivity;

    @Before
    public void setUp() throws Exception {
        shadowOf(mManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
        ApplicationROBOTIS app = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
        Dir.makeDir(app, "P1");
        mService = IGestureRecognitionService.Stub.asInterface(Controller.bindGestureService().onBind(null));
        mService.setActiveDir(app.DB);
    }

    // swings the phone twice along one axis with the given peak in g, then holds it still
    private void perform(int axis, float peak) {
        for (int i = 0; i < 40; i++) {
            float[] v = {0, 0, SensorManager.GRAVITY_EARTH};
            if (i < 20) v[axis] += peak * SensorManager.GRAVITY_EARTH * (float) Math.sin(Math.PI * i / 10);
            shadowOf(mManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(v).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        mActivity = Robolectric.buildActivity(GestureListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        return Start.texts(mActivity.getListView());
    }

    // types into the gesture dialog, taps Ready, performs the gesture and taps Insert
    private void record(String text, int axis) {
        if (text != null) ((EditText) mActivity.mDialog.findViewById(R.id.text)).setText(text);
        mActivity.mDialog.findViewById(R.id.btnReady).performClick();
        perform(axis, 2f);
        mActivity.mDialog.findViewById(R.id.btnInsert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // taps the number of the row, then the item of its quick action menu
    private void action(int row, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.getListView().getChildAt(row).findViewById(R.id.itemNo).performClick();
        ((ViewGroup) mActivity.mEditItem.getContentView()).getChildAt(item).performClick();
    }

    // the learned samples: number and label
    private List<String> samples() throws Exception {
        List<String> samples = new ArrayList<String>();
        for (GestureInfo info : mService.getGestureInfoList("Smart")) samples.add(info.identifier + " " + info.label);
        return samples;
    }

    @Test
    public void addedGestureIsListedAndRecognised() throws Exception {
        start();
        mActivity.findViewById(R.id.titleMenu).performClick();
        ((EditText) mActivity.mDialog.findViewById(R.id.etc)).setText("both hands");
        record("Wave", 0);
        assertEquals(1, mPlayers.size());
        assertTrue(mPlayers.get(0).isPlaying());
        assertEquals(Arrays.asList("1", "Wave", "both hands"), rows());
        assertEquals(Arrays.asList("1 Wave"), samples());

        perform(0, 1.6f);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("No. 1 Wave \\(distance \\d+\\)"));
        int toasts = ShadowToast.shownToastCount();
        perform(1, 2f);
        assertEquals(toasts, ShadowToast.shownToastCount());

        mActivity.findViewById(R.id.setting).performClick();
        Intent setting = shadowOf(mActivity).getNextStartedActivity();
        Robolectric.buildActivity(SettingActivity.class, setting).setup();
        assertEquals(mActivity.getString(R.string.setting_gesture_distance), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void changeNumberReplaceTrainAndDelete() throws Exception {
        for (int id = 1; id <= 2; id++) {
            mService.setIdentifier("" + id);
            mService.setDescription("");
            mService.startLearnMode("Smart", id == 1 ? "Circle" : "Shake");
            perform(id - 1, 2f);
        }
        start();
        assertEquals(Arrays.asList("1", "Circle", "2", "Shake"), rows());

        action(0, 0);
        // the numbers offered: 1, 3, 4, 5...
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(Arrays.asList("2", "Shake", "5", "Circle"), rows());

        action(1, 1);
        record("Square", 0);
        assertEquals(Arrays.asList("2", "Shake", "5", "Square"), rows());
        assertEquals(Arrays.asList("2 Shake", "5 Square"), samples());

        action(0, 3);
        record(null, 1);
        assertEquals(Arrays.asList("2 Shake", "5 Square", "2 Shake"), samples());

        action(0, 2);
        assertEquals(Arrays.asList("5", "Square"), rows());
        assertEquals(Arrays.asList("5 Square"), samples());
    }
}
