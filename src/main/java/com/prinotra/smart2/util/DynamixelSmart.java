/*
 * Builds a Dynamixel Protocol 2.0 status packet that answers a read request from values held in a
 * ControlTable. The fixed header, reserved byte, id, status instruction 0x55 and error byte are
 * written first. Then one, two or four parameter bytes are taken from consecutive control-table
 * addresses, and the LENGTH field is set to match. A CRC16 over everything before the CRC is
 * appended low byte first.
 */
package com.prinotra.smart2.util;

import com.prinotra.sdk.connection.CRC16;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.smart2.db.ControlTable;

public class DynamixelSmart {
    public static byte[] readStatusPacket(int id, int startAddress, ControlTable controlTable,
                                          int length, int error) {
        // Eleven bytes besides the parameters: 3 header, 1 reserved, 1 id, 2 length, 1
        // instruction, 1 error and 2 CRC; a length of 2 gives a 13-byte packet.
        byte[] statusPacket = new byte[length + 11];

        // HEADER
        statusPacket[Dynamixel.PKT.HEADER0.idx] = (byte) 0xFF;
        statusPacket[Dynamixel.PKT.HEADER1.idx] = (byte) 0xFF;
        statusPacket[Dynamixel.PKT.HEADER2.idx] = (byte) 0xFD;

        // RESERVED
        statusPacket[Dynamixel.PKT.RESERVED.idx] = (byte) 0x00;

        // ID
        statusPacket[Dynamixel.PKT.ID.idx] = (byte) id;

        // LENGTH
        statusPacket[Dynamixel.PKT.LENGTH_L.idx] = (byte) (0x05);
        statusPacket[Dynamixel.PKT.LENGTH_H.idx] = (byte) 0x00;

        // INSTRUCTION (status)
        statusPacket[Dynamixel.PKT.INSTRUCTION.idx] = (byte) 0x55;

        // ERROR
        statusPacket[Dynamixel.PKT.PARAMETER.idx] = (byte) error;

        // Offset of the CRC from the error byte
        int crcOffset;

        // LENGTH counts instruction, error, parameters and CRC, i.e. length + 4: 6 for two bytes,
        // 8 for four, and the 5 set above for any other length, which writes one parameter byte.
        if (length == 2) {
            statusPacket[Dynamixel.PKT.LENGTH_L.idx] = 0x06;
            // When both addresses have their own entries, each supplies one byte; otherwise the
            // entry at startAddress is taken as a 16-bit value and split into low then high byte.
            if (controlTable.getData(startAddress) != null &&
                    controlTable.getData(startAddress + 1) != null) {
                statusPacket[Dynamixel.PKT.PARAMETER.idx + 1] =
                        (byte) (controlTable.getData(startAddress) != null ?
                                controlTable.getData(startAddress).currentValue : 0);
                statusPacket[Dynamixel.PKT.PARAMETER.idx + 2] =
                        (byte) (controlTable.getData(startAddress + 1) != null ?
                                controlTable.getData(startAddress + 1).currentValue : 0);
            } else {
                statusPacket[Dynamixel.PKT.PARAMETER.idx + 1] =
                        Dynamixel.getLowByte(controlTable.getData(startAddress).currentValue);
                statusPacket[Dynamixel.PKT.PARAMETER.idx + 2] =
                        Dynamixel.getHighByte(controlTable.getData(startAddress).currentValue);
            }
            // The offset is the parameter count plus one, since PARAMETER.idx holds the error
            // byte: two parameters put the CRC at PARAMETER + 3.
            crcOffset = 3;
        } else if (length == 4) {
            statusPacket[Dynamixel.PKT.LENGTH_L.idx] = 0x08;
            // Four consecutive addresses each give one byte, with the cast keeping the low 8 bits;
            // an address with no entry yields 0.
            statusPacket[Dynamixel.PKT.PARAMETER.idx + 1] =
                    (byte) (controlTable.getData(startAddress) != null ?
                            controlTable.getData(startAddress++).currentValue : 0);
            statusPacket[Dynamixel.PKT.PARAMETER.idx + 2] =
                    (byte) (controlTable.getData(startAddress) != null ?
                            controlTable.getData(startAddress++).currentValue : 0);
            statusPacket[Dynamixel.PKT.PARAMETER.idx + 3] =
                    (byte) (controlTable.getData(startAddress) != null ?
                            controlTable.getData(startAddress++).currentValue : 0);
            statusPacket[Dynamixel.PKT.PARAMETER.idx + 4] =
                    (byte) (controlTable.getData(startAddress) != null ?
                            controlTable.getData(startAddress).currentValue : 0);
            crcOffset = 5;
        } else {
            statusPacket[Dynamixel.PKT.PARAMETER.idx + 1] =
                    (byte) (controlTable.getData(startAddress) != null ?
                            controlTable.getData(startAddress).currentValue : 0);
            crcOffset = 2;
        }

        // CRC
        int crc = 0;
        // Hashes the LENGTH value plus all bytes through LENGTH_H, minus the 2 CRC bytes: with
        // LENGTH_H at index 6, a two-byte read has LENGTH 6, so 6 + 6 + 1 - 2 = 11 bytes are
        // covered and the CRC fills indices 11 and 12.
        crc = CRC16.update_crc(
                crc, statusPacket,
                Dynamixel.makeWord(statusPacket[Dynamixel.PKT.LENGTH_L.idx],
                        statusPacket[Dynamixel.PKT.LENGTH_H.idx]) + Dynamixel.PKT.LENGTH_H.idx + 1 - 2);
        // The CRC is stored little-endian, low byte first.
        statusPacket[Dynamixel.PKT.PARAMETER.idx + crcOffset] =
                Dynamixel.getLowByte(crc);
        statusPacket[Dynamixel.PKT.PARAMETER.idx + crcOffset + 1] =
                Dynamixel.getHighByte(crc);

        return statusPacket;
    }
}
