/*
 * Converts one alarm between its object form and the band's byte layout, and reuses those same
 * bytes as its Parcel payload. toLandiBytes folds the seven weekday flags into one mask byte and
 * encodes the title in GBK. generateFromLandiBytes reads the same layout back and overwrites every
 * field. The repeat list is created with seven entries and only changed in place, so its size
 * stays seven unless a caller alters the list that getAlarmClockRepeats returns.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One alarm. The repeat list has one entry per weekday, index 0 to 6.
 * Landi bytes: open (0/1), hour, minute, repeat bit mask (bit i = day i), title length, GBK title.
 */
public class LDAlarmClockRecord implements Parcelable, LDTransferProtocol {
    /**
     * The same charset is used to encode and decode, so a title survives a round trip through the
     * band bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");

    public enum AlarmClockRepeat {
        ALARM_NO_REPEAT, ALARM_REPEAT
    }

    private boolean open;
    private byte hour;
    private byte minute;
    private String title = "";
    private final List<AlarmClockRepeat> alarmClockRepeats = new ArrayList<>();

    public LDAlarmClockRecord() {
        // Seven slots, index 0 to 6, all set to no repeat, so a fresh record encodes a mask of 0.
        for (int i = 0; i < 7; i++) {
            alarmClockRepeats.add(AlarmClockRepeat.ALARM_NO_REPEAT);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Null becomes the empty string, so toLandiBytes never calls getBytes on a null title.
        this.title = title == null ? "" : title;
    }

    public List<AlarmClockRepeat> getAlarmClockRepeats() {
        return alarmClockRepeats;
    }

    @Override
    public byte[] toLandiBytes() {
        byte[] titleBytes = title.getBytes(GBK);
        int mask = 0;
        for (int i = 0; i < alarmClockRepeats.size(); i++) {
            if (alarmClockRepeats.get(i) == AlarmClockRepeat.ALARM_REPEAT) {
                // Example: repeats on days 0, 2 and 4 set bits 1, 4 and 16, giving a mask of 21.
                mask |= 1 << i;
            }
        }
        // Five fixed bytes (open, hour, minute, mask, title length) plus the title. The title
        // length must fit one byte, so at most 255 GBK bytes.
        ByteBuffer buffer = ByteBuffer.allocate(5 + titleBytes.length);
        buffer.put((byte) (open ? 1 : 0)).put(hour).put(minute).put((byte) mask).put((byte) titleBytes.length).put(titleBytes);
        return buffer.array();
    }

    @Override
    public void generateFromLandiBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        open = buffer.get() != 0;
        hour = buffer.get();
        minute = buffer.get();
        // Read as a signed byte, so a mask with bit 7 set becomes negative; only bits 0 to 6 are
        // tested below, and sign extension leaves those bits unchanged.
        int mask = buffer.get();
        // & 0xFF keeps the length in 0 to 255 rather than negative; if the buffer holds fewer
        // title bytes than stated, buffer.get throws BufferUnderflowException.
        byte[] titleBytes = new byte[buffer.get() & 0xFF];
        buffer.get(titleBytes);
        title = new String(titleBytes, GBK);
        for (int i = 0; i < alarmClockRepeats.size(); i++) {
            alarmClockRepeats.set(i, (mask & (1 << i)) != 0 ? AlarmClockRepeat.ALARM_REPEAT : AlarmClockRepeat.ALARM_NO_REPEAT);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries exactly the band bytes, so any change to the byte layout also changes
        // what CREATOR must parse.
        dest.writeByteArray(toLandiBytes());
    }

    public static final Creator<LDAlarmClockRecord> CREATOR = new Creator<LDAlarmClockRecord>() {
        @Override
        public LDAlarmClockRecord createFromParcel(Parcel in) {
            LDAlarmClockRecord record = new LDAlarmClockRecord();
            record.generateFromLandiBytes(in.createByteArray());
            return record;
        }

        @Override
        public LDAlarmClockRecord[] newArray(int size) {
            return new LDAlarmClockRecord[size];
        }
    };
}
