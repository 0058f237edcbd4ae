/*
 * Fills a 512-byte block with an ASCII tag, fixed header bytes, three 64-byte sections whose last
 * one holds 26 signed 16-bit joint offsets, and a checksum byte. It also converts between an int
 * and a BitSet bit for bit.
 */
package com.prinotra.smart2.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.BitSet;

public class Offset {

    static final int MAX_JOINT_NUM	= 26;

    public static byte[] makeOffsetStram(int[] offsetArr) throws UnsupportedEncodingException {
        byte buffer[] = new byte[512];

        for (int i = 0; i < 512; i++)
        {
            buffer[i]	= (byte)0x00;
        }

        byte dataType[] = URLDecoder.decode("Offset", "UTF-8").getBytes();
        int datatypeIndex = 0;

        while(datatypeIndex < 14 && datatypeIndex < dataType.length)
        {
            buffer[datatypeIndex] = dataType[datatypeIndex];
            datatypeIndex++;
        }
        buffer[15] = 0x01;
        buffer[16] = 0x0a;

        buffer[20] = 0x02;
        buffer[22] = 0x20;
        buffer[24] = 0x20;
        buffer[25] = 0x00;
        buffer[26] = 0x00;


        for(int index = 0; index < 26; index++)
        {
            buffer[32 + index] = 0x55;
        }
        buffer[63] = 0x55;

        for(int sub_count = 0; sub_count < 3; sub_count++)
        {
            if(sub_count == 2)
            {
                for(int motor = 0; motor < MAX_JOINT_NUM; motor++)
                {
                    // Each offset is stored low byte first and only its low 16 bits are kept, so
                    // -3 becomes FD FF; offsetArr needs at least 26 entries.
                    buffer[64 + (64 * sub_count) + (motor	* 2)] = (byte)(offsetArr[motor ] & 0xff);
                    buffer[64 + (64 * sub_count) + (motor * 2) + 1] = (byte)((offsetArr[motor] & 0xff00) >> 8);

                }
            }
            else
            {
                for(int motor = 0; motor < MAX_JOINT_NUM; motor++)
                {
                    buffer[64 + (64 * sub_count) + (motor	* 2)] = 0x00;
                    buffer[64 + (64 * sub_count) + (motor * 2) + 1] = 0x02;
                }
            }

            buffer[64 + (64 * sub_count) + 62] = 0x00;
            buffer[64 + (64 * sub_count) + 63] = 0x00;
        }

        byte checksum = 0x00;

        for(int i = 0; i < 512; i++)
        {
            checksum += buffer[i];
        }

        // Byte 31 is still zero when summed, so after this store all 512 bytes add up to 0xFF
        // modulo 256.
        buffer[31] = (byte) (0xff - checksum);

        return buffer;
    }

    public static BitSet convert(int intvalue) {
    	int value	= intvalue;
    	BitSet bits = new BitSet();
    	int index = 0;
    	while(value	!= 0) {
    		// For a negative input the first unsigned shift clears the sign, so the loop ends
    		// after at most 32 bits.
    		if (value % 2 != 0) {
    			bits.set(index);
    		}
    		index++;
   			value >>>= 1;
    	}

    	return bits;
	}

	public static int convert(BitSet bits) {
    	int value = 0;
    	for (int i = 0; i < bits.length(); i++) {
    	    // Bit 31 adds 1 << 31, the sign bit, so a BitSet from convert(int) gives back the same
    	    // int, negatives included; e.g. 10 gives bits 1 and 3, then 2 + 8.
    	    value += bits.get(i) ? (1 << i) : 0;
    	}
    	return value;
	}
}
