package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prinotra.play700.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisionScreensTest {

    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    // a white 640x480 NV21 preview frame with a box of the given Y, U, V
    private static byte[] frame(int left, int top, int right, int bottom, int y, int u, int v) {
        int w = 640, h = 480;
        byte[] f = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                boolean in = i >= left && i < right && j >= top && j < bottom;
                int uv = w * h + (j >> 1) * w + (i & ~1);
                f[j * w + i] = (byte) (in ? y : 235);
                f[uv] = (byte) (in ? v : 128);
                f[uv + 1] = (byte) (in ? u : 128);
            }
        }
        return f;
    }

    private static void preview(CameraView cameraView, byte[] frame) {
        shadowOf(cameraView.mCamera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // draws the screen's result view and returns the texts drawn on it
    private static List<String> drawn(CameraView cameraView) {
        View dataView = ((ViewGroup) cameraView.getParent()).getChildAt(1);
        final List<String> texts = new ArrayList<String>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(dataView.getWidth(), dataView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        dataView.draw(canvas);
        return texts;
    }

    @Test
    public void colorDetectNamesTheColourInTheCentre() {
        VisionColorDetectActivity activity = Robolectric.buildActivity(VisionColorDetectActivity.class).setup().get();
        preview(activity.mCameraView, frame(200, 150, 440, 330, 82, 90, 240));
        assertEquals(Arrays.asList(activity.getString(R.string.color_red)), drawn(activity.mCameraView));
    }

    /** The face detector engine (native in Android): the box of the frame's dark pixels is the face. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceDetector {
        private final int[] mBox = new int[4];

        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            mBox[0] = mBox[1] = Integer.MAX_VALUE;
            mBox[2] = mBox[3] = -1;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    if (Color.red(bitmap.getPixel(x, y)) < 128) {
                        mBox[0] = Math.min(mBox[0], x);
                        mBox[1] = Math.min(mBox[1], y);
                        mBox[2] = Math.max(mBox[2], x);
                        mBox[3] = Math.max(mBox[3], y);
                    }
                }
            }
            return mBox[2] < 0 ? 0 : 1;
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face face, int i) {
            ReflectionHelpers.setField(face, "mMidPointX", (mBox[0] + mBox[2]) / 2f);
            ReflectionHelpers.setField(face, "mMidPointY", (mBox[1] + mBox[3]) / 2f);
            ReflectionHelpers.setField(face, "mEyesDist", (mBox[2] - mBox[0]) / 2.5f);
            ReflectionHelpers.setField(face, "mConfidence", 1f);
        }
    }

    @Test
    @Config(shadows = ShadowFaceDetector.class)
    public void faceDetectDrawsTheAreaOfTheFace() {
        VisionFaceDetectActivity activity = Robolectric.buildActivity(VisionFaceDetectActivity.class).setup().get();
        preview(activity.mCameraView, frame(384, 96, 512, 192, 60, 128, 128));
        assertEquals(Arrays.asList("9"), drawn(activity.mCameraView));
    }

    @Test
    public void movementDetectDrawsTheAreaThatChanged() {
        VisionMovementDetectActivity activity = Robolectric.buildActivity(VisionMovementDetectActivity.class).setup().get();
        preview(activity.mCameraView, frame(0, 0, 0, 0, 0, 0, 0));
        preview(activity.mCameraView, frame(128, 96, 256, 192, 16, 128, 128));
        assertEquals(Arrays.asList("7"), drawn(activity.mCameraView));
    }

    @Test
    public void lineFollowerDrawsTheAreaOfTheLineOfTheChosenColour() {
        VisionLineFollowertActivity activity = Robolectric.buildActivity(VisionLineFollowertActivity.class).setup().get();
        preview(activity.mCameraView, frame(300, 0, 340, 480, 16, 128, 128));
        assertEquals(Arrays.asList("3"), drawn(activity.mCameraView));
        activity.mRed.performClick();
        preview(activity.mCameraView, frame(40, 0, 80, 480, 82, 90, 240));
        assertEquals(Arrays.asList("1"), drawn(activity.mCameraView));
    }
}
