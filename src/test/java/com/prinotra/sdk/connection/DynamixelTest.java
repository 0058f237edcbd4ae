package com.prinotra.sdk.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.util.DynamixelSmart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DynamixelTest {

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    static void assertCrcValid(byte[] packet) {
        int crc = CRC16.update_crc(0, packet, packet.length - 2);
        assertEquals(crc & 0xFF, packet[packet.length - 2] & 0xFF);
        assertEquals(crc >> 8, packet[packet.length - 1] & 0xFF);
    }

    @Test
    public void packetsAreFramedAsInTheManual() {
        assertEquals(0x4E19, CRC16.update_crc(0, bytes(0xFF, 0xFF, 0xFD, 0x00, 0x01, 0x03, 0x00, 0x01), 8));
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFD, 0x00, 0x01, 0x07, 0x00, 0x02, 0x84, 0x00, 0x04, 0x00, 0x1D, 0x15),
                Dynamixel.readPacket(1, 132, 4));
    }

    @Test
    public void statusPacketCarriesTableValues() {
        ControlTable table = new ControlTable(RuntimeEnvironment.getApplication());
        table.setValue(ControlTable.CT_SENSOR_SHAKE, 0x2A);
        table.setValue(ControlTable.CT_SENSOR_LIGHT, 0x1234);

        byte[] one = DynamixelSmart.readStatusPacket(100, ControlTable.CT_SENSOR_SHAKE, table, 1, 0);
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFD, 0x00, 100, 0x05, 0x00, 0x55, 0x00, 0x2A), java.util.Arrays.copyOf(one, 10));
        assertCrcValid(one);

        byte[] two = DynamixelSmart.readStatusPacket(100, ControlTable.CT_SENSOR_LIGHT, table, 2, 0);
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFD, 0x00, 100, 0x06, 0x00, 0x55, 0x00, 0x34, 0x12), java.util.Arrays.copyOf(two, 11));
        assertCrcValid(two);
    }

    @Test
    public void readsADeviceOverBluetooth() throws Exception {
        BTConnection connection = new BTConnection("00:11:22:33:44:55");
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket device = shadowOf(socket);
        final InputStream fromPhone = device.getOutputStreamSink();
        final OutputStream toPhone = device.getInputStreamFeeder();
        Thread servo = new Thread(() -> {
            try {
                byte[] request = new byte[14];
                int n = 0;
                while (n < request.length) n += fromPhone.read(request, n, request.length - n);
                assertArrayEquals(Dynamixel.readPacket(1, 132, 2), request);
                byte[] status = bytes(0xFF, 0xFF, 0xFD, 0x00, 0x01, 0x06, 0x00, 0x55, 0x00, 0xD2, 0x04, 0, 0);
                int crc = CRC16.update_crc(0, status, 11);
                status[11] = (byte) crc;
                status[12] = (byte) (crc >> 8);
                toPhone.write(status);
                toPhone.flush();
                Thread.sleep(1000);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        servo.start();

        assertEquals(1234, new Dynamixel(connection).readWord(1, 132));
        servo.join();
    }
}
