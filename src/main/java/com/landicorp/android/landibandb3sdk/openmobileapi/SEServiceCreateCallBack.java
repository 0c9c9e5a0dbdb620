/*
 * Called each time the reader reports it is connected, with the service.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

public interface SEServiceCreateCallBack {
    void serviceConnected(SEService service);
}
