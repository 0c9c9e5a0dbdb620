/*
 * Reads the card's stored trade log through the kernel in one call and parses it into records.
 * Every entry is kept, since no AID filter is passed.
 */
package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.services.EmvKernelOperations;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the card's trade log through the kernel.
 */
public class LDGetEMVLogOperator {
    private final EmvKernelOperations kernel;

    public LDGetEMVLogOperator(EmvKernelOperations kernel) {
        this.kernel = kernel;
    }

    public List<LDEMVTradeRecord> start() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Any non-zero kernel code gives an empty list, so callers cannot tell a failed read from
        // an empty log.
        if (kernel.getTradeLog(out) != 0) {
            return new ArrayList<>();
        }
        return LDEMVTradeRecord.parseLog(out.toByteArray(), null);
    }
}
