/*
 * Asks for the kernel version of the int type given to setType; the version bytes and the result
 * code come from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.ByteArrayOutputStream;

public class LDEMVGetKernelVersionOperator extends LDAbstractOperator {
    public LDEMVGetKernelVersionOperator() {
        super(46);
    }

    public void setType(int value) {
        params.putInt("KEY_GET_EMV_KERNEL_VERSION_PARAM", value);
    }

    /**
     * Returns an empty stream when the reply has no version bytes.
     */
    public ByteArrayOutputStream getOutVersion() {
        return stream("KEY_GET_EMV_KERNEL_VERSION_RESULT_OUT_VERSION");
    }

    public int getResultCode() {
        return result.getInt("KEY_GET_EMV_KERNEL_VERSION_RESULT_CODE");
    }
}
