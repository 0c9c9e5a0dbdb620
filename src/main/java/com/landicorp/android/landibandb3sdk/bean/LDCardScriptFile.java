/*
 * Parses and builds the band's card script file in the byte layout described on the class, and
 * uses those bytes as its Parcel payload. generateFromLandiBytes reads the main name, the main
 * start content and each AID entry into locals. It assigns the fields only after the whole buffer
 * has parsed, so a short or corrupt buffer throws and leaves the previous content in place.
 * toLandiBytes writes the same layout back, and CREATOR turns any parse failure into a null result
 * instead of an exception.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The band's card script (card package) configuration file.
 * Landi bytes: main-name length (1), ASCII main name, main start-content length (2, big-endian),
 * main start content, entry count (1), then per entry: AID length (1), AID, content length (2),
 * content.
 */
public class LDCardScriptFile implements Parcelable, LDTransferProtocol {
    private static final Charset ASCII = Charset.forName("US-ASCII");

    /**
     * The empty defaults let toLandiBytes on a new object write a file with a zero-length name,
     * zero-length start content and no entries.
     */
    private String mainName = "";
    private byte[] mainStartContent = new byte[0];
    private List<LDCardScriptFileEntry> fileEntrys = new ArrayList<>();

    public LDCardScriptFile() {
    }

    public String getMainName() {
        return mainName;
    }

    public byte[] getMainStartContent() {
        return mainStartContent;
    }

    public List<LDCardScriptFileEntry> getFileEntrys() {
        return fileEntrys;
    }

    @Override
    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        String name = new String(take(buffer, buffer.get() & 0xFF), ASCII);
        // ByteBuffer reads big-endian by default, and & 0xFFFF keeps lengths from 32768 to 65535
        // positive. Example: bytes 01 2C give a length of 300.
        byte[] start = take(buffer, buffer.getShort() & 0xFFFF);
        int count = buffer.get() & 0xFF;
        List<LDCardScriptFileEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] aid = take(buffer, buffer.get() & 0xFF);
            entries.add(new LDCardScriptFileEntry(aid, take(buffer, buffer.getShort() & 0xFFFF)));
        }
        // Fields change only here, after every read has succeeded.
        mainName = name;
        mainStartContent = start;
        fileEntrys = entries;
    }

    private static byte[] take(ByteBuffer buffer, int length) {
        // Allocates exactly length bytes and advances the buffer; if fewer remain, get throws
        // BufferUnderflowException, which propagates out of generateFromLandiBytes.
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    @Override
    public byte[] toLandiBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = mainName.getBytes(ASCII);
        // write(int) keeps only the low eight bits, so the name length must stay within 255; the
        // entry count and each AID length below follow the same rule.
        out.write(name.length);
        out.write(name, 0, name.length);
        writeShortBlock(out, mainStartContent);
        out.write(fileEntrys.size());
        for (LDCardScriptFileEntry entry : fileEntrys) {
            out.write(entry.getAid().length);
            out.write(entry.getAid(), 0, entry.getAid().length);
            writeShortBlock(out, entry.getAidStartContent());
        }
        return out.toByteArray();
    }

    private static void writeShortBlock(ByteArrayOutputStream out, byte[] block) {
        // High byte then low byte, matching the big-endian getShort used when parsing; a block
        // must stay within 65535 bytes to fit the two-byte length.
        out.write(block.length >> 8);
        out.write(block.length);
        out.write(block, 0, block.length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(toLandiBytes());
    }

    public static final Creator<LDCardScriptFile> CREATOR = new Creator<LDCardScriptFile>() {
        @Override
        public LDCardScriptFile createFromParcel(Parcel in) {
            LDCardScriptFile file = new LDCardScriptFile();
            try {
                file.generateFromLandiBytes(in.createByteArray());
            } catch (Exception e) {
                // A parse failure yields null rather than a thrown exception, so callers of
                // createFromParcel must check for null.
                return null;
            }
            return file;
        }

        @Override
        public LDCardScriptFile[] newArray(int size) {
            return new LDCardScriptFile[size];
        }
    };
}
