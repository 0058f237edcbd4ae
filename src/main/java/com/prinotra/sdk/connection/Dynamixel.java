/*
 * Builds framed command packets for servos on a serial-style link and runs one request-reply
 * exchange at a time over a Connection. Each public static ...Packet method lays out the header FF
 * FF FD 00, an ID, a two-byte little-endian length, an instruction, the parameters and a two-byte
 * CRC. The matching instance method clears stale input when a reply is expected, writes the
 * packet, waits up to mDelay, then collects bytes with readInputStream and checks them as status
 * packets. mConnection, mDelay, mTimeOut and mNeedStatus are shared by every exchange, and without
 * a Connection each exchange returns early. bulkRead zeroes the static readInputStreamLenth, and
 * bulkReadPacket then adds to it.
 */
package com.prinotra.sdk.connection;

import android.util.Log;

import com.prinotra.sdk.connection.param.BulkReadParam;
import com.prinotra.sdk.connection.param.BulkWriteParam;
import com.prinotra.sdk.connection.param.StatusPacketParam;
import com.prinotra.sdk.connection.param.SyncWriteParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This Dynamixel class provide function to communicate with Dynamixel using connection such like usb-connection, bluetooth-connection etc.
 */
public class Dynamixel {

    /**
     * Default wait in milliseconds after each write; setDelay can change it.
     */
    public static final int DEFAULT_DELAY = 500;

    /**
     * Byte offsets of the fixed fields in every packet built or parsed here. PARAMETER marks where
     * variable data starts; in a status packet that byte is the error field, and returned data
     * begins one byte later.
     */
    public enum PKT {
        HEADER0(0), HEADER1(1), HEADER2(2), RESERVED(3), ID(4),
        LENGTH_L(5), LENGTH_H(6), INSTRUCTION(7), PARAMETER(8);
        public int idx;
        PKT(int idx) {this.idx = idx;}
    }

    public static final int MAXNUM_TXPARAM = 500;
    public static final int MAXNUM_RXPARAM = 500;

    // Instruction
    public static final int INST_READ = 2;
    public static final int INST_WRITE = 3;
    public static final int INST_SYNC_READ = 130; // 0x82
    public static final int INST_SYNC_WRITE = 131; // 0x83
    public static final int INST_BULK_READ = 146; // 0x92
    public static final int INST_BULK_WRITE = 147; // 0x93
    
    public static final int INST_READ_STREAM = 114; // 0x72
    public static final int INST_WRITE_STREAM = 115; // 0x73
    public static final int INST_PING = 1;
    /**
     * The readers match this value at INSTRUCTION before they accept a received packet as a reply.
     */
    public static final int INST_STATUS = 85;//0x55
    public static final int INST_REG_WRITE = 4;//0x04
    public static final int INST_ACTION = 5;
    public static final int INST_RESET = 6;


    // Status packet error code
    public static final int ERROR_NONE = 0x00;
    /**
     * write and writeStream return the reply's error byte unchanged, so their result can be
     * compared against these codes when status checking is on.
     */
    public static final int ERROR_RESULT_FAIL = 0x01;
    public static final int ERROR_INSTRUCTION_ERROR = 0x02;
    public static final int ERROR_CRC_ERROR = 0x03;
    public static final int ERROR_DATA_RANGE_ERROR = 0x04;
    public static final int ERROR_DATA_LENGTH_ERROR = 0x05;
    public static final int ERROR_DATA_LIMIT_ERROR = 0x06;

    // Status packet error bit
    public static final int ERRBIT_VOLTAGE = 1;
    /**
     * Each flag is a distinct power of two, so several can be set in one value and tested with a
     * bitwise AND.
     */
    public static final int ERRBIT_ANGLE = 2;
    public static final int ERRBIT_OVERHEAT = 4;
    public static final int ERRBIT_RANGE = 8;
    public static final int ERRBIT_CHECKSUM = 16;
    public static final int ERRBIT_OVERLOAD = 32;
    public static final int ERRBIT_INSTRUCTION = 64;

    /**
     * Size of a status packet with no data: four header bytes, ID, two length bytes, instruction,
     * error byte and two CRC bytes. Replies that carry data add their byte count to this.
     */
    static final int DEFAULT_STATUS_PACKET_LENTH = 11;

    /**
     * Upper bound in milliseconds for the drain and collect loops in clearInputStream and
     * readInputStream(int). setDelay raises it whenever a longer delay is set.
     */
    int mTimeOut = 1000;
    int mDelay = DEFAULT_DELAY;
    /**
     * When true, write and writeStream read back a status packet and return its error byte;
     * otherwise they send without reading.
     */
    boolean mNeedStatus = false;
    /**
     * Expected byte count for the next bulkRead reply. It is static, so every instance shares it,
     * and it grows each time bulkReadPacket runs.
     */
    static int readInputStreamLenth;
    /**
     * Link used for all I/O. While it is null, every exchange returns early with -1, with null or
     * with nothing.
     */
    private Connection mConnection;

    /**
     * setConnection must be called before use; until then every exchange returns early.
     */
    public Dynamixel() {
    }

    public Dynamixel(Connection conn) {
        mConnection = conn;
    }

    public void setConnection(Connection conn) {
        mConnection = conn;
    }

    /**
     * Only raises mTimeOut and never lowers it. With the default 1000, setDelay(1500) makes both
     * 1500, and a later setDelay(200) leaves the timeout at 1500.
     */
    public void setDelay(int delay) {
        mDelay = delay;
        if (mDelay > mTimeOut) mTimeOut = delay;
    }

    public int getDelay() {
        return mDelay;
    }

    /**
     * @param needStatusErrorCheck (true : check through status packet) (false : (default) unchecked)
     */
    public void errorCheck(boolean needStatusErrorCheck) {
        mNeedStatus = needStatusErrorCheck;
    }

    /**
     * write at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @param data - data to be written
     * @return error (-1 : There is no response when the packet from PC does not arrive to Module / 0 : Success / other number : status packet error)
     */
    public int writeByte(int id, int addr, int data) throws IOException {
        // Returns whatever write(byte[]) reports, so the result depends on the errorCheck setting.
        return write(writeBytePacket(id, addr, data));
    }

    /**
     * Thirteen bytes: seven before the instruction, plus a length field of 6 that counts the
     * instruction, two address bytes, one data byte and two CRC bytes. Only the low 8 bits of data
     * are sent.
     */
    public static byte[] writeBytePacket(int id, int addr, int data){
        byte [] mTxPacket = new byte[13];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) id;
        mTxPacket[PKT.LENGTH_L.idx] = 1 + 2 + 1 + 2;

        mTxPacket[PKT.LENGTH_H.idx] = 0;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_WRITE;
        mTxPacket[PKT.PARAMETER.idx] = getLowByte(addr);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(addr);
        mTxPacket[PKT.PARAMETER.idx+2] = (byte) data;

        int CRC = 0;
        // The count passed is length + 5, which covers every byte before the CRC slots. Here 6 + 5
        // = 11 bytes, indexes 0 to 10, and the CRC is stored at 11 and 12.
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);

        mTxPacket[PKT.PARAMETER.idx+3] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+4] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * write at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @param data - data to be written
     * @return error (-1 : There is no response when the packet from PC does not arrive to Module / 0 : Success / other number : status packet error)
     */
    public int writeWord(int id, int addr, int data) throws IOException {
        return write(writeWordPacket(id, addr, data));
    }

    /**
     * Same layout as writeBytePacket but with two data bytes, low byte first. The length is 7 and
     * the packet 14 bytes, so the CRC sits at 12 and 13.
     */
    public static byte[] writeWordPacket(int id, int addr, int data){
        byte [] mTxPacket = new byte[14];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) id;
        mTxPacket[PKT.LENGTH_L.idx] = 1 + 2 + 2 + 2;

        mTxPacket[PKT.LENGTH_H.idx] = 0;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_WRITE;
        mTxPacket[PKT.PARAMETER.idx] = getLowByte(addr);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(addr);
        mTxPacket[PKT.PARAMETER.idx+2] = getLowByte(data);
        mTxPacket[PKT.PARAMETER.idx+3] = getHighByte(data);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+4] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+5] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * write at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @param data - data to be written
     * @return error (-1 : There is no response when the packet from PC does not arrive to Module / 0 : Success / other number : status packet error)
     */
    public int writeDWord(int id, int addr, int data) throws IOException {
        return write(writeDWordPacket(id, addr, data));
    }

    /**
     * Four data bytes are sent from the low word up, so 0x12345678 goes out as 78 56 34 12. The
     * length is 9 and the packet 16 bytes.
     */
    public static byte[] writeDWordPacket(int id, int addr, int data){
        byte [] mTxPacket = new byte[16];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) id;
        mTxPacket[PKT.LENGTH_L.idx] = 1 + 2 + 4 + 2;

        mTxPacket[PKT.LENGTH_H.idx] = 0;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_WRITE;
        mTxPacket[PKT.PARAMETER.idx] = getLowByte(addr);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(addr);
        mTxPacket[PKT.PARAMETER.idx+2] = getLowByte(getLowWord(data));
        mTxPacket[PKT.PARAMETER.idx+3] = getHighByte(getLowWord(data));
        mTxPacket[PKT.PARAMETER.idx+4] = getLowByte(getHighWord(data));
        mTxPacket[PKT.PARAMETER.idx+5] = getHighByte(getHighWord(data));

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+6] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+7] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * Each value is sent as two little-endian bytes, starting at address.
     */
    public int write(int id, int address, int... values) throws IOException {
        return write(writePacket(id, address, values));
    }

    /**
     * Array size is 8 header bytes, 2 address bytes, 2 per value and 2 CRC bytes. With two values
     * it is 16 bytes, n ends at 6, the length field is 9 and the CRC lands at indexes 14 and 15.
     * With no values only the address is sent, with length 5.
     */
    public static byte[] writePacket(int id, int address, int... values) {
        byte [] mTxPacket = new byte[PKT.PARAMETER.idx + 2 + values.length * 2 + 2 ];

        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) id;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_WRITE;
        mTxPacket[PKT.PARAMETER.idx+0] = getLowByte(address);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(address);

        int n = 2;
        for(int value : values) {
            mTxPacket[PKT.PARAMETER.idx + n++] = getLowByte(value);
            mTxPacket[PKT.PARAMETER.idx + n++] = getHighByte(value);
        }

        // n now counts the address and data bytes; the length adds the instruction byte and the
        // two CRC bytes.
        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(1 + n + 2);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(1 + n + 2);

        int crc = 0;
        crc = CRC16.update_crc(crc, mTxPacket, makeWord(mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx + 1 - 2);
        mTxPacket[PKT.PARAMETER.idx + n++] = getLowByte(crc);
        mTxPacket[PKT.PARAMETER.idx + n] = getHighByte(crc);

        return mTxPacket;
    }

    /**
     * write a raw packet to the connection
     *
     * @param mTxPacket - packet to be written
     * @return error (-1 : There is no response when the packet from PC does not arrive to Module / 0 : Success / other number : status packet error)
     */
    public synchronized int write(byte[] mTxPacket) throws IOException {
        // ret stays -1 unless a status packet is read. With errorCheck off, the call therefore
        // returns -1 after sending, just as it does when no writable connection is set.
        int ret = -1;
        if(mConnection == null || !mConnection.isWriteAble()) return -1;
        // Stale bytes are drained first so that the status reader sees only the reply to this
        // packet.
        if(mNeedStatus) clearInputStream();
        mConnection.write(mTxPacket);
        // Waits at most mDelay and returns earlier once any reply byte is available.
        sleep(mDelay);
        if(mNeedStatus) ret = getCheckErrorCode(mTxPacket);
        return ret;
    }

    // Reads the status packet and returns its error byte, or -1 if none matches the sent packet.
    private int getCheckErrorCode(byte[] mTxPacket) throws IOException {
        int [] mRxPacket;
        int ret = -1;
        // A second wait, also cut short by incoming data, before an 11-byte status packet is
        // collected.
        sleep(mDelay);
        mRxPacket = readInputStream(DEFAULT_STATUS_PACKET_LENTH);
        if(mRxPacket != null) {
            try {
                // Received bytes are ints from 0 to 255, while the sent ID is a signed byte, so
                // the received ID is cast before comparing. ID 200 is 200 on one side and -56 on
                // the other, and (byte) 200 is -56.
                if (mRxPacket[PKT.HEADER0.idx] == 0XFF &&
                        mRxPacket[PKT.HEADER1.idx] == 0XFF &&
                        mRxPacket[PKT.HEADER2.idx] == 0XFD &&
                        mRxPacket[PKT.RESERVED.idx] == 0X00 &&
                        (byte) mRxPacket[PKT.ID.idx] == mTxPacket[PKT.ID.idx] &&
                        mRxPacket[PKT.INSTRUCTION.idx] == INST_STATUS) {
                    // The byte at PARAMETER is the status packet's error field and is returned
                    // unchanged. A reply too short for these indexes ends in the catch and yields
                    // -1.
                    ret = mRxPacket[PKT.PARAMETER.idx];
                }
            } catch(IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * send an RC-100 value
     *
     * @param data - data to be written
     */
    public void sendRC100Value(int data) throws IOException {
        write(sendRC100ValuePacket(data));
    }

    /**
     * Six bytes: FF 55, the low byte, its bitwise complement, the high byte and its complement.
     * For 0x0102 that is FF 55 02 FD 01 FE. This frame has no CRC and does not use the header
     * layout of the other packets.
     */
    public static byte[] sendRC100ValuePacket(int data){
        byte [] mTxPacket = new byte[6];
        mTxPacket[0] = (byte) 0XFF;
        mTxPacket[1] = (byte) 0X55;
        mTxPacket[2] = (byte) (data & 0xFF);
        mTxPacket[3] = (byte) ~mTxPacket[2];
        mTxPacket[4] = (byte) (data >> 8);
        mTxPacket[5] = (byte) ~mTxPacket[4];
        return mTxPacket;
    }

    /**
     * send a single character as one raw byte
     *
     * @param data - data to be written
     */
    public void sendRC100Value(char data) throws IOException {
        // Sends only the low 8 bits of the char, with no framing.
        write(new byte[]{(byte) data});
    }

    /**
     * read 1 byte data at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @return read data (-1 : fail to read(rePacket fail response))
     */
    public int readByte(int id, int addr) throws IOException {
        // read returns null on failure, so ret[0] throws and the catch turns that into -1. Valid
        // byte values are 0 to 255, so -1 cannot be mistaken for data.
        int [] ret = read(id, addr, 1);
        try {
            return ret[0];
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * read 2 byte data at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @return read data (-1 : fail to read(rePacket fail response))
     */
    public int readWord(int id, int addr) throws IOException {
        int [] ret = read(id, addr, 2);
        try {
            // Little-endian: ret {0x34, 0x12} gives 0x1234. A null or one-element result throws
            // and becomes -1.
            return ret[1] << 8 | ret[0];
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * read 4 byte data at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @return read data (-1 : fail to read(rePacket fail response))
     */
    public long readDword(int id, int addr) throws IOException {
        int [] ret = read(id, addr, 4);
        try {
            // Built as a long so that a top byte of 0x80 or more stays positive: {0, 0, 0, 0x80}
            // gives 2147483648 instead of a negative int. Failure returns -1.
            return  (long) ret[3] << 24 | (long) ret[2] << 16 | (long) ret[1] << 8 | (long) ret[0];
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * read length byte data at a specified control table address
     *
     * @param id - ID function argument for the packet
     * @param addr - address of control table
     * @param length - length of read data
     * @return read data (null : fail to read(rePacket fail response))
     */
    public synchronized int[] read(int id, int addr, int length) throws IOException {
        // Returns the data bytes only when the reply has the expected header, the requested ID,
        // the status instruction and an error byte of 0. Any other reply, no reply or a short
        // reply gives null.
        int [] ret = null;
        int [] mRxPacket = null;
        if(mConnection == null || !mConnection.isWriteAble()) return null;
        byte[] mTxPacket = readPacket(id, addr, length);
        // Input is drained before sending so that leftover bytes from an earlier exchange are not
        // parsed as this reply.
        clearInputStream();
        mConnection.write(mTxPacket);
        sleep(mDelay);
        // A reply to a read of length bytes is 11 + length bytes, so reading 2 bytes waits for 13.
        // Collection stops at that count, at mTimeOut, or when no more bytes arrive.
        if (mRxPacket == null) mRxPacket = readInputStream(11 + length);
        if(mRxPacket != null) {
            try {
                if (mRxPacket[PKT.HEADER0.idx] == 0XFF &&
                        mRxPacket[PKT.HEADER1.idx] == 0XFF &&
                        mRxPacket[PKT.HEADER2.idx] == 0XFD &&
                        mRxPacket[PKT.RESERVED.idx] == 0X00 &&
                        mRxPacket[PKT.ID.idx] == id &&
                        mRxPacket[PKT.INSTRUCTION.idx] == INST_STATUS &&
                        mRxPacket[PKT.PARAMETER.idx] == 0x00) {
                    // parameterLength takes the length field minus 4 (instruction, error and two
                    // CRC bytes) and throws if that many bytes would run past the received data.
                    // The catch below then leaves ret null.
                    ret = new int[parameterLength(mRxPacket, PKT.LENGTH_L.idx, PKT.LENGTH_H.idx + 2, PKT.PARAMETER.idx + 1)];
                    for (int i = 0; i < ret.length; i++) {
                        // Data begins one byte after PARAMETER, past the error byte.
                        ret[i] = mRxPacket[PKT.PARAMETER.idx + 1 + i];
                    }
                }
            } catch(IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static byte[] readPacket(int id, int addr, int length){
        // Fourteen bytes with a length field of 7: instruction, two address bytes, two length
        // bytes and two CRC bytes.
        byte [] mTxPacket = new byte[14];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) id;
        mTxPacket[PKT.LENGTH_L.idx] = 1 + 2 + 2 + 2;

        mTxPacket[PKT.LENGTH_H.idx] = 0;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_READ;
        mTxPacket[PKT.PARAMETER.idx] = getLowByte(addr);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(addr);
        mTxPacket[PKT.PARAMETER.idx+2] = getLowByte(length);
        mTxPacket[PKT.PARAMETER.idx+3] = getHighByte(length);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+4] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+5] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * @param params - ID, address and data for each Dynamixel to be written
     */
    public synchronized void bulkWrite(BulkWriteParam ... params) throws IOException {
        // Sends without clearing input or reading any reply, so the call cannot report whether the
        // devices accepted the data.
        if(mConnection == null || !mConnection.isWriteAble()) return;
        byte[] mTxPacket = bulkWritePacket(params);
        mConnection.write(mTxPacket);
        sleep(mDelay);
    }

    public static byte[] bulkWritePacket(BulkWriteParam ... params){

        // The 10 covers the 8 bytes up to the instruction plus the 2 CRC bytes. Each entry adds
        // its ID, two address bytes, two length bytes and its data, so entries of 2 and 4 data
        // bytes give 10 + 7 + 9 = 26 bytes.
        int len = 10;
        for(BulkWriteParam param : params){
            len += 5 + param.data.length;
        }
        byte[] mTxPacket = new byte[len];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        // 0xFE is the protocol's broadcast ID; the target IDs travel inside the parameters.
        mTxPacket[PKT.ID.idx] = (byte) 0XFE;
        mTxPacket[PKT.INSTRUCTION.idx] = (byte) INST_BULK_WRITE;

        int n=0;
        for(BulkWriteParam param : params){
            mTxPacket[PKT.PARAMETER.idx+n++] = (byte) param.id;
            mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(param.address);
            mTxPacket[PKT.PARAMETER.idx+n++] = getHighByte(param.address);
            mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(param.data.length);
            mTxPacket[PKT.PARAMETER.idx+n++] = getHighByte(param.data.length);
            // Each entry carries its own length field, so entries may hold different amounts of
            // data.
            for(byte b: param.data) mTxPacket[PKT.PARAMETER.idx+n++] = (byte) b;
        }

        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(1 + n + 2);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(1 + n + 2);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+n] = getHighByte(CRC);

        return mTxPacket;
    }

    /**
     * @param params - ID, address and length to read for each Dynamixel
     * @return status packets received (null : nothing received)
     */
    public synchronized StatusPacketParam[] bulkRead(BulkReadParam ... params) throws IOException {
        // Must be zeroed before bulkReadPacket runs, because that method adds 11 + lenthToRead for
        // each entry to this static total.
        readInputStreamLenth = 0;
        if(mConnection == null || !mConnection.isWriteAble()) return null;
        byte[] mTxPacket = bulkReadPacket(params);
        clearInputStream();
        mConnection.write(mTxPacket);
        sleep(mDelay);
        int [] mRxPacket;
        // For entries reading 2 and 4 bytes, the total is 13 + 15 = 28 bytes.
        mRxPacket = readInputStream(readInputStreamLenth);
        StatusPacketParam[] ret = null;
        ArrayList<StatusPacketParam> list = null;
        if(mRxPacket != null) {
            // Scans every offset for a status header with error 0, so replies are found even after
            // stray leading bytes. Offsets near the end that would index past the data throw, and
            // the catch skips them.
            for(int i=0; i < mRxPacket.length; i++) {
                try {
                    if (mRxPacket[PKT.HEADER0.idx+i] == 0XFF &&
                            mRxPacket[PKT.HEADER1.idx+i] == 0XFF &&
                            mRxPacket[PKT.HEADER2.idx+i] == 0XFD &&
                            mRxPacket[PKT.RESERVED.idx+i] == 0X00 &&
                            mRxPacket[PKT.INSTRUCTION.idx+i] == INST_STATUS &&
                            mRxPacket[PKT.PARAMETER.idx+i] == 0x00) {
                        if(list == null) list = new ArrayList<StatusPacketParam>();
                        int[] mParameter = new int[parameterLength(mRxPacket, PKT.LENGTH_L.idx + i, PKT.LENGTH_H.idx + i, PKT.PARAMETER.idx + 1 + i)];
                        for (int j = 0; j < mParameter.length; j++) {
                            mParameter[j] = mRxPacket[PKT.PARAMETER.idx + 1 + i + j];
                        }
                        // The ID is taken from each reply, so results follow the order in which
                        // replies arrived, not the order of params.
                        list.add(new StatusPacketParam(mRxPacket[PKT.ID.idx+i], mParameter));
                        // Adding the data length + 10, plus the loop's own increment, moves i past
                        // the whole 11 + length packet. A 4-byte reply moves the scan 15 bytes on.
                        i += mParameter.length + 10;
                    }
                } catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Null is returned when no valid reply was found.
            if(list != null){
                ret = new StatusPacketParam[list.size()];
                for(int i=0; i<ret.length; i++) ret[i] = list.get(i);
            }
        }
        return ret;
    }

    public static byte[] bulkReadPacket(BulkReadParam ... params){
        // Five bytes per entry (ID, two address bytes, two length bytes) plus 10 for the header,
        // instruction and CRC.
        byte[] mTxPacket = new byte[10 + 5 * params.length];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) 0XFE;
        mTxPacket[PKT.INSTRUCTION.idx] = (byte) INST_BULK_READ;

        int n=0;
        for(BulkReadParam param : params){
            mTxPacket[PKT.PARAMETER.idx+n++] = (byte) param.id;
            mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(param.address);
            mTxPacket[PKT.PARAMETER.idx+n++] = getHighByte(param.address);
            mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(param.lenthToRead);
            mTxPacket[PKT.PARAMETER.idx+n++] = getHighByte(param.lenthToRead);
            // This changes the static counter that bulkRead zeroes before calling this method;
            // calling the method directly also raises the total.
            readInputStreamLenth += 11 + param.lenthToRead;
        }

        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(1 + n + 2);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(1 + n + 2);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+n] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * write at a specified control table address
     */
    public synchronized void syncWrite(int addr, SyncWriteParam ... params) throws IOException {
        // Like bulkWrite, no reply is read.
        if(mConnection == null || !mConnection.isWriteAble()) return;
        byte[] mTxPacket = syncWritePacket(addr, params);
        mConnection.write(mTxPacket);

        sleep(mDelay);
    }

    public static byte[] syncWritePacket(int addr, SyncWriteParam ... params){

        // The 14 covers the 8 bytes up to the instruction, the address, the data length and the
        // CRC. Each entry adds its ID and its data, so three entries of 2 bytes give 14 + 9 = 23.
        int len = 14;
        for(SyncWriteParam param : params){
            len ++;
            len += param.data.length;
        }
        byte[] mTxPacket = new byte[len];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) 0XFE;
        mTxPacket[PKT.INSTRUCTION.idx] = (byte) INST_SYNC_WRITE;
        mTxPacket[PKT.PARAMETER.idx+0] = getLowByte(addr);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(addr);
        // The data length comes from the first entry only, so every entry is expected to carry
        // that many bytes. With no params, params[0] throws ArrayIndexOutOfBoundsException.
        mTxPacket[PKT.PARAMETER.idx+2] = getLowByte(params[0].data.length);
        mTxPacket[PKT.PARAMETER.idx+3] = getHighByte(params[0].data.length);

        int n=4;
        for(SyncWriteParam param : params){
            mTxPacket[PKT.PARAMETER.idx+n++] = (byte) param.id;
            for(byte d : param.data) mTxPacket[PKT.PARAMETER.idx+n++] = (byte) d;
        }

        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(1 + n + 2);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(1 + n + 2);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+n] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * read data of the same address and length from several Dynamixels
     *
     * @param addr - address of control table
     * @param length - length of read data
     * @param ids - IDs of the Dynamixels to read
     * @return status packets received (null : nothing received)
     */
    public synchronized StatusPacketParam[] syncRead(int addr, int length, int ... ids) throws IOException {
        if(mConnection == null || !mConnection.isWriteAble()) return null;
        byte[] mTxPacket = syncReadPacket(addr, length, ids);
        clearInputStream();
        mConnection.write(mTxPacket);
        sleep(mDelay);
        int [] mRxPacket;
        // Each device answers with an 11 + length packet, so three IDs reading 4 bytes wait for 45
        // bytes.
        mRxPacket = readInputStream((length + 11) * ids.length);
        StatusPacketParam[] ret = null;
        ArrayList<StatusPacketParam> list = null;
        if(mRxPacket != null) {
            // Same offset scan as bulkRead: replies with error 0 are kept in arrival order, and
            // null means none were found.
            for(int i=0; i < mRxPacket.length; i++) {
                try {
                    if (mRxPacket[PKT.HEADER0.idx+i] == 0XFF &&
                            mRxPacket[PKT.HEADER1.idx+i] == 0XFF &&
                            mRxPacket[PKT.HEADER2.idx+i] == 0XFD &&
                            mRxPacket[PKT.RESERVED.idx+i] == 0X00 &&
                            mRxPacket[PKT.INSTRUCTION.idx+i] == INST_STATUS &&
                            mRxPacket[PKT.PARAMETER.idx+i] == 0x00) {
                        if(list == null) list = new ArrayList<StatusPacketParam>();
                        int[] mParameter = new int[parameterLength(mRxPacket, PKT.LENGTH_L.idx + i, PKT.LENGTH_H.idx + i, PKT.PARAMETER.idx + 1 + i)];
                        for (int j = 0; j < mParameter.length; j++) {
                            mParameter[j] = mRxPacket[PKT.PARAMETER.idx + 1 + i + j];
                        }
                        list.add(new StatusPacketParam(mRxPacket[PKT.ID.idx+i], mParameter));
                        // Skipping the data length + 10, plus the loop increment, steps over one
                        // full reply.
                        i += mParameter.length + 10;
                    }
                } catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            if(list != null){
                ret = new StatusPacketParam[list.size()];
                for(int i=0; i<ret.length; i++) ret[i] = list.get(i);
            }
        }
        return ret;
    }

    public static byte[] syncReadPacket(int addr, int length, int ... ids){
        // Fourteen fixed bytes (header through instruction, address, length and CRC) plus one per
        // ID.
        byte[] mTxPacket = new byte[14 + ids.length];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) 0XFE;
        mTxPacket[PKT.INSTRUCTION.idx] = (byte) INST_SYNC_READ;

        mTxPacket[PKT.PARAMETER.idx+0] = getLowByte(addr);
        mTxPacket[PKT.PARAMETER.idx+1] = getHighByte(addr);
        mTxPacket[PKT.PARAMETER.idx+2] = getLowByte(length);
        mTxPacket[PKT.PARAMETER.idx+3] = getHighByte(length);

        int n=4;
        // Each ID is truncated to one byte.
        for(int id : ids) mTxPacket[PKT.PARAMETER.idx+n++] = (byte) id;

        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(1 + n + 2);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(1 + n + 2);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+n] = getHighByte(CRC);

        return mTxPacket;
    }

    public synchronized int writeStream(int id, byte[] addr, byte[] param) throws IOException {
        int ret = -1;
        // The address must be exactly four bytes; otherwise -1 is returned before anything is
        // sent.
        if(mConnection == null || !mConnection.isWriteAble() || addr == null || addr.length != 4) return ret;
        byte[] mTxPacket = writeStreamPacket(id, addr, param);
        if(mNeedStatus){
            clearInputStream();
        }
        mConnection.write(mTxPacket);

        sleep(mDelay);
        if(mNeedStatus){
            ret = getCheckErrorCode(mTxPacket);
            // An extra wait after reading the status, which ends early if more input is already
            // waiting.
            if(mDelay > 0) sleep(mDelay);
        }
        return ret;
    }

    public static byte[] writeStreamPacket(int id, byte[] addr, byte[] param){
        // Fourteen fixed bytes, including the four address bytes, plus the parameters. The address
        // bytes are copied in the order given, with no byte swapping.
        byte[] mTxPacket = new byte[14 + param.length];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) id;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_WRITE_STREAM;

        mTxPacket[PKT.PARAMETER.idx+0] = addr[0];
        mTxPacket[PKT.PARAMETER.idx+1] = addr[1];
        mTxPacket[PKT.PARAMETER.idx+2] = addr[2];
        mTxPacket[PKT.PARAMETER.idx+3] = addr[3];

        int n=4;
        for(byte p : param) mTxPacket[PKT.PARAMETER.idx+n++] = p;

        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(1 + n + 2);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(1 + n + 2);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+n++] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+n] = getHighByte(CRC);
        return mTxPacket;
    }

    public synchronized byte[] readStream(int id, byte[] addr, int length) throws IOException {
        byte [] ret = null;
        if(mConnection == null || !mConnection.isWriteAble()) return null;
        byte[] mTxPacket = readStreamPacket(addr, length);
        clearInputStream();
        mConnection.write(mTxPacket);
        sleep(mDelay);
        int [] mRxPacket;
        // Expects 11 + length bytes, as read does.
        mRxPacket = readInputStream(11 + length);
        if(mRxPacket != null) {
            try {
                // Only the four header bytes are checked, not the ID, instruction or CRC. The
                // whole received buffer, header and CRC included, is returned as signed bytes.
                if (mRxPacket[PKT.HEADER0.idx] == 0XFF &&
                        mRxPacket[PKT.HEADER1.idx] == 0XFF &&
                        mRxPacket[PKT.HEADER2.idx] == 0XFD &&
                        mRxPacket[PKT.RESERVED.idx] == 0X00) {
                    ret = new byte[mRxPacket.length];
                    for (int i = 0; i < ret.length; i++) ret[i] = (byte) mRxPacket[i];
                }
            } catch(IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static byte[] readStreamPacket(byte[] addr, int length){
        // Sixteen bytes. The length field of 9 counts the instruction, four address bytes, two
        // length bytes and two CRC bytes; 9 + 5 = 14 bytes go into the CRC, which lands at 14 and
        // 15.
        byte[] mTxPacket = new byte[16];
        mTxPacket[PKT.HEADER0.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER1.idx] = (byte) 0XFF;
        mTxPacket[PKT.HEADER2.idx] = (byte) 0XFD;
        mTxPacket[PKT.RESERVED.idx] = 0X00;
        mTxPacket[PKT.ID.idx] = (byte) 0XFE;
        mTxPacket[PKT.INSTRUCTION.idx] = INST_READ_STREAM;

        mTxPacket[PKT.PARAMETER.idx+0] = addr[0];
        mTxPacket[PKT.PARAMETER.idx+1] = addr[1];
        mTxPacket[PKT.PARAMETER.idx+2] = addr[2];
        mTxPacket[PKT.PARAMETER.idx+3] = addr[3];
        mTxPacket[PKT.PARAMETER.idx+4] = getLowByte(length);
        mTxPacket[PKT.PARAMETER.idx+5] = getHighByte(length);

        mTxPacket[PKT.LENGTH_L.idx] = getLowByte(9);
        mTxPacket[PKT.LENGTH_H.idx] = getHighByte(9);

        int CRC = 0;
        CRC = CRC16.update_crc(CRC, mTxPacket, makeWord( mTxPacket[PKT.LENGTH_L.idx], mTxPacket[PKT.LENGTH_H.idx]) + PKT.LENGTH_H.idx +1-2);
        mTxPacket[PKT.PARAMETER.idx+6] = getLowByte(CRC);
        mTxPacket[PKT.PARAMETER.idx+7] = getHighByte(CRC);
        return mTxPacket;
    }

    /**
     * Reads and discards whatever is available, then waits up to 200 ms for more, and repeats
     * until input stays quiet or mTimeOut has passed. The wait returns early on new bytes, so a
     * device that keeps sending keeps this loop busy until the timeout.
     */
    public void clearInputStream() throws IOException {
        if(mConnection == null) return;
        int av = mConnection.available();
        long startTime = System.currentTimeMillis();
        while(av > 0 && (System.currentTimeMillis() - startTime) <= mTimeOut) {
            int[] garbage = new int[av];
            for (int i = 0; i < av; i++) {
                garbage[i] = mConnection.read();
            }
            sleep(200);
            av = mConnection.available();
        }
    }

    /**
     * Collects bytes until a wait of mDelay passes with none available, with no overall time limit
     * and no length target. Returns null if nothing was read.
     */
    public int[] readInputStream() throws IOException {
        int [] ret = null;
        ArrayList<Integer> list = new ArrayList<Integer>();
        int av = mConnection.available();
        while(av > 0){
            for(int i=0; i<av; i++) {
                list.add(mConnection.read());
            }
            sleep(mDelay);
            av = mConnection.available();
        }
        if(list.size() > 0) {
            ret = new int[list.size()];
            for (int i = 0; i < list.size(); i++) ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * Stops once at least numPacketData bytes are held, when a wait of mDelay ends with nothing
     * available, or when mTimeOut has passed. It may return more bytes than asked for, and a count
     * of 0 or less turns off the early stop.
     */
    public int[] readInputStream(int numPacketData) throws IOException {
        if(mConnection == null) return null;
        ArrayList<Integer> list = new ArrayList<Integer>();
        int av = mConnection.available();
        long startTime = System.currentTimeMillis();
        // If nothing is available on entry, the loop is skipped and null is returned at once, so
        // callers wait first to give the reply time to start.
        while(av > 0 && (System.currentTimeMillis() - startTime) <= mTimeOut){
            for(int i=0; i<av; i++) {
                list.add(mConnection.read());
            }

            if(numPacketData > 0 && numPacketData <= list.size()) break;
            sleep(mDelay);
            av = mConnection.available();
        }
        int [] ret = null;
        if(list.size() > 0) {
            ret = new int[list.size()];
            for (int i = 0; i < ret.length; i++) ret[i] = list.get(i);
        }
        return ret;
    }

    // Busy-waits up to msec, returning early once input is available.
    private void sleep(int msec) throws IOException {
        // A busy loop instead of Thread.sleep, so the calling thread keeps the CPU for up to msec.
        // Without a connection it returns immediately.
        if(mConnection == null) return;
        long startTime = System.currentTimeMillis();
        while((System.currentTimeMillis() - startTime) < msec){
            if(mConnection.available() > 0) break;
        }
    }

    public boolean isTxBusy(){
        // Reports false instead of failing when no connection is set.
        if(mConnection == null) return false;
        return mConnection.isTxBusy();
    }

    public Connection getConnection(){
        return mConnection;
    }

    public void close() {
        if(mConnection == null) return;
        try {
            // Any exception from closing is printed and swallowed, and mConnection stays set
            // afterwards.
            mConnection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parameter count of a status packet, which must fit within the received bytes.
    private static int parameterLength(int[] rxPacket, int lengthLowIdx, int lengthHighIdx, int parameterStart) {
        // A length field of 8 gives 4 data bytes. A field below 4, or one that claims more bytes
        // than arrived, throws IndexOutOfBoundsException, which every caller catches.
        int length = (rxPacket[lengthLowIdx] | rxPacket[lengthHighIdx] << 8) - 4;
        if (length < 0 || parameterStart + length > rxPacket.length) {
            throw new IndexOutOfBoundsException("status packet length " + length);
        }
        return length;
    }

    private void log(byte[] rx){
        String s = "";
        // Each byte is widened to int with sign extension, so & 0xFF is needed for 0xFE to print
        // as FE.
        for(int r : rx) s += String.format("%02x", r & 0xFF).toUpperCase() + " ";
        Log.i("ROBOTIS", s + "");

        int[] r = new int[rx.length];
        // A second log line shows the same bytes as unsigned decimal values.
        for(int i=0; i < rx.length; i++) r[i] = rx[i] & 0xFF;
        Log.i("ROBOTIS", Arrays.toString(r) + "");
    }

    private void log(int[] rx){
        Log.i("ROBOTIS", "" + Arrays.toString(rx));
    }

    public static byte getHighByte(int word) {
        // Keeps bits 8 to 15 only: getHighByte(0x1234) is 0x12. Anything above bit 15 is dropped,
        // so addresses and lengths over 65535 wrap.
        return (byte) ((word >> 8) & 0xff);
    }
    public static int getHighWord(int dWord) {
        // The mask keeps the result between 0 and 65535 even for negative input, since >> copies
        // the sign bit.
        return (dWord >> 16) & 0xffff;
    }
    public static byte getLowByte(int word) {
        return (byte) (word & 0xff);
    }
    public static int getLowWord(int dWord) {
        return dWord & 0xffff;
    }
    public static int makeWord(byte lowByte, byte highByte) {
        int word = 0x0000;
        // Both bytes are masked before combining because Java bytes are signed. Low 0xF4 (-12) and
        // high 0x01 give 0x01F4 = 500, not a negative value.
        word = (((int) lowByte   & 0xff)) | (((int) highByte  & 0xff) << 8);
        return word;
    }
}
