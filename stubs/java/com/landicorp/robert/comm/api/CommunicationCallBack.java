// Stand-in for Landi's comm library (com.landicorp.robert.comm): the callback a link hands its events to.
package com.landicorp.robert.comm.api;

public interface CommunicationCallBack {
    void onTimeout();

    void onSendOK();

    void onReceive(byte[] data);

    void onProgress(byte[] data);

    void onHealthDataChange(byte[] data);

    void onError(int code, String message);
}
