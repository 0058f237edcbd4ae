package com.prinotra.sdk.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

public class BTConnection extends Connection {
    public static final int BLE_MIN_SDK_VERSION = 19;
    private static final UUID MY_UUID_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothAdapter mAdapter; // bluetooth 사용 여부 확인을 위한 어댑터
    private BluetoothDevice mDevice; // 접속된 장치
    private BluetoothSocket mSocket;
    private InputStream mIs; // 블루투스 모듈 입력 스트림

    private UartService mUartService = null;
    ArrayList<Byte> mData;

    public BTConnection() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public BTConnection(String btAddress) throws Exception {
        super();
        if (btAddress == null)
            return;

        mAdapter = BluetoothAdapter.getDefaultAdapter();

        mDevice = mAdapter.getRemoteDevice(btAddress);
        try {
            mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID_INSECURE);
            mSocket.connect();

            mIs = mSocket.getInputStream();

        } catch (Exception e) {
            try {
                // fall back to the hidden createRfcommSocket(int) on channel 1
                Method m = mDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                mSocket = (BluetoothSocket) m.invoke(mDevice, 1);
                mSocket.connect();

                mIs = mSocket.getInputStream();

            } catch (Exception error) {
                mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE);
                mSocket.connect();

                mIs = mSocket.getInputStream();
            }
        }
    }

    public static boolean isEnableBluetooth() {
        try {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mAdapter.isEnabled())
                return false;
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void close() throws Exception {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception m_e) {
                m_e.printStackTrace();
            }
        }
        if (mUartService != null) {
            try {
                mUartService.disconnect();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            try {
                mUartService.close();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void setUartService(UartService mUartService) {
        this.mUartService = mUartService;
    }

    public void write(byte[] b) throws IOException {
        if (Build.VERSION.SDK_INT >= 14) {
            if (mSocket != null && mSocket.getOutputStream() != null && mSocket.isConnected()) {
                mSocket.getOutputStream().write(b);
                mSocket.getOutputStream().flush();
            } else if (mUartService != null) {
                mUartService.writeRXCharacteristic(b);
            }
        } else {
            if (mSocket != null && mSocket.getOutputStream() != null) {
                mSocket.getOutputStream().write(b);
                mSocket.getOutputStream().flush();
            } else if (mUartService != null) {
                mUartService.writeRXCharacteristic(b);
            }
        }
    }

    public int available() throws IOException {
        if (mSocket != null && mSocket.getInputStream() != null) {
            return mSocket.getInputStream().available();
        } else if (mUartService != null) {
            return mUartService.available();
        }
        return 0;
    }

    public int read() throws IOException {
        if (mSocket != null) {
            if (mIs != null) {
                return mIs.read();
            } else {
                mIs = mSocket.getInputStream();
                return mIs.read();
            }
        } else if (mUartService != null) {
            return mUartService.read();
        }
        return 0;
    }

    public boolean isWriteAble() throws IOException {
        if ((mSocket != null && mSocket.getInputStream() != null) || mUartService != null) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public String getDeviceName() {
        if (mDevice != null)
            return mDevice.getName();
        else if (mUartService != null) {
            return mUartService.getDeviceName();
        }
        return "";
    }

    public boolean isTxBusy() {
        if (mUartService != null) {
            return mUartService.isTxBusy();
        }
        return false;
    }

    public InputStream getInputStream() throws IOException {
        return mSocket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return mSocket.getOutputStream();
    }
}
