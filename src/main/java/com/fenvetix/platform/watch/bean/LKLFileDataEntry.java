package com.fenvetix.platform.watch.bean;

/**
 * One AID section of a card script file: its length in bytes and its content as text.
 */
public class LKLFileDataEntry {
    private final int length;
    private final String content;

    /**
     * length is stored as passed; nothing ties it to the size of content.
     */
    public LKLFileDataEntry(int length, String content) {
        this.length = length;
        this.content = content;
    }

    public int getLength() {
        return length;
    }

    public String getContent() {
        return content;
    }
}
