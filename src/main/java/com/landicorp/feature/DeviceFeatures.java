/*
 * Decodes feature flags from the fourth byte of a caller-supplied byte array into public booleans,
 * one per bit. Bit 7 is not read, and the constructor leaves the flags that start with fixed
 * values as they are.
 */
package com.landicorp.feature;

public class DeviceFeatures {
    // flags read from the 4th byte of the feature array
    public boolean featureFlagF;       // bit 6
    public boolean featureFlagB;       // bit 5
    public boolean supportsSeModule;   // bit 4, 是否带SE模块
    public boolean featureFlagD;       // bit 3
    public boolean supportsHeartRate;  // bit 2, 是否支持心率
    public boolean supportsBluetooth;  // bit 1, 是否支持蓝牙
    public boolean supportsRunning;    // bit 8, 是否支持跑步

    public boolean featureFlagG = true;
    public boolean featureFlagH = true;
    public boolean featureFlagI = true;
    public boolean featureFlagJ = true;
    public boolean featureFlagK = false;
    public boolean featureFlagL = true;
    public boolean featureFlagM = false;

    private byte[] rawFlags; // 整数对应的字节数组

    /**
     * Keeps the array by reference and needs at least four bytes, or getBit throws
     * ArrayIndexOutOfBoundsException.
     */
    public DeviceFeatures(byte[] fuarr) {
        this.rawFlags = fuarr;
        supportsRunning = getBit(4, 8);     // 该位是否为1, 是则true,反之false
        featureFlagF = getBit(4, 6);
        featureFlagB = getBit(4, 5);
        supportsSeModule = getBit(4, 4);
        featureFlagD = getBit(4, 3);
        supportsHeartRate = getBit(4, 2);
        supportsBluetooth = getBit(4, 1);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("是否支持蓝牙：").append(supportsBluetooth ? "" : "").append("\n");
        sb.append("").append(featureFlagB ? "" : "").append("\n");
        sb.append("是否支持心率：").append(supportsHeartRate ? "" : "").append("\n");
        sb.append("").append(featureFlagD ? "" : "").append("\n");
        sb.append("是否带SE模块：").append(supportsSeModule ? "" : "").append("\n");
        sb.append("").append(featureFlagF ? "" : "").append("\n");
        sb.append("是否支持跑步").append(supportsRunning ? "" : "").append("\n");

        return sb.toString();
    }

    /**
     * Both indexes start at 1: byteIndex 4 reads rawFlags[3], and bitIndex 8 masks 0x80, which is
     * negative as a byte but still tests the top bit; a fourth byte of 0x06 sets supportsHeartRate
     * and featureFlagD.
     */
    private boolean getBit(int byteIndex, int bitIndex) {
        return (rawFlags[byteIndex - 1] & (byte) (1 << (bitIndex - 1))) != 0;
    }
}
