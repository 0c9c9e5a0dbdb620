package com.landicorp.download;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0, no reflection) over the file bytes.
 */
public class Crc16Calculator {
    public short calculate(byte[] data) {
        int crc = 0;
        if (data != null) {
            for (byte b : data) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
            }
        }
        // Only the low 16 bits are kept; null or empty input gives 0.
        return (short) crc;
    }
}
