/*
 * Decodes a version packet by position, reading id, status, main version, sub version and band
 * type from indexes 0 to 4 in turn.
 */
package com.quavovik.zhukeyunfu.model.packet;

import java.util.ArrayList;

/**
 * 蓝牙版本数据包
 */

public class VersionPacket {
    public int id;
    public int status;
    public int main_version;
    public int sub_version;
    public int band_type;

    public VersionPacket(ArrayList<Integer> packet) {
        this.id = packet.get(0);
        // Only status is masked to its low eight bits, so 0x1FF becomes 255.
        status = (packet.get(1)&0xff);
        main_version = packet.get(2);
        sub_version = packet.get(3);
        band_type = packet.get(4);
    }
}
