package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDTlv;
import com.landicorp.android.landibandb3sdk.services.EmvKernelOperations;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Reads the account data of one card application with a balance inquiry (trade type 0x31) that
 * stops before going online.
 */
public class LDEMVGetInfoOperator {
    private final EmvKernelOperations kernel;
    private String aid;

    public LDEMVGetInfoOperator(EmvKernelOperations kernel) {
        this.kernel = kernel;
    }

    /**
     * The AID in hex; null takes the card's first application.
     */
    public void setAID(String aid) {
        this.aid = aid;
    }

    /**
     * Returns null when the card cannot be read.
     */
    public LDEMVAccountInfo start() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A failed init skips startTrade through the short-circuit. The amount is 0 for a
            // balance inquiry.
            if (kernel.init() != 0 || kernel.startTrade(0x31, 0, LDEMVTradeOperator.now(), 0, out) != 0) {
                return null;
            }
            List<LDCandidateAID> candidates = LDCandidateAID.parseList(out.toByteArray());
            int index = aid == null ? 0 : LDCandidateAID.indexOf(candidates, aid);
            // Covers an AID the card does not offer (-1) and a card listing no applications.
            if (index < 0 || index >= candidates.size()) {
                return null;
            }
            // Cleared between steps so each parse sees only that step's output.
            out.reset();
            if (kernel.continueTrade(index, out) != 0) {
                return null;
            }
            LDEMVAccountInfo info = new LDEMVAccountInfo(LDTlv.map(out.toByteArray()));
            out.reset();
            // Field 55 is optional here: if it cannot be read, the account data is still returned
            // without it.
            if (kernel.getDolData(LDEMVTradeOperator.FIELD55_TAGS, out) == 0) {
                info.setField55Data(out.toByteArray());
            }
            return info;
        } finally {
            kernel.stop();
        }
    }
}
