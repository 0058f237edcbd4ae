package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.prinotra.Start;
import com.prinotra.gestures.GestureRecognitionService;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.CRC16;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.util.Dir;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.UUID;

/**
 * Test helper: the robot controller, played over Robolectric's Bluetooth socket, driving SmartActivity
 * with Dynamixel 2.0 packets for device ControlTable.DEVICE_ID.
 */
public class Controller {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final ApplicationROBOTIS app = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
    public ActivityController<SmartActivity> activityController;
    public SmartActivity activity;
    private InputStream mFromPhone;
    private OutputStream mToPhone;

    /** Makes the custom project (folders, Smart.db), the phone's camera and the stored device; call before connect(). */
    public Controller project(String name) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Dir.makeDir(app, name);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("extra_device_address", ADDRESS).commit();
        bindGestureService();
        return this;
    }

    /** Hands Robolectric the gesture recognition service's binder, as Android does for a bound service. */
    public static GestureRecognitionService bindGestureService() {
        GestureRecognitionService service = Robolectric.buildService(GestureRecognitionService.class).create().get();
        Intent intent = new Intent("com.prinotra.play700.gestures.GESTURE_RECOGNIZER").setPackage(service.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(service, GestureRecognitionService.class), service.onBind(intent));
        return service;
    }

    /** Starts SmartActivity as HomeActivity does and lets it connect. */
    public Controller connect() throws Exception {
        ShadowBluetoothSocket socket = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.randomUUID()));
        mFromPhone = socket.getOutputStreamSink();
        mToPhone = socket.getInputStreamFeeder();
        activityController = Robolectric.buildActivity(SmartActivity.class).setup();
        activity = activityController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Start.settle();
        return this;
    }

    /** Writes value (1, 2 or 4 bytes) to address, and lets the phone handle it. */
    public void write(int address, int value, int length) throws Exception {
        send(length == 1 ? Dynamixel.writeBytePacket(ControlTable.DEVICE_ID, address, value)
                : length == 2 ? Dynamixel.writeWordPacket(ControlTable.DEVICE_ID, address, value)
                : Dynamixel.writeDWordPacket(ControlTable.DEVICE_ID, address, value));
        Thread.sleep(100);
        Start.settle();
    }

    /** Reads length (1 or 2) bytes at address: the value of the phone's status packet. */
    public int read(int address, int length) throws Exception {
        while (mFromPhone.available() > 0) mFromPhone.read();
        send(Dynamixel.readPacket(ControlTable.DEVICE_ID, address, length));
        byte[] status = new byte[11 + length];
        long end = System.currentTimeMillis() + 3000;
        for (int n = 0; n < status.length; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no status packet for " + address);
            if (mFromPhone.available() > 0) {
                n += mFromPhone.read(status, n, status.length - n);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertEquals(0x55, status[7] & 0xFF);
        int crc = CRC16.update_crc(0, status, status.length - 2);
        assertTrue((status[status.length - 2] & 0xFF) == (crc & 0xFF) && (status[status.length - 1] & 0xFF) == crc >> 8);
        return length == 1 ? status[9] & 0xFF : (status[9] & 0xFF) | (status[10] & 0xFF) << 8;
    }

    private void send(byte[] packet) throws IOException {
        mToPhone.write(packet);
        mToPhone.flush();
    }
}
