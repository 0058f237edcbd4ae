package com.prinotra.sdk.connection;

/**
 * CRC-16 of the Dynamixel Protocol 2.0 (polynomial 0x8005, MSB first, no reflection, no final XOR).
 */
public class CRC16 {

    public static int update_crc(int crc_accum, byte[] data, int size) {
        for (int j = 0; j < size; j++) {
            crc_accum ^= (data[j] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc_accum = (crc_accum & 0x8000) != 0 ? (crc_accum << 1) ^ 0x8005 : crc_accum << 1;
            }
        }
        return crc_accum & 0xFFFF;
    }
}
