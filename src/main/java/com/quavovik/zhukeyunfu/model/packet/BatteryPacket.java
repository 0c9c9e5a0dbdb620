/*
 * Decodes a battery status packet by position. Index 0 is the id, index 2 is the charging flag and
 * index 3 is the percentage, so the list needs at least four elements.
 */
package com.quavovik.zhukeyunfu.model.packet;

import android.util.Log;

import java.util.ArrayList;

/**
 * 电池电量数据包类
 */

public class BatteryPacket {

    public int id;
    public boolean charge_state;
    public int battery_percent;

    public BatteryPacket(ArrayList<Integer> packet) {
        Log.d("AppApplication:", "BatteryPacket");

        id = packet.get(0);
        // A flag other than 0x00 or 0x01 leaves charge_state at its default false.
        if (packet.get(2) == 0x00) {
            charge_state = false;
        } else if (packet.get(2) == 0x01) {
            charge_state = true;
        }
        battery_percent = packet.get(3);
    }

}
