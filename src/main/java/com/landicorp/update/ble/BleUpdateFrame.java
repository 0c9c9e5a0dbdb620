package com.landicorp.update.ble;

import com.landicorp.update.core.ResponseFrame;

/**
 * The update commands of ResponseFrame as separate payloads for BleFirmwareUpdater, which packs each one
 * and can resume at the frame position the band reports.
 */
public class BleUpdateFrame extends ResponseFrame {
    public BleUpdateFrame(byte[] firmware) {
        super(firmware);
    }

    /** Big-endian value of length bytes from start. */
    public static int bytesToInt(byte[] buf, int start, int length) {
        int v = 0;
        for (int i = 0; i < length; i++) {
            v = (v << 8) | (buf[start + i] & 0xFF);
        }
        return v;
    }

    public byte[] buildLaunchCommand(boolean force, boolean reset) {
        return command(CMD_LAUNCH, field(TAG_SIZE, intBytes(firmware.length)),
                field(TAG_FLAGS, new byte[]{(byte) (force ? 1 : 0), (byte) (reset ? 1 : 0)}));
    }

    /**
     * Resumes from the reported point: the next data command copies from offset and carries
     * framePos.
     */
    public void setPosition(int offset, short framePos) {
        this.offset = offset;
        this.framePos = framePos;
    }

    public byte[] nextDataCommand(short dataSize) {
        return dataCommand(dataSize);
    }

    public byte[] buildCompleteCommand() {
        return command(CMD_COMPLETE, field(TAG_SIZE, intBytes(firmware.length)));
    }
}
