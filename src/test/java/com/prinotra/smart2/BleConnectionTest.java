package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.prinotra.sdk.connection.CRC16;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.sdk.connection.UartService;
import com.prinotra.smart2.db.ControlTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionTest {

    @Test
    public void controllerReadOverBleIsAnsweredOnRx() throws Exception {
        Controller c = new Controller().project("P1");
        PreferenceManager.getDefaultSharedPreferences(c.app).edit().putString("bluetooth_type", "type_bt_ble").commit();
        ((AudioManager) c.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        Intent intent = new Intent(c.app, UartService.class);
        shadowOf(c.app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(c.app, UartService.class), uart.onBind(intent));
        // the controller's GATT: UART service with TX (notify, CCCD) and RX (write)
        BluetoothGattService service = new BluetoothGattService(UartService.UART_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        service.addCharacteristic(new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Controller.ADDRESS);
        shadowOf(device).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(service);
            shadowOf(g).allowCharacteristicNotification(tx);
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
        c.connect();

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        byte[] read = Dynamixel.readPacket(ControlTable.DEVICE_ID, ControlTable.CT_VOLUME, 1);
        tx.setValue(read);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx, read);
        byte[] status = null;
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            status = shadowOf(gatt).getLatestWrittenBytes();
            if (status.length == 12) break;
        }
        assertEquals("[-1, -1, -3, 0, 100, 5, 0, 85, 0, 7]", Arrays.toString(Arrays.copyOf(status, 10)));
        assertEquals(CRC16.update_crc(0, status, 10), (status[10] & 0xFF) | (status[11] & 0xFF) << 8);
        c.activityController.pause().stop().destroy();
    }
}
