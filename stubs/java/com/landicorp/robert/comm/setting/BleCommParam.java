// Stand-in for Landi's comm library (com.landicorp.robert.comm): BLE link settings.
package com.landicorp.robert.comm.setting;

public class BleCommParam {
    private int connectNum = 5;
    private int connectOutTime = 6;
    private int mtu = 0;

    public int XCP_getConnectNum() {
        return connectNum;
    }

    public int XCP_getConnectOutTime() {
        return connectOutTime;
    }

    /** 0: take the MTU the band announces. */
    public int XCP_getMtu() {
        return mtu;
    }

    void set(String name, int value) {
        if ("connectNum".equals(name)) {
            connectNum = value;
        } else if ("connectOutTime".equals(name)) {
            connectOutTime = value;
        } else if ("mtu".equals(name)) {
            mtu = value;
        }
    }
}
