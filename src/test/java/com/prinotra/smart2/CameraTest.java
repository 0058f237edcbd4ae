package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** Robolectric's camera, whose picture is a real 64x48 JPEG (Robolectric's own hands back no bytes). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject Camera mCamera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(), mCamera);
        }
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    @Before
    public void backAndFront() {
        cameras();
    }

    /** A back and a front camera. */
    static void cameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                    0, CamcorderProfile.QUALITY_LOW, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1));
        }
    }

    /** The button with this text on the screen. */
    static View button(Activity screen, String text) {
        for (View found : screen.getWindow().getDecorView().getTouchables()) {
            if (found instanceof Button && text.equals(((Button) found).getText().toString())) return found;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void recordStartStopWritesARecordingAndTheCameraSwitches() throws Exception {
        CameraRecordActivity screen = FunctionActivityTest.open(R.string.camera_record, CameraRecordActivity.class).get();
        button(screen, "START").performClick();
        ShadowMediaRecorder recorder = shadowOf(screen.mCameraView.mMediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File video = new File(recorder.getOutputPath());
        assertEquals(((ApplicationROBOTIS) screen.getApplication()).RECORDED, video.getParent());
        assertTrue(video.getName(), video.getName().matches("\\d{14}\\.3gp"));
        Thread.sleep(1100);
        button(screen, "STOP").performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        for (View view : screen.getWindow().getDecorView().getTouchables()) {
            if (view instanceof ImageView) view.performClick();
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void captureWritesAPhotoIntoCaptured() throws Exception {
        CameraCaptureActivity screen = FunctionActivityTest.open(R.string.camera_capture, CameraCaptureActivity.class).get();
        button(screen, "CAPTURE").performClick();
        Start.settle();
        File[] photos = new File(((ApplicationROBOTIS) screen.getApplication()).CAPTURED).listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().matches("\\d{14}\\.jpg"));
        assertEquals(64 * 48, ImageIO.read(photos[0]).getWidth() * ImageIO.read(photos[0]).getHeight());
    }
}
