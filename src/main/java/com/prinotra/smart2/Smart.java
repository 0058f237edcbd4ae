package com.prinotra.smart2;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.BTConnection;
import com.prinotra.sdk.connection.CRC16;
import com.prinotra.sdk.connection.Connection;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.sdk.connection.UartService;
import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.util.DynamixelSmart;
import com.prinotra.ui.connection.DeviceListActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves the robot controller as Dynamixel 2.0 device ControlTable.DEVICE_ID over Bluetooth:
 * received READ and WRITE packets go to the handlers as int[] of unsigned bytes (the whole packet),
 * replies are built from the control table.
 */
public class Smart {
    private final ApplicationROBOTIS mApp;
    private final ControlTable mControlTable;
    private volatile Handler mReadHandlerMain;
    private volatile Handler mReadHandlerLooper;
    private volatile Handler mWriteHandlerMain;
    private volatile Handler mWriteHandlerLooper;
    private volatile Thread mReadThread;
    private volatile boolean mAllowCommunication = false;

    public Smart(Context context) {
        mApp = (ApplicationROBOTIS) context.getApplicationContext();
        mControlTable = new ControlTable(context);
    }

    public void setReadHandlerMain(Handler handler) {
        mReadHandlerMain = handler;
    }

    public void setReadHandlerLooper(Handler handler) {
        mReadHandlerLooper = handler;
    }

    public void setWriteHandlerMain(Handler handler) {
        mWriteHandlerMain = handler;
    }

    public void setWriteHandlerLooper(Handler handler) {
        mWriteHandlerLooper = handler;
    }

    public synchronized ControlTable.Data getData(int address) {
        return mControlTable.getData(address);
    }

    public synchronized void setValue(int address, int value) {
        mControlTable.setValue(address, value);
    }

    public synchronized void resetValue(int address) {
        mControlTable.resetValue(address);
    }

    public void setReady(boolean ready) {
        // replies do not wait for the speech engine: nothing reads this back
    }

    public void allowCommunication() {
        mAllowCommunication = true;
    }

    public boolean start(String btAddress) {
        close();
        if (btAddress == null)
            return false;
        try {
            boolean ble = DeviceListActivity.TYPE_BT_BLE.equals(PreferenceManager.getDefaultSharedPreferences(mApp)
                    .getString(DeviceListActivity.PREF_BLUETOOTH_TYPE, DeviceListActivity.TYPE_BT_20));
            final Connection connection = ble ? new BTConnection() : new BTConnection(btAddress);
            mApp.mConnection = connection;
            if (ble && !connectUart(btAddress))
                return false;
            mReadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(connection);
                }
            });
            mReadThread.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Binds UartService through the app (onServiceConnected arrives on the main thread), hands it on, connects it. */
    private boolean connectUart(String btAddress) throws InterruptedException {
        final CountDownLatch bound = new CountDownLatch(1);
        mApp.mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mApp.mUartService = ((UartService.LocalBinder) service).getService();
                mApp.initService();
                bound.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mApp.mUartService = null;
            }
        };
        mApp.bindService();
        return bound.await(10, TimeUnit.SECONDS) && mApp.mUartService.initialize() && mApp.mUartService.connect(btAddress);
    }

    private void receive(Connection connection) {
        try {
            int sync = 0;
            int b;
            while ((b = connection.read()) >= 0) {
                // header FF FF FD 00
                sync = sync << 8 | b;
                if (sync != 0xFFFFFD00)
                    continue;
                sync = 0;
                int id = connection.read(), lengthL = connection.read(), lengthH = connection.read();
                if ((id | lengthL | lengthH) < 0)
                    return;
                int length = lengthL | lengthH << 8;
                int[] packet = new int[Dynamixel.PKT.INSTRUCTION.idx + length];
                byte[] bytes = new byte[packet.length];
                packet[0] = packet[1] = 0xFF;
                packet[2] = 0xFD;
                packet[Dynamixel.PKT.ID.idx] = id;
                packet[Dynamixel.PKT.LENGTH_L.idx] = lengthL;
                packet[Dynamixel.PKT.LENGTH_H.idx] = lengthH;
                for (int i = Dynamixel.PKT.INSTRUCTION.idx; i < packet.length; i++) {
                    if ((packet[i] = connection.read()) < 0)
                        return;
                }
                for (int i = 0; i < packet.length; i++)
                    bytes[i] = (byte) packet[i];
                int crc = packet[length + 5] | packet[length + 6] << 8;
                if (id != ControlTable.DEVICE_ID || !mAllowCommunication || CRC16.update_crc(0, bytes, length + 5) != crc)
                    continue;

                Handler handler = null;
                if (packet[Dynamixel.PKT.INSTRUCTION.idx] == Dynamixel.INST_WRITE) {
                    // writes change views: the main thread handles them
                    handler = mWriteHandlerMain;
                } else if (packet[Dynamixel.PKT.INSTRUCTION.idx] == Dynamixel.INST_READ) {
                    handler = mReadHandlerLooper != null ? mReadHandlerLooper : mReadHandlerMain;
                }
                if (handler != null)
                    handler.obtainMessage(0, packet).sendToTarget();
            }
        } catch (Exception e) {
            // the link was closed
        }
    }

    public void sendStatusPacket(int address, int length, ControlTable.Data data, boolean error) {
        byte[] packet;
        synchronized (this) {
            packet = DynamixelSmart.readStatusPacket(ControlTable.DEVICE_ID, address, mControlTable, length, error ? 1 : 0);
        }
        write(packet);
    }

    public void sendWritePacket(int address, int value) {
        write(Dynamixel.writeBytePacket(0xFE, address, value));
    }

    private void write(byte[] packet) {
        Connection connection = mApp.mConnection;
        if (connection == null)
            return;
        try {
            connection.write(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        close();
        if (mReadHandlerLooper != null)
            mReadHandlerLooper.getLooper().quit();
        if (mWriteHandlerLooper != null)
            mWriteHandlerLooper.getLooper().quit();
    }

    private void close() {
        if (mReadThread != null)
            mReadThread.interrupt();
        Connection connection = mApp.mConnection;
        mApp.mConnection = null;
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mApp.unbindService();
        mApp.mServiceConnection = null;
    }
}
