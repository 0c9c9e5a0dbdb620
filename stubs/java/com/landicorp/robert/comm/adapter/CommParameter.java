// Stand-in for Landi's comm library (com.landicorp.robert.comm): link settings handed to openDevice.
package com.landicorp.robert.comm.adapter;

import com.landicorp.robert.comm.setting.BleCommParam;

public class CommParameter {
    private final BleCommParam bleCommParam;

    public CommParameter(BleCommParam bleCommParam) {
        this.bleCommParam = bleCommParam;
    }

    public BleCommParam getBleCommParam() {
        return bleCommParam;
    }
}
