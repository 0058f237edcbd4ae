package com.prinotra.sdk.connection.param;

/**
 * Data written to one device at its own address by a bulk write.
 */
public class BulkWriteParam {
    public int id;
    public int address;
    public byte[] data;
}
