// Stand-in for Landi's EMV kernel API (com.landicorp.band.EmvTradeApi) of the band's secure element.
// It keeps the kernel's AID and CA public key lists; the simulated band's secure element carries no PBOC
// debit/credit application, so a trade cannot start. Codes: 0 ok, -1 kernel not initialised or bad argument,
// -2 no card application for the trade, -3 no trade in progress.
package com.landicorp.band;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EmvTradeApi {
    private static final byte[] KERNEL_VERSION = "EMV-L2 SIM 1.0".getBytes();
    private static final List<byte[]> aids = new ArrayList<byte[]>();
    private static final List<byte[]> puks = new ArrayList<byte[]>();
    private static boolean initialised;

    public static synchronized int emvInit() {
        initialised = true;
        return 0;
    }

    public static synchronized int emvStop() {
        return 0;
    }

    public static synchronized int emvGetKernelVersion(int type, ByteArrayOutputStream out) {
        if (out == null) {
            return -1;
        }
        out.write(KERNEL_VERSION, 0, KERNEL_VERSION.length);
        return 0;
    }

    public static synchronized int emvAddAidItem(byte[] aid, int index) {
        if (!initialised || aid == null) {
            return -1;
        }
        if (index >= 0 && index < aids.size()) {
            aids.set(index, aid.clone());
        } else {
            aids.add(aid.clone());
        }
        return 0;
    }

    public static synchronized int emvClearAids() {
        aids.clear();
        return 0;
    }

    public static synchronized int emvAddPuk(byte[] puk) {
        if (!initialised || puk == null) {
            return -1;
        }
        puks.add(puk.clone());
        return 0;
    }

    public static synchronized int emvClearPuks() {
        puks.clear();
        return 0;
    }

    /** The band keeps no trade log of its own, so nothing is written. */
    public static synchronized int emvGetTradeLog(ByteArrayOutputStream out) {
        return initialised && out != null ? 0 : -1;
    }

    public static synchronized int emvStartTrade(int amount, int tradeType, byte[] cardInfo, int timeout,
                                                 ByteArrayOutputStream out) {
        if (!initialised || aids.isEmpty() || amount < 0) {
            return -1;
        }
        return -2;
    }

    public static synchronized int emvContinueTrade(int type, ByteArrayOutputStream out) {
        return initialised ? -3 : -1;
    }

    public static synchronized int emvSecondIssuance(byte[] issuerData, ByteArrayOutputStream out) {
        return initialised ? -3 : -1;
    }

    public static synchronized int emvGetDolData(byte[] dol, ByteArrayOutputStream out) {
        return initialised ? -3 : -1;
    }
}
