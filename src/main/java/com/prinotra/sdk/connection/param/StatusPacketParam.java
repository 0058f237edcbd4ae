package com.prinotra.sdk.connection.param;

/**
 * One status reply of a bulk or sync read: the device ID and its parameter bytes.
 */
public class StatusPacketParam {
    public int id;
    public int[] data;

    public StatusPacketParam(int id, int[] params) {
        this.id = id;
        this.data = params;
    }
}
