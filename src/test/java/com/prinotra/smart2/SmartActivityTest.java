package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.ui.connection.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartActivityTest {
    private static final int[] STORED = {10000, 10010, 10020, 10030, 10040, 10050, 10060, 10070, 10120, 10130, 10140, 10141, 10142, 10145,
            10150, 10151, 10152, 10153, 10160, 10161, 10162, 10163, 10170, 10171, 10172, 10173, 10180, 10190, 10191,
            10192, 10200, 10210, 10220, 10230, 10250, 10260, 10261, 10262, 10263, 10270, 10280, 10290, 10300, 10310,
            10320, 10321, 10330, 10350, 10360, 10370, 10380, 10400, 10410, 10420, 10430, 10440, 10450};
    private Controller c;

    /** The camera delivers a real JPEG, on the looper as Android does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), null));
        }
    }

    @Before
    public void setUp() throws Exception {
        c = new Controller().project("P1");
    }

    @After
    public void tearDown() {
        if (c.activity != null) c.activityController.pause().stop().destroy();
    }

    private CameraView camera() {
        return (CameraView) ((ViewGroup) c.activity.findViewById(R.id.root)).getChildAt(0);
    }

    private void insert(String table, Object... pairs) throws Exception {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], pairs[i + 1].toString());
        SQLiteDatabase db = new DBHelper(c.app).getWritableDB();
        db.insert(table, null, v);
        db.close();
    }

    /** A one-colour camera frame in the preview's NV21 format. */
    private void frame(int r, int g, int b) {
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            nv21[i] = (byte) (i < 640 * 480 ? 16 + (66 * r + 129 * g + 25 * b) / 256
                    : i % 2 == 0 ? 128 + (112 * r - 94 * g - 18 * b) / 256 : 128 + (-38 * r - 74 * g + 112 * b) / 256);
        }
        shadowOf(camera().mCamera).invokePreviewCallback(nv21);
    }

    private void awaitVision(int address, int value) throws Exception {
        for (int i = 0; i < 100 && c.read(address, 1) != value; i++) Thread.sleep(20);
    }

    private Bitmap screen() {
        View decor = c.activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void connectingDialogRetriesAndOffersTheDeviceList() throws Exception {
        // the controller cannot be reached: its socket is closed, and the app's fallback sockets need Bluetooth on
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Controller.ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        c.connect();
        assertEquals(List.of(c.app.getString(R.string.cant_connect), "Retry", "Device"),
                Start.texts(dialog().getWindow().getDecorView()));

        click(dialog(), "Device");
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(c.activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(c.activity).receiveResult(new Intent(c.app, DeviceListActivity.class), Activity.RESULT_OK, new Intent());
        Start.settle();
        assertTrue(dialog().isShowing());
        assertEquals(c.app.getString(R.string.cant_connect), Start.texts(dialog().getWindow().getDecorView()).get(0));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(dialog(), "Retry");
        Start.settle();
        assertFalse(dialog().isShowing());
        assertEquals(c.app.getString(R.string.connected), ShadowToast.getTextOfLatestToast());
    }

    private static void click(Dialog d, String label) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isEnabled());
        found.get(0).performClick();
    }

    @Test
    public void readsAnswerEveryReadableAddress() throws Exception {
        c.connect();
        ((AudioManager) c.app.getSystemService(AudioManager.class)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        c.write(10040, 2, 1);
        frame(255, 0, 0);
        awaitVision(10090, ControlTable.COLORS.RED.index);

        ControlTable expected = new ControlTable(c.app);
        expected.setValue(10040, 2);
        for (int address : STORED) {
            assertEquals("read " + address, expected.getData(address).currentValue,
                    c.read(address, expected.getData(address).lenth));
        }
        assertEquals(ControlTable.COLORS.RED.index, c.read(10090, 1));
        for (int address : new int[] {10080, 10100, 10110}) {
            assertEquals(CameraDataView.mDetectedArea, c.read(address, 1));
        }
        assertEquals(5, c.read(10240, 1));
        assertEquals(0, c.read(10340, 2));
        c.write(10340, 100, 2);
        int left = c.read(10340, 2);
        assertTrue(left == 99 || left == 100);
        Calendar now = Calendar.getInstance();
        int minutes = c.read(10390, 2);
        assertTrue((minutes - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) + 1440) % 1440 <= 1);
    }

    @Test
    public void debugOverlayShowsTheChosenValues() throws Exception {
        c.connect();
        View decor = c.activity.getWindow().getDecorView();
        String light = String.format(c.app.getString(R.string.debug_sensor_light), 0);
        c.write(10000, 1 << 3, 4);
        screen();
        assertTrue(Start.texts(decor).contains(light));
        c.write(10000, 0, 4);
        screen();
        assertFalse(Start.texts(decor).contains(light));
    }

    @Test
    public void orientationFollowsTheController() throws Exception {
        c.connect();
        c.write(10010, 1, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, c.activity.getRequestedOrientation());
        c.write(10010, 2, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.activity.getRequestedOrientation());
        assertEquals(2, c.read(10010, 1));
        c.write(10010, 0, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, c.activity.getRequestedOrientation());
    }

    @Test
    public void cameraPreviewAndZoom() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        c.connect();
        assertEquals(1, camera().getLayoutParams().width);
        c.write(10020, 1, 1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, camera().getLayoutParams().width);
        Camera.Parameters p = camera().mCamera.getParameters();
        p.set("zoom-supported", "true");
        p.set("max-zoom", 30);
        camera().mCamera.setParameters(p);
        c.write(10030, 5, 1);
        assertEquals(5, camera().mCamera.getParameters().getZoom());
        assertEquals(5, c.read(10030, 1));
        c.write(10020, 2, 1);
        assertEquals(1, camera().mCameraId);
        assertEquals(0, c.read(10030, 1));
        c.write(10020, 0, 1);
        assertEquals(1, camera().getLayoutParams().width);
    }

    @Test
    public void lineColourAndFunctionDriveTheVision() throws Exception {
        c.connect();
        c.write(10050, ControlTable.COLORS.BLUE.index, 1);
        c.write(10040, CameraDataView.FUNCTION_LINE_DETECT, 1);
        assertEquals(CameraDataView.FUNCTION_LINE_DETECT, CameraDataView.mFunction);
        frame(0, 0, 255);
        awaitVision(10110, 1);
        assertEquals(1, c.read(10110, 1));
        assertEquals(ControlTable.COLORS.BLUE.index, CameraView.mData.getColorIndex());
    }

    @Test
    public void recordsVideoIntoRecorded() throws Exception {
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        c.connect();
        c.write(10060, 1, 1);
        ShadowMediaRecorder recorder = shadowOf(camera().mMediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(c.app.RECORDED, new File(recorder.getOutputPath()).getParent());
        assertEquals(1, c.read(10060, 1));
        Thread.sleep(1100);
        c.write(10060, 0, 1);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(0, c.read(10060, 1));
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void capturesPhotoIntoCaptured() throws Exception {
        c.connect();
        c.write(10070, 1, 1);
        String[] saved = new File(c.app.CAPTURED).list();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(c.app.CAPTURED + "/" + saved[0]).getWidth() > 0);
        assertEquals(0, c.read(10070, 1));
    }

    /** The screen point of an area's centre, as SmartActivity lays the 5x5 grid over the display. */
    private int[] centre(int area) {
        View view = null;
        ViewGroup root = c.activity.findViewById(R.id.root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SmartActivity.DisplayView) view = root.getChildAt(i);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Display d = c.activity.getWindowManager().getDefaultDisplay();
        int w = d.getWidth() / 5, h = (d.getHeight() - HomeActivity.TITLEBAR_HEIGHT_VALUE) / 5;
        return new int[] {w * ((area - 1) % 5) + w / 2, h * ((area - 1) / 5) + h / 2, at[0], at[1], w, h};
    }

    private int count(Bitmap screen, int area, int color) {
        int[] p = centre(area);
        int n = 0;
        for (int x = p[0] - p[4] / 2; x < p[0] + p[4] / 2; x++) {
            for (int y = p[1] - p[5] / 2; y < p[1] + p[5] / 2; y++) {
                if (screen.getPixel(p[2] + x, p[3] + y) == color) n++;
            }
        }
        return n;
    }

    private void image(String dir, String type) throws Exception {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(type.equals("bg") ? Color.GREEN : Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, type + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        insert("media", "item_no", 1, "path", dir, "file_name", type + ".png", "type", type, "dpi", 160);
    }

    @Test
    public void displayDrawsWhereThePacketSays() throws Exception {
        image(c.app.IMAGE_BG, "bg");
        image(c.app.IMAGE_FG, "fg");
        insert("text", "item_no", 1, "text", "Hi");
        c.connect();
        c.write(10130, 1, 1);
        c.write(10140, 7 | 1 << 8 | 2 << 16, 4);
        c.write(10150, 9 | 2 << 8 | 20 << 16 | ControlTable.COLORS.RED.index << 24, 4);
        c.write(10160, 13 | 1 << 8 | 40 << 16 | ControlTable.COLORS.BLACK.index << 24, 4);
        c.write(10170, 19 | 42 << 8 | 40 << 16 | ControlTable.COLORS.YELLOW.index << 24, 4);
        c.write(10145, 1, 1);
        // Robolectric has no FaceDetector: the face is placed where the detector reports it
        int[] face = centre(21);
        CameraDataView.mObjMidPoint.set(face[0], face[1]);
        CameraDataView.mEyesDistance = 30;

        Bitmap screen = screen();
        int[] free = centre(25);
        assertEquals(Color.GREEN, screen.getPixel(free[2] + free[0], free[3] + free[1]));
        assertEquals(40 * 40, count(screen, 7, Color.BLUE));
        assertEquals(40 * 40, count(screen, 9, Color.RED));
        assertTrue(count(screen, 13, Color.BLACK) > 0);
        assertTrue(count(screen, 19, Color.YELLOW) > 0);
        assertEquals(30 * 30, count(screen, 21, Color.BLUE));
        assertEquals(0, count(screen, 1, Color.BLUE) + count(screen, 1, Color.RED) + count(screen, 1, Color.BLACK));
    }

    @Test
    public void backAsksAndDisconnectLetsGo() throws Exception {
        c.connect();
        c.activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(c.app.getString(R.string.exit_smart_activity_title), shadowOf(ask).getTitle());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(c.activity.isFinishing());

        c.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        Start.settle();
        assertEquals(c.app.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());
        c.activity.onBackPressed();
        assertTrue(c.activity.isFinishing());
    }
}
