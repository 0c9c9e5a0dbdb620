/*
 * Builds outgoing protocol frames and keeps the frame counters they need as static state shared by
 * every caller. reset loads the window, send and receive numbers and frame type, and refills the
 * padding list. packFrame writes the current send number into each frame's header and checksum,
 * then advances it by 8. Because every field is static, all callers share one send counter.
 */
package com.landicorp.bluetooth;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BluetoothFrameUtil {
    /**
     * The padding list is emptied before it is filled, so repeated resets leave exactly ten 0x05
     * bytes instead of appending more.
     */
    public static void reset(int Window, short sendFrameNumber, short receiveFrameNumber, byte frameType) {
        setFrameWindow(Window);
        setSendFrameNumber(sendFrameNumber);
        setReceiveFrameNumber(receiveFrameNumber);
        setFrameType(frameType);
        padding.clear();
        for (int i = 0; i < 10; i++)
            padding.add((byte) 0x05);
    }

    public static void setFrameType(byte frameType) {
        BluetoothFrameUtil.frameType = frameType;
    }

    private static byte frameType;
    private static int frameWindow;

    public static void setFrameWindow(int frameWindow) {
        BluetoothFrameUtil.frameWindow = frameWindow;
    }

    private static boolean active = true;

    public static int getSendFrameNumber() {
        return sendFrameNumber;
    }

    public static void setSendFrameNumber(short sendFrameNumber) {
        // The short is masked to 16 bits, so a negative short is stored as its unsigned value; for
        // example, (short)-8 becomes 65528.
        BluetoothFrameUtil.sendFrameNumber = sendFrameNumber & 0x0FFFF;
    }

    private static void setReceiveFrameNumber(short receiveFrameNumber) {
        BluetoothFrameUtil.receiveFrameNumber = receiveFrameNumber & 0xFFFF;
    }

    private static int sendFrameNumber;
    private static int receiveFrameNumber;
    private static int sequenceOffset = 0;

    /**
     * Builds a frame for the given data and advances the send frame number by 8.
     * Returns null for an unknown frame type.
     */
    public static FrameParser packFrame(CommData data) {
        byte commFrameType = data.getFrameType();
        short dataLength = 0;
        Logger.debug("FRAMEUTIL", "PackBluetoothFrame--commFrameType=" + commFrameType);

        // Only types 68 and 80, whose logs name data and parameters, count their bytes into
        // dataLength. The other four accepted types keep dataLength at 0, and any other type
        // returns null before the send counter is touched.
        if (commFrameType == 68) {
            if (null != data.getData()) {
                dataLength = (short) data.getData().size();
            }
            Logger.debug("FRAMEUTIL", "PackFrame DATA Length=" + dataLength);
        } else if (commFrameType == 83) {
            Logger.debug("FRAMEUTIL", "PackFrame ShutDown");
            dataLength = 0;
        } else if (commFrameType == 67) {
            Logger.debug("FRAMEUTIL", "PackFrame Cancel");
            dataLength = 0;
        } else if (commFrameType == 65) {
            Logger.debug("FRAMEUTIL", "PackFrame Command");
            dataLength = 0;
        } else if (commFrameType == 78) {
            Logger.debug("FRAMEUTIL", "PackFrame NAK");
            dataLength = 0;
        } else if (commFrameType == 80) {
            if (null != data.getData()) {
                dataLength = (short) data.getData().size();
            }
            Logger.debug("FRAMEUTIL", "PackFrame Paramater Lenght=" + dataLength);
        } else {
            return null;
        }

        // The checksum is the XOR of the type, the high and low bytes of the send number, the high
        // and low bytes of dataLength, and each counted data byte. Example: type 68, number 8,
        // data {1,2} gives 0x44^0x00^0x08^0x00^0x02^0x01^0x02 = 0x4D.
        byte checksum = 0;
        checksum = (byte) (checksum ^ commFrameType);
        checksum = (byte) (checksum ^ (byte) ((getSendFrameNumber() >> 8) & 0xFF));
        checksum = (byte) (checksum ^ (byte) ((getSendFrameNumber() & 0xFF)));
        checksum = (byte) (checksum ^ (byte) ((dataLength >> 8) & 0xFF));
        checksum = (byte) (checksum ^ (byte) (dataLength & 0xFF));


        for (int n = 0; n < dataLength; n++) {
            checksum = (byte) (checksum ^ data.getData().get(n));
        }


        FrameParser frame = new FrameParser();
        frame.setStartFlag((byte) 2);
        frame.setFrameType(commFrameType);
        frame.setFrameNumber(getSendFrameNumber());
        // The header length is taken from the list size whenever data is present, independent of
        // dataLength; a null list gives 0.
        if (null != data.getData()) {
            frame.setDataLength((short) data.getData().size());
        } else {
            frame.setDataLength((short) 0);
        }
        frame.setData(data.getData());
        frame.setChecksum(checksum);
        frame.setEndFlag((byte) 3);
        frame.setExtraData(null);

        short sendFrameNumberThis = (short) getSendFrameNumber();
        Logger.debug("FRAMEUTIL", "sendFrameNumber_this=" + (sendFrameNumberThis & 0xFFFF));
        // The number advances in steps of 8 within 16 bits. 0x7FF8 becomes the short -32768, which
        // the mask stores as 0x8000, and 0xFFF8 wraps to 0.
        short sendFrameNumberNext = (short) (sendFrameNumberThis + 8);
        Logger.debug("FRAMEUTIL", "sendFrameNumber_next=" + (sendFrameNumberNext & 0xFFFF));
        if (0 == sendFrameNumberNext) {
            setSendFrameNumber((short) 0);
        } else {
            setSendFrameNumber(sendFrameNumberNext);
        }

        return frame;
    }

    /**
     * Holds the ten 0x05 bytes written by reset.
     */
    private static final List<Byte> padding = new ArrayList<Byte>();

    private static Queue<FrameParser> frameQueue = new LinkedList<FrameParser>();


}
