package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumption records of one AID in the Lakala layout: the hex data of every record, one after
 * the other, and each record on its own.
 */
public class LDConsumeRecordLKLDecorator {
    private final String aid;
    private final List<String> eachData = new ArrayList<>();
    private final int dataLen;

    public LDConsumeRecordLKLDecorator(String aid, List<LDConsumeRecord> records) {
        this.aid = aid;
        for (LDConsumeRecord record : records) {
            eachData.add(ByteUtils.byteArray2HexString(record.getData()));
        }
        // The first record's length stands for every record; it is 0 when there are none.
        dataLen = records.isEmpty() ? 0 : records.get(0).getData().length;
    }

    public String getAID() {
        return aid;
    }

    public int getAIDLen() {
        // Two hex characters per byte: "A000000333010101" gives 8.
        return aid.length() / 2;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int getDataNum() {
        return eachData.size();
    }

    /**
     * Joins the hex data with no separator; two 3-byte records give 12 characters.
     */
    public String getData() {
        StringBuilder sb = new StringBuilder();
        for (String d : eachData) {
            sb.append(d);
        }
        return sb.toString();
    }

    public List<String> getEachData() {
        return eachData;
    }
}
