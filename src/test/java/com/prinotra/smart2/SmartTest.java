package com.prinotra.smart2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;

import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.CRC16;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.smart2.db.ControlTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmartTest {

    static int[] unsigned(byte[] b) {
        int[] u = new int[b.length];
        for (int i = 0; i < b.length; i++) u[i] = b[i] & 0xFF;
        return u;
    }

    @Test
    public void servesTheControllerOverBluetooth() throws Exception {
        ApplicationROBOTIS app = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
        final Smart smart = new Smart(app);
        final BlockingQueue<int[]> writes = new LinkedBlockingQueue<>();
        HandlerThread looper = new HandlerThread("looper");
        looper.start();
        // as SmartActivity's handlers do: a READ is answered from the table
        smart.setReadHandlerLooper(new Handler(looper.getLooper(), msg -> {
            int[] p = (int[]) msg.obj;
            int address = p[8] + (p[9] << 8);
            smart.sendStatusPacket(address, p[10], smart.getData(address), false);
            return true;
        }));
        smart.setWriteHandlerMain(new Handler(looper.getLooper(), msg -> writes.add((int[]) msg.obj)));

        assertTrue(smart.start("00:11:22:33:44:55"));
        smart.allowCommunication();
        smart.setValue(ControlTable.CT_SENSOR_LIGHT, 0x1234);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket device = shadowOf(socket);
        InputStream fromPhone = device.getOutputStreamSink();
        OutputStream toPhone = device.getInputStreamFeeder();

        byte[] badCrc = Dynamixel.writeBytePacket(ControlTable.DEVICE_ID, ControlTable.CT_TTS, 7);
        badCrc[12] ^= 1;
        byte[] write = Dynamixel.writeBytePacket(ControlTable.DEVICE_ID, ControlTable.CT_TTS, 5);
        toPhone.write(badCrc);
        toPhone.write(write);
        toPhone.write(Dynamixel.readPacket(ControlTable.DEVICE_ID, ControlTable.CT_SENSOR_LIGHT, 2));
        toPhone.flush();

        assertArrayEquals(unsigned(write), writes.poll(5, TimeUnit.SECONDS));
        byte[] status = new byte[13];
        for (int n = 0; n < status.length; ) n += fromPhone.read(status, n, status.length - n);
        assertArrayEquals(new int[] {0xFF, 0xFF, 0xFD, 0x00, 100, 0x06, 0x00, 0x55, 0x00, 0x34, 0x12},
                java.util.Arrays.copyOf(unsigned(status), 11));
        int crc = CRC16.update_crc(0, status, 11);
        assertEquals(crc, (status[11] & 0xFF) | (status[12] & 0xFF) << 8);
        assertTrue(writes.isEmpty());

        smart.stop();
        assertFalse(socket.isConnected());
        assertNull(app.mConnection);
        looper.join(5000);
        assertFalse(looper.isAlive());
    }
}
