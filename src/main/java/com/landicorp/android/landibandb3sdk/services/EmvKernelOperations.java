package com.landicorp.android.landibandb3sdk.services;

import java.io.ByteArrayOutputStream;

/**
 * The EMV kernel on the band's secure element. Every call returns the kernel's result code (0 is
 * success); outputs are appended to the given stream.
 */
public interface EmvKernelOperations {
    int init();

    int getKernelVersion(int type, ByteArrayOutputStream version);

    int getTradeLog(ByteArrayOutputStream cardLogs);

    /**
     * The overloads differ only by partSelect.
     */
    int addAidItem(byte[] aid);

    int addAidItem(byte[] aid, int partSelect);

    int clearAids();

    int addPuk(byte[] puk);

    int clearPuks();

    int startTrade(int tradeType, int amount, byte[] date, int forceOnline, ByteArrayOutputStream candidateAids);

    /**
     * aidIndex picks from the candidates startTrade wrote; cardData receives the card output.
     */
    int continueTrade(int aidIndex, ByteArrayOutputStream cardData);

    int secondIssuance(byte[] issueData, ByteArrayOutputStream scriptResult);

    int stop();

    int getDolData(byte[] tags, ByteArrayOutputStream dolData);
}
