package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.prinotra.Start;
import com.prinotra.play700.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    private static ViewGroup root(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.root);
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void touchHighlightsTheTouchedCell() {
        Activity activity = Robolectric.buildActivity(TouchActivity.class).setup().get();
        View cell13 = ((ViewGroup) root(activity).getChildAt(2)).getChildAt(2);
        View cell1 = ((ViewGroup) root(activity).getChildAt(0)).getChildAt(0);
        assertEquals("13", Start.texts(cell13).get(0));
        touch(cell1, MotionEvent.ACTION_DOWN);
        touch(cell13, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.border_yellow, background(cell13));
        assertEquals(R.drawable.border_white, background(cell1));
        touch(cell13, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.border_white, background(cell13));
    }

    @Test
    public void volumePreviewSetsTheMusicVolume() {
        Activity activity = Robolectric.buildActivity(VolumeActivity.class).setup().get();
        ((SeekBar) root(activity).getChildAt(1)).setProgress(7);
        assertEquals("Volume: 7", Start.texts(root(activity)).get(0));
        root(activity).getChildAt(3).performClick();
        assertEquals(7, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void vibrationPreviewVibratesTenMillisecondsPerStep() {
        Activity activity = Robolectric.buildActivity(VibrationActivity.class).setup().get();
        ((SeekBar) root(activity).getChildAt(1)).setProgress(25);
        assertEquals("Vibration: 25", Start.texts(root(activity)).get(0));
        root(activity).getChildAt(3).performClick();
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void flashTurnsTheTorchOnAndOff() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Camera camera = activity.mCameraView.mCamera;
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        ToggleButton button = activity.mButton;
        button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void flashWithoutTorchSaysNotSupported() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        activity.mButton.performClick();
        assertFalse(activity.mButton.isChecked() || activity.mButton.isEnabled());
        assertEquals(activity.getString(R.string.not_support_the_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerLabelFollowsTheSeekBarAndButtons() {
        Activity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        ((SeekBar) root(activity).getChildAt(1)).setProgress(3715);
        ViewGroup buttons = (ViewGroup) root(activity).getChildAt(3);
        buttons.getChildAt(3).performClick();
        buttons.getChildAt(2).performClick();
        assertEquals("3726 s (1 h 2 m 6 s)", Start.texts(root(activity)).get(0));
    }

    @Test
    public void timeShowsMinutesSinceMidnightAndTheClock() {
        SimpleDateFormat format = new SimpleDateFormat("( HH:mm )");
        String before = format.format(new Date());
        List<String> texts = Start.texts(root(Robolectric.buildActivity(TimeActivity.class).setup().get()));
        String clock = texts.get(1);
        assertTrue(clock.equals(before) || clock.equals(format.format(new Date())));
        int minutes = Integer.parseInt(clock.substring(2, 4)) * 60 + Integer.parseInt(clock.substring(5, 7));
        assertEquals(minutes + " mins", texts.get(0));
    }
}
