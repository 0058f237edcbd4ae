package com.prinotra.sdk.connection.param;

/**
 * Data written to one device by a sync write.
 */
public class SyncWriteParam {
    public int id;
    public byte[] data;
}
