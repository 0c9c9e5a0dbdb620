package com.landicorp.download;

/**
 * An error reported by the device link: error code, detail code and message.
 */
public class DeviceError {
    private int errorCode;
    private int detailCode;
    private final String message;

    /**
     * detailCode stays 0 until setDetailCode is called, so toString shows "/0".
     */
    public DeviceError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }

    @Override
    public String toString() {
        return "DeviceError[" + errorCode + "/" + detailCode + "] " + message;
    }
}
