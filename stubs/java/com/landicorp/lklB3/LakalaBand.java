// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3.LakalaBand): a simulated band kept in memory.
// It "connects" to any address, keeps steps, sleep, heart rate, battery, clock, goals, alarms, reminders,
// personal info, files and records, and answers each call from that state. While not connected every call
// answers as the driver does on a lost link: null, -1 or false, and setters change nothing.
// Record bytes it returns:
//  - sport day (getTLVData 0xDF20 today, 0xDF20+n n days back): year (2, BE), month, day, distance in m (4, BE),
//    calories (4, BE), then 288 five-minute items of mode (0 walk, 1 run) + steps (2, BE);
//  - sleep day (0xDF40 today, 0xDF40+n): year (2, BE), month, day, item count, then items status/hour/minute
//    (the layout LDSleepRecord reads);
//  - 0xDF3F / 0xDF5F: one byte n per stored sport / sleep day n days back (n >= 1);
//  - TRADE_RECORD: per record AID length (1), AID, data length (1), data;
//  - HEART_RECORD: per record year (2, BE), month, day, hour, minute, heart rate;
//  - RUNNING_RECORD: 1000-byte blocks as LDRunningRecord reads (none unless written by the band itself).
// getHearRate starts a measurement, as on the band: its first reading comes after the sensor settles (5 s), then one
// every second until cancelCommand or the link ends, and each getHearRate answers with the next reading.
// Tests put state in with setSteps, addSleepItem, setHeartRate, setBattery, addConsumeRecord, dropLink, reset.
package com.landicorp.lklB3;

import android.content.Context;
import android.content.Intent;

import com.landicorp.command.PersonalParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class LakalaBand {
    public static final int ERR_NOT_CONNECTED = -3;
    public static final int ERR_BAD_ADDRESS = -5;
    private static final int TAG_SPORT = 0xDF20;
    private static final int TAG_SPORT_TAGS = 0xDF3F;
    private static final int TAG_SLEEP = 0xDF40;
    private static final int TAG_SLEEP_TAGS = 0xDF5F;
    private static final int SLOTS = 288;
    private static final long HEART_RATE_SETTLE = 5000;
    private static final long HEART_RATE_PERIOD = 1000;

    private static LakalaBand instance;

    private final Context context;
    private String address;
    private volatile boolean connected;
    private HeathDataChangeListener healthListener;

    private long clockOffset;
    private int battery = 80;
    private int heartRate = 0;
    private int heartRateWarning = 150;
    private boolean realTimeHeartRate;
    private boolean measuringHeartRate;
    private final Map<Long, int[]> sportDays = new HashMap<Long, int[]>();
    private final Map<Long, List<int[]>> sleepDays = new HashMap<Long, List<int[]>>();
    private final ByteArrayOutputStream consumeRecords = new ByteArrayOutputStream();
    private final ByteArrayOutputStream heartRecords = new ByteArrayOutputStream();
    private final ByteArrayOutputStream runningRecords = new ByteArrayOutputStream();
    private final Map<FileType, byte[]> files = new HashMap<FileType, byte[]>();
    private final Map<Integer, byte[]> alarms = new TreeMap<Integer, byte[]>();
    private final Map<Byte, byte[]> sel78Pages = new HashMap<Byte, byte[]>();
    private boolean sePowered;
    private byte[] bindParam;
    private byte[] aidEntries;
    private int findRequests;

    private PersonalParams personal;
    private byte[] sportTarget;
    private byte[] remind;
    private byte[] sittingRemind;
    private byte[] balanceRemind;
    private byte[] noonBreak;
    private byte[] handUpCtrl;
    private byte[] callRemind;
    private byte[] smsRemind;
    private byte[] socialRemind;
    private byte displayFlag;
    private byte runningDisplayFlag;
    private byte btSpeed;
    private int handUpBackLightTime;
    private int touchBackLightTime;
    private int[] dormantTime;
    private String btName;
    private String merchantName;
    private String appData;
    private String batchNum;

    private LakalaBand(Context context) {
        this.context = context;
        restoreSettings();
    }

    public static synchronized LakalaBand getInstance(Context context) {
        if (instance == null) {
            instance = new LakalaBand(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** Test hook: forget the simulated band, so the next getInstance starts from a fresh one. */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Calories (kcal) of the given steps: distance from a stride of 41.5 % (walking) or 65 % (running) of the
     * height (41.3 % / 63 % for women), times 0.8 (walking) or 1.036 (running) kcal per kg and km.
     */
    public static double getCalorie(boolean female, int height, int weight, int age, int runSteps, int walkSteps) {
        double walkKm = walkSteps * height * (female ? 0.413 : 0.415) / 100000.0;
        double runKm = runSteps * height * (female ? 0.63 : 0.65) / 100000.0;
        return weight * (walkKm * 0.8 + runKm * 1.036);
    }

    private void restoreSettings() {
        personal = new PersonalParams();
        personal.height = 170;
        personal.weight = 60;
        personal.sex = 0;
        personal.birthday = "19900101";
        sportTarget = new byte[]{0x27, 0x10};
        remind = new byte[4];
        sittingRemind = null;
        balanceRemind = null;
        noonBreak = null;
        handUpCtrl = null;
        displayFlag = 0;
        runningDisplayFlag = 0;
        handUpBackLightTime = 5;
        touchBackLightTime = 5;
        dormantTime = null;
        merchantName = "";
        appData = "";
        batchNum = "";
        alarms.clear();
    }

    // ---- connection ----

    public void connectDevice(String address, BluetoothConnectListener listener) {
        connectDevice(address, 6, 5, listener);
    }

    public void connectDevice(final String address, int timeout, int retries, final BluetoothConnectListener listener) {
        final boolean ok = connectDeviceSync(address, timeout, retries);
        if (listener != null) {
            new Thread("LakalaBand.connect") {
                @Override
                public void run() {
                    listener.isConnected(ok, ok ? 0 : ERR_BAD_ADDRESS);
                }
            }.start();
        }
    }

    public boolean connectDeviceSync(String address) {
        return connectDeviceSync(address, 6, 5);
    }

    public synchronized boolean connectDeviceSync(String address, int timeout, int retries) {
        if (address == null || address.trim().isEmpty()) {
            return false;
        }
        this.address = address;
        connected = true;
        return true;
    }

    public synchronized void disconnectLink() {
        connected = false;
        realTimeHeartRate = false;
        cancelCommand();
        sePowered = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void cancelCommand() {
        measuringHeartRate = false;
        notifyAll();
    }

    /** Test hook: the band goes out of range; the driver then broadcasts the closed link as it does on a lost link. */
    public void dropLink() {
        disconnectLink();
        if (context != null) {
            Intent intent = new Intent("com.landicorp.bleBroadcast");
            intent.putExtra("deviceState", "close");
            context.sendBroadcast(intent);
        }
    }

    public void setHeathDataChangeListener(HeathDataChangeListener listener) {
        healthListener = listener;
    }

    // ---- test seeds ----

    /** Sets the total steps of the day daysAgo days back (0 = today, as the band's clock counts). */
    public void setSteps(int daysAgo, int steps) {
        int total;
        synchronized (this) {
            long day = today() - daysAgo;
            int[] slots = sportDays.get(day);
            if (slots == null) {
                slots = new int[SLOTS];
                sportDays.put(day, slots);
            }
            int old = sum(slots);
            int last = daysAgo == 0 ? currentSlot() : 20 * 12 - 1;
            if (steps < old) {
                Arrays.fill(slots, 0);
                old = 0;
            }
            for (int s = last, rest = steps - old; rest > 0; s--) {
                int add = s == 0 ? rest : Math.min(rest, 500 - Math.min(slots[s], 500));
                slots[s] += add;
                rest -= add;
            }
            total = sum(slots);
        }
        if (daysAgo == 0) {
            HeathDataChangeListener l = healthListener;
            if (l != null && connected) {
                l.onStepChange(total);
                l.onHeathDataChange(Collections.singletonList(HeathDataType.STEP));
            }
        }
    }

    /** Adds one sleep state change (status 0 start, 1 deep, 2 light, 3 end, 4 taken off) to the night daysAgo back. */
    public void addSleepItem(int daysAgo, int status, int hour, int minute) {
        synchronized (this) {
            long day = today() - daysAgo;
            List<int[]> items = sleepDays.get(day);
            if (items == null) {
                items = new ArrayList<int[]>();
                sleepDays.put(day, items);
            }
            items.add(new int[]{status, hour, minute});
        }
        notifyHealth(HeathDataType.SLEEP);
    }

    /** A heart-rate measurement: becomes the current value and one stored heart-rate record. */
    public void setHeartRate(int bpm) {
        synchronized (this) {
            heartRate = bpm;
            Calendar c = now();
            int year = c.get(Calendar.YEAR);
            heartRecords.write(year >> 8);
            heartRecords.write(year);
            heartRecords.write(c.get(Calendar.MONTH) + 1);
            heartRecords.write(c.get(Calendar.DAY_OF_MONTH));
            heartRecords.write(c.get(Calendar.HOUR_OF_DAY));
            heartRecords.write(c.get(Calendar.MINUTE));
            heartRecords.write(bpm);
        }
        notifyHealth(HeathDataType.HEART_RATE);
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    /** One card payment kept by the band: the card application's AID and the record data. */
    public synchronized void addConsumeRecord(byte[] aid, byte[] data) {
        consumeRecords.write(aid.length);
        consumeRecords.write(aid, 0, aid.length);
        consumeRecords.write(data.length);
        consumeRecords.write(data, 0, data.length);
    }

    /** The band's clock. */
    public Date getSysTime() {
        return now().getTime();
    }

    public synchronized int getFindRequests() {
        return findRequests;
    }

    private void notifyHealth(HeathDataType type) {
        HeathDataChangeListener l = healthListener;
        if (l != null && connected) {
            l.onHeathDataChange(Collections.singletonList(type));
        }
    }

    // ---- device ----

    public synchronized GetDeviceInfo getDeviceInfo() {
        if (!connected) {
            return null;
        }
        GetDeviceInfo info = new GetDeviceInfo();
        String id = address.replace(":", "").toUpperCase();
        info.sn = "B3" + id;
        info.ksn = "KSN" + id;
        info.lakalasn = "LKL" + id;
        info.appVersion = "1.0.0";
        info.firmwareVersion = "1.0.0";
        info.prodAllocation = "0001";
        info.bandAllocation = "0001";
        info.bandType = "B3";
        byte[] script = files.get(FileType.CARD_SCIRPT);
        info.cardScirptVer = script == null ? "0" : String.valueOf(script.length);
        GetDeviceInfo.BandCapability cap = new GetDeviceInfo.BandCapability();
        cap.supportBlueTooth = true;
        cap.supportSE = true;
        cap.supportLCD = true;
        cap.supportGsensor = true;
        cap.supportHeart = true;
        cap.supportLongSitRemind = true;
        cap.supportCallInRemind = true;
        cap.supportMsgInRemind = true;
        cap.supportHandUpRemind = true;
        cap.supportLostRemind = true;
        cap.supportRunningMode = true;
        info.bandCap = cap;
        return info;
    }

    public synchronized int getBattery() {
        return connected ? battery : -1;
    }

    public synchronized void setSysTime(Date date) {
        if (connected && date != null) {
            clockOffset = date.getTime() - System.currentTimeMillis();
        }
    }

    public synchronized void changeBTName(String name) {
        if (connected) {
            btName = name;
        }
    }

    public synchronized boolean deviceBinding(byte[] param) {
        if (!connected || param == null) {
            return false;
        }
        bindParam = param.clone();
        return true;
    }

    public synchronized void findBracelet(byte[] param) {
        if (connected) {
            findRequests++;
        }
    }

    /** Puts every setting back to its default; stored records and files stay. */
    public synchronized void restoreFactory(byte[] key) {
        if (connected) {
            restoreSettings();
        }
    }

    public synchronized void setBlueToothSpeed(byte speed) {
        if (connected) {
            btSpeed = speed;
        }
    }

    // ---- sport, sleep, heart rate ----

    public synchronized byte[] getTLVData(int tag) {
        if (!connected) {
            return null;
        }
        if (tag == TAG_SPORT_TAGS) {
            return dayTags(sportDays.keySet());
        }
        if (tag == TAG_SLEEP_TAGS) {
            return dayTags(sleepDays.keySet());
        }
        if (tag >= TAG_SPORT && tag < TAG_SPORT_TAGS) {
            return sportRecord(today() - (tag - TAG_SPORT));
        }
        if (tag >= TAG_SLEEP && tag < TAG_SLEEP_TAGS) {
            return sleepRecord(today() - (tag - TAG_SLEEP));
        }
        return null;
    }

    public synchronized void setHistorySportRecord(int tag) {
        if (connected) {
            sportDays.remove(today() - (tag >= TAG_SPORT ? tag - TAG_SPORT : tag));
        }
    }

    public synchronized void setHistorySleepRecord(int tag) {
        if (connected) {
            sleepDays.remove(today() - (tag >= TAG_SLEEP ? tag - TAG_SLEEP : tag));
        }
    }

    public synchronized byte[] getCurrentSportTarget() {
        return connected ? sportTarget.clone() : null;
    }

    public synchronized void setCurrentSportTarget(byte[] target) {
        if (connected && target != null) {
            sportTarget = target.clone();
        }
    }

    public synchronized StepLenght getStepLenght() {
        if (!connected) {
            return null;
        }
        StepLenght sl = new StepLenght();
        boolean female = personal.sex != 0;
        sl.walk = (int) Math.round(personal.height * (female ? 0.413 : 0.415));
        sl.run = (int) Math.round(personal.height * (female ? 0.63 : 0.65));
        return sl;
    }

    public synchronized int getHearRate() {
        if (!connected) {
            return -1;
        }
        if (!measuringHeartRate) {
            measuringHeartRate = true;
            new Thread("LakalaBand.heartRate") {
                @Override
                public void run() {
                    reportHeartRate();
                }
            }.start();
        }
        try {
            wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return connected ? heartRate : -1;
    }

    /** While measuring, a reading after HEART_RATE_SETTLE ms, then every HEART_RATE_PERIOD ms, answers the getHearRate calls waiting for it. */
    private void reportHeartRate() {
        for (long next = HEART_RATE_SETTLE; ; next = HEART_RATE_PERIOD) {
            try {
                Thread.sleep(next);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (!measuringHeartRate) {
                    return;
                }
                notifyAll();
            }
        }
    }

    public synchronized boolean startRealTimeHeartRate() {
        if (!connected) {
            return false;
        }
        realTimeHeartRate = true;
        return true;
    }

    public synchronized boolean stopRealTimeHeartRate() {
        if (!connected) {
            return false;
        }
        realTimeHeartRate = false;
        return true;
    }

    public synchronized int getHeartRateWarningValue() {
        return connected ? heartRateWarning : -1;
    }

    public synchronized boolean setHeartRateWarningValue(byte value) {
        if (!connected) {
            return false;
        }
        heartRateWarning = value & 0xFF;
        return true;
    }

    // ---- settings ----

    public synchronized PersonalParams getPersonalParams() {
        if (!connected) {
            return null;
        }
        PersonalParams p = new PersonalParams();
        p.height = personal.height;
        p.weight = personal.weight;
        p.sex = personal.sex;
        p.birthday = personal.birthday;
        return p;
    }

    public synchronized void setPersonalParams(PersonalParams p) {
        if (connected && p != null) {
            personal.height = p.height;
            personal.weight = p.weight;
            personal.sex = p.sex;
            personal.birthday = p.birthday == null ? "" : p.birthday;
        }
    }

    public synchronized void setAlarmClock(int index, byte[] record) {
        if (connected && record != null) {
            alarms.put(index, record.clone());
        }
    }

    public synchronized byte[] getAlarmClock(int index) {
        return connected ? copy(alarms.get(index)) : null;
    }

    public synchronized byte[] getRemind() {
        return connected ? copy(remind) : null;
    }

    public synchronized void setRemind(byte[] value) {
        if (connected && value != null) {
            remind = value.clone();
        }
    }

    public synchronized byte[] getSittingRemind() {
        return connected ? copy(sittingRemind) : null;
    }

    public synchronized void setSittingRemind(byte[] value) {
        if (connected) {
            sittingRemind = copy(value);
        }
    }

    public synchronized byte[] getBalanceRemind() {
        return connected ? copy(balanceRemind) : null;
    }

    public synchronized void setBalanceRemind(byte[] value) {
        if (connected) {
            balanceRemind = copy(value);
        }
    }

    public synchronized byte[] getNoonBreak() {
        return connected ? copy(noonBreak) : null;
    }

    public synchronized void setNoonBreak(byte[] value) {
        if (connected) {
            noonBreak = copy(value);
        }
    }

    public synchronized byte[] getHandUpCtrl() {
        return connected ? copy(handUpCtrl) : null;
    }

    public synchronized void setHandUpCtrl(byte[] value) {
        if (connected) {
            handUpCtrl = copy(value);
        }
    }

    public synchronized void setCallRemind(byte[] value) {
        if (connected) {
            callRemind = copy(value);
        }
    }

    public synchronized void setShortMsgRemind(byte[] value) {
        if (connected) {
            smsRemind = copy(value);
        }
    }

    public synchronized void setSocialRemind(byte[] value) {
        if (connected) {
            socialRemind = copy(value);
        }
    }

    public synchronized byte getDisplayFlag() {
        return connected ? displayFlag : -1;
    }

    public synchronized void setDisplayFlag(byte value) {
        if (connected) {
            displayFlag = value;
        }
    }

    public synchronized byte getRunningDisplayFlag() {
        return connected ? runningDisplayFlag : -1;
    }

    public synchronized void setRunningDisplayFlag(byte value) {
        if (connected) {
            runningDisplayFlag = value;
        }
    }

    public synchronized int getHandUpBackLightTime() {
        return connected ? handUpBackLightTime : -1;
    }

    public synchronized void setHandUpBackLightTime(int seconds) {
        if (connected) {
            handUpBackLightTime = seconds;
        }
    }

    public synchronized int getTouchBackLightTime() {
        return connected ? touchBackLightTime : -1;
    }

    public synchronized void setTouchBackLightTime(int seconds) {
        if (connected) {
            touchBackLightTime = seconds;
        }
    }

    public synchronized void setSysDormantTime(int limit, int start, int end) {
        if (connected) {
            dormantTime = new int[]{limit, start, end};
        }
    }

    public synchronized String getMerchantName() {
        return connected ? merchantName : null;
    }

    public synchronized void setMerchantName(String name) {
        if (connected && name != null) {
            merchantName = name;
        }
    }

    public synchronized String getAppData() {
        return connected ? appData : null;
    }

    public synchronized void setAppData(String data) {
        if (connected && data != null) {
            appData = data;
        }
    }

    public synchronized String getBatchNum() {
        return connected ? batchNum : null;
    }

    public synchronized void setBatchNum(String num) {
        if (connected && num != null) {
            batchNum = num;
        }
    }

    // ---- files and records ----

    public synchronized byte[] readFilesOrRecords(FileType type, byte[] param) {
        if (!connected || type == null) {
            return null;
        }
        switch (type) {
            case TRADE_RECORD:
                return consumeRecords.toByteArray();
            case HEART_RECORD:
                return heartRecords.toByteArray();
            case RUNNING_RECORD:
                return runningRecords.toByteArray();
            default:
                byte[] file = files.get(type);
                return file == null ? new byte[0] : file.clone();
        }
    }

    public synchronized boolean delFilesOrRecords(FileType type) {
        if (!connected || type == null) {
            return false;
        }
        switch (type) {
            case TRADE_RECORD:
                consumeRecords.reset();
                break;
            case HEART_RECORD:
                heartRecords.reset();
                break;
            case RUNNING_RECORD:
                runningRecords.reset();
                break;
            default:
                files.remove(type);
        }
        return true;
    }

    public synchronized void writeFile(FileType type, byte[] data) {
        if (connected && type != null && data != null) {
            files.put(type, data.clone());
        }
    }

    public void writeFile(FileType type, String path) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        byte[] data = new byte[(int) f.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            writeFile(type, Arrays.copyOf(data, n));
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- secure element ----

    public synchronized byte[] powerOn(ICCardSlot slot) {
        if (!connected) {
            return null;
        }
        sePowered = true;
        return new byte[]{0x3B, 0x00};
    }

    public synchronized void poweroff(ICCardSlot slot) {
        sePowered = false;
    }

    /**
     * The secure element holds the card applications whose AIDs appear in the consume records or the
     * flushed AID entries: SELECT by name (00 A4 04 00) answers 90 00 for those and 6A 82 for others;
     * every other command answers 6D 00.
     */
    public synchronized byte[] communication(ICCardSlot slot, byte[] apdu) {
        if (!connected || !sePowered || apdu == null || apdu.length < 4) {
            return null;
        }
        if (apdu[0] == 0x00 && apdu[1] == (byte) 0xA4 && apdu[2] == 0x04 && apdu.length >= 5) {
            int lc = apdu[4] & 0xFF;
            byte[] aid = Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc));
            return hasApplication(aid) ? new byte[]{(byte) 0x90, 0x00} : new byte[]{0x6A, (byte) 0x82};
        }
        return new byte[]{0x6D, 0x00};
    }

    private boolean hasApplication(byte[] aid) {
        byte[] records = consumeRecords.toByteArray();
        for (int i = 0; i < records.length; ) {
            int aidLen = records[i] & 0xFF;
            if (Arrays.equals(aid, Arrays.copyOfRange(records, i + 1, i + 1 + aidLen))) {
                return true;
            }
            i += 1 + aidLen;
            i += 1 + (records[i] & 0xFF);
        }
        return aidEntries != null && indexOf(aidEntries, aid) >= 0;
    }

    public synchronized void flushBalance(byte[] entries) {
        if (connected) {
            aidEntries = copy(entries);
        }
    }

    public synchronized byte[] sel78Read(byte page) {
        return connected ? copy(sel78Pages.get(page)) : null;
    }

    public synchronized boolean sel78Write(byte page, byte[] data) {
        if (!connected || data == null) {
            return false;
        }
        sel78Pages.put(page, data.clone());
        return true;
    }

    // ---- record bytes ----

    private byte[] sportRecord(long day) {
        int[] slots = sportDays.get(day);
        if (slots == null) {
            return null;
        }
        Calendar c = dayCalendar(day);
        boolean female = personal.sex != 0;
        int walk = 0;
        int run = 0;
        for (int s : slots) {
            if (s > 600) {
                run += s;
            } else {
                walk += s;
            }
        }
        StepLenght sl = new StepLenght();
        sl.walk = (int) Math.round(personal.height * (female ? 0.413 : 0.415));
        sl.run = (int) Math.round(personal.height * (female ? 0.63 : 0.65));
        int distance = (walk * sl.walk + run * sl.run) / 100;
        int calorie = (int) getCalorie(female, personal.height, personal.weight, 30, run, walk);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeDate(out, c);
        writeInt(out, distance);
        writeInt(out, calorie);
        for (int s : slots) {
            out.write(s > 600 ? 1 : 0);
            out.write(s >> 8);
            out.write(s);
        }
        return out.toByteArray();
    }

    private byte[] sleepRecord(long day) {
        List<int[]> items = sleepDays.get(day);
        if (items == null) {
            return null;
        }
        List<int[]> sorted = new ArrayList<int[]>(items);
        Collections.sort(sorted, new java.util.Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return (a[1] * 60 + a[2]) - (b[1] * 60 + b[2]);
            }
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeDate(out, dayCalendar(day));
        out.write(sorted.size());
        for (int[] item : sorted) {
            out.write(item[0]);
            out.write(item[1]);
            out.write(item[2]);
        }
        return out.toByteArray();
    }

    private byte[] dayTags(Iterable<Long> days) {
        List<Long> sorted = new ArrayList<Long>();
        for (Long d : days) {
            sorted.add(d);
        }
        Collections.sort(sorted, Collections.<Long>reverseOrder());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long today = today();
        for (Long day : sorted) {
            long n = today - day;
            if (n >= 1 && n < 31) {
                out.write((int) n);
            }
        }
        return out.toByteArray();
    }

    private static void writeDate(ByteArrayOutputStream out, Calendar c) {
        int year = c.get(Calendar.YEAR);
        out.write(year >> 8);
        out.write(year);
        out.write(c.get(Calendar.MONTH) + 1);
        out.write(c.get(Calendar.DAY_OF_MONTH));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- clock ----

    private Calendar now() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return c;
    }

    private long today() {
        long ms = System.currentTimeMillis() + clockOffset;
        return Math.floorDiv(ms + TimeZone.getDefault().getOffset(ms), 86400000L);
    }

    private static Calendar dayCalendar(long day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(day * 86400000L);
        return c;
    }

    private int currentSlot() {
        Calendar c = now();
        return (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 5;
    }

    // ---- helpers ----

    private static int sum(int[] values) {
        int s = 0;
        for (int v : values) {
            s += v;
        }
        return s;
    }

    private static byte[] copy(byte[] b) {
        return b == null ? null : b.clone();
    }

    private static int indexOf(byte[] data, byte[] part) {
        if (part.length == 0) {
            return -1;
        }
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
