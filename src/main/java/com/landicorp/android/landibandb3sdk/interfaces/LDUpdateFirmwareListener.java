/*
 * Firmware update callbacks report progress as a float, an error code, or completion.
 */
package com.landicorp.android.landibandb3sdk.interfaces;

public interface LDUpdateFirmwareListener {
    void updateProgress(float progress);

    void updateError(int errorCode);

    void updateComplete();
}
