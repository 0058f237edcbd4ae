package com.prinotra.sdk.connection;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Bound service for the BLE UART link to the controller: writes go to the RX characteristic,
 * notifications of the TX characteristic fill the FIFO that available() and read() drain.
 */
@SuppressLint("NewApi")
public class UartService extends Service {
    public static final UUID UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK_SIZE = 20;

    private final IBinder mBinder = new LocalBinder();
    private final LinkedBlockingQueue<Integer> mFifo = new LinkedBlockingQueue<Integer>();
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private volatile boolean mTxBusy;
    private volatile CountDownLatch mReady;

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UART_SERVICE_UUID);
            if (service == null || service.getCharacteristic(TX_CHAR_UUID) == null)
                return;
            BluetoothGattCharacteristic tx = service.getCharacteristic(TX_CHAR_UUID);
            gatt.setCharacteristicNotification(tx, true);
            BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            mReady.countDown();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (TX_CHAR_UUID.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
                for (byte b : characteristic.getValue())
                    mFifo.add(b & 0xFF);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mTxBusy = false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        return mAdapter != null;
    }

    /** Connects to the controller; waits (off the main thread) until its UART service is found and notifications asked for. */
    public boolean connect(String address) {
        if (mAdapter == null || address == null)
            return false;
        mReady = new CountDownLatch(1);
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        mGatt = device.connectGatt(this, false, mGattCallback);
        try {
            return mGatt != null && mReady.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void disconnect() {
        if (mGatt != null)
            mGatt.disconnect();
    }

    public void close() {
        if (mGatt != null)
            mGatt.close();
        mGatt = null;
        mFifo.clear();
    }

    public void writeRXCharacteristic(byte[] value) throws IOException {
        BluetoothGattService service = mGatt == null ? null : mGatt.getService(UART_SERVICE_UUID);
        BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(RX_CHAR_UUID);
        if (rx == null)
            throw new IOException("UART RX characteristic not found");
        for (int i = 0; i < value.length; i += CHUNK_SIZE) {
            long start = System.currentTimeMillis();
            while (mTxBusy && System.currentTimeMillis() - start < 1000) {
                Thread.yield();
            }
            mTxBusy = true;
            rx.setValue(Arrays.copyOfRange(value, i, Math.min(value.length, i + CHUNK_SIZE)));
            if (!mGatt.writeCharacteristic(rx)) {
                mTxBusy = false;
                throw new IOException("UART write failed");
            }
        }
    }

    public int available() throws IOException {
        return mFifo.size();
    }

    public int read() throws IOException {
        try {
            return mFifo.take();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public String getDeviceName() {
        return mGatt == null ? "" : mGatt.getDevice().getName();
    }

    public boolean isTxBusy() {
        return mTxBusy;
    }
}
