// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3): result of a connect request.
package com.landicorp.lklB3;

public interface BluetoothConnectListener {
    /** code: 0 when connected, LakalaBand.ERR_* otherwise. */
    void isConnected(boolean connected, int code);
}
