package com.landicorp.bluetooth;

/**
 * Progress and result of a file download to the device.
 */
public interface DownloadCallback {
    void onDownloadProgress(int current, int total);

    void onDownloadComplete();

    /**
     * Carries a numeric result code; onDownloadComplete carries none.
     */
    void onDownloadResult(int code);
}
