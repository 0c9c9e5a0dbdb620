package com.landicorp.android.landibandb3sdk.bean;

/**
 * One AID section of a card script file: the AID and the content the band shows for it.
 */
public class LDCardScriptFileEntry {
    private final byte[] aid;
    private final byte[] aidStartContent;

    /**
     * Both arrays are stored, not copied, so changes made through the caller's arrays show in the
     * entry.
     */
    public LDCardScriptFileEntry(byte[] aid, byte[] aidStartContent) {
        this.aid = aid;
        this.aidStartContent = aidStartContent;
    }

    public byte[] getAid() {
        return aid;
    }

    public byte[] getAidStartContent() {
        return aidStartContent;
    }
}
