package com.prinotra.sdk.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Connection {

    public abstract boolean isWriteAble() throws IOException;

    public abstract void write(byte[] b) throws IOException;

    public abstract int read() throws IOException;

    public abstract int available() throws IOException;

    public abstract void close() throws Exception;

    public abstract String getDeviceName();

    abstract public void setUartService(UartService mUartService);

    abstract public boolean isTxBusy();

    abstract public InputStream getInputStream() throws IOException;

    abstract public OutputStream getOutputStream() throws IOException;
}
