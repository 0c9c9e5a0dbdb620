/*
 * Callbacks for a second form of the EMV trade. Each request step receives the card's account
 * info, onEmvFinished reports success or failure with a result bundle, and otherError carries a
 * code and message.
 */
package com.landicorp.android.landibandb3sdk.emv.interfaces;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;

/**
 * The Lakala form of the EMV trade callbacks.
 */
public interface LDLKLEMVFlowListener {
    void onRequestSelectApplication(LDPBOCAccountInfo accountInfo);

    void onRequestTransferConfirm(LDPBOCAccountInfo accountInfo);

    void onRequestPinEntry(LDPBOCAccountInfo accountInfo);

    void onRequestOnline(LDPBOCAccountInfo accountInfo);

    void onFallback(LDPBOCAccountInfo accountInfo);

    void onEmvFinished(boolean success, Bundle result);

    void otherError(int code, String message);
}
