/*
 * Builds outgoing BluetoothFrames from FrameRequests and keeps one static send counter shared by
 * every caller. init sets the mode, the send and receive counters and the flag, and refills the
 * padding list. packFrame then checks the request type and computes an XOR checksum over type,
 * counter, length and data. It stamps the frame with the current counter and advances the counter
 * by 8, so init should run first to set the starting value.
 */
package com.landicorp.download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FrameUtil {
    private static boolean enabled = true;
    private static int mode;

    private static int lastAck;
    private static Queue<BluetoothFrame> frameQueue = new LinkedList<>();
    private static int sendNumber;
    private static int receiveNumber;
    private static byte frameFlag;

    private static final List<Byte> padding = new ArrayList<>();


    public static void init(int w, short s, short r, byte flag) {
        setMode(w);
        setSendNumber(s);
        setReceiveNumber(r);
        setFrameFlag(flag);

        // 初始化5占位
        padding.clear();
        // Clearing first means a repeated init leaves exactly ten entries rather than appending
        // more.
        for (int i = 0; i < 10; i++) {
            padding.add((byte) 5);
        }
    }

    public static void setFrameFlag(byte b) {
        frameFlag = b;
    }

    public static void setMode(int mode) {
        FrameUtil.mode = mode;
    }

    public static int getSendNumber() {
        return FrameUtil.sendNumber;
    }

    public static void setSendNumber(short number) {
        // Masking reads the short as unsigned, so (short) -1 is stored as 65535.
        FrameUtil.sendNumber = number & 0xFFFF;
    }

    private static void setReceiveNumber(short number) {
        FrameUtil.receiveNumber = number & 0xFFFF;
    }

    public static BluetoothFrame packFrame(FrameRequest request) {
        short len = 0;
        byte commFrameType = request.getType();
        LogUtil2.debug("FRAMEUTIL", "PackBluetoothFrame--commFrameType=" + commFrameType);
        if (commFrameType == 0x44) {
            if (null != request.getData()) {
                len = (short) request.getData().size();
            }
            LogUtil2.debug("FRAMEUTIL", "PackFrame DATA Length=" + len);
        } else if (commFrameType == 0x53) {
            LogUtil2.debug("FRAMEUTIL", "PackFrame ShutDown");
        } else if (commFrameType == 0x43) {
            LogUtil2.debug("FRAMEUTIL", "PackFrame Cancel");
        } else if (commFrameType == 0x41) {
            LogUtil2.debug("FRAMEUTIL", "PackFrame Command");
        } else if (commFrameType == 0x4E) {
            LogUtil2.debug("FRAMEUTIL", "PackFrame NAK");
        } else if (commFrameType == 0x50) {
            if (null != request.getData()) {
                len = (short) request.getData().size();
            }
            LogUtil2.debug("FRAMEUTIL", "PackFrame Paramater Lenght=" + len);
        } else {
            // Any other type byte yields null rather than a frame, so callers must check the
            // result.
            return null;
        }

        // 计算异或校验码
        byte checksum = 0x00;
        // Example: type 0x41, counter 0x0010 and no data give 0x41 ^ 0x00 ^ 0x10 ^ 0x00 ^ 0x00 =
        // 0x51. The header and trailer bytes are not covered.
        checksum = (byte) (checksum ^ commFrameType);
        checksum = (byte) (checksum ^ ((FrameUtil.getSendNumber() >> 8) & 0xff));
        checksum = (byte) (checksum ^ (FrameUtil.getSendNumber() & 0xff));
        checksum = (byte) (checksum ^ ((len >> 8) & 0xff));
        checksum = (byte) (checksum ^ (len & 0xff));
        // For 0x44 and 0x50, len equals the data size, so every payload byte is folded in. For the
        // other types len stays 0 and the loop does not run.
        for (int i = 0; i < len; i++) {
            checksum = (byte) (checksum ^ request.getData().get(i));
        }
        BluetoothFrame frame = new BluetoothFrame();
        frame.setHeader((byte) 0x02);
        frame.setFrameType(commFrameType);
        // The frame takes the counter value already used for the checksum, before it is advanced
        // below, so the checksum and sequence bytes match.
        frame.setSequence(FrameUtil.getSendNumber());
        if (null != request.getData()) {
            frame.setLength((short) request.getData().size());
        } else {
            frame.setLength((short) 0);
        }
        frame.setData(request.getData());
        frame.setChecksum(checksum);
        frame.setTrailer((byte) 0x03);
        frame.setTail(null);
        short sendFrameNumber_this = (short) FrameUtil.getSendNumber();
        LogUtil2.debug("FRAMEUTIL", "sendFrameNumber_this=" + (sendFrameNumber_this & 0xFFFF));
        // The counter advances by 8 and wraps in 16 bits. 0x7FFC becomes (short) 32772 = -32764,
        // stored as 0x8004, and 0xFFF8 gives 0, stored as 0.
        short sendFrameNumber_next = (short) (sendFrameNumber_this + 8);
        LogUtil2.debug("FRAMEUTIL", "sendFrameNumber_next=" + (sendFrameNumber_next & 0xFFFF));
        if (sendFrameNumber_next == 0) {
            FrameUtil.setSendNumber((short) 0);
        } else {
            FrameUtil.setSendNumber(sendFrameNumber_next);
        }
        return frame;
    }
}
