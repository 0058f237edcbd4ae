package com.prinotra.sdk.connection.param;

/**
 * Address and length read from one device by a bulk read.
 */
public class BulkReadParam {
    public int id;
    public int address;
    public int lenthToRead;
}
