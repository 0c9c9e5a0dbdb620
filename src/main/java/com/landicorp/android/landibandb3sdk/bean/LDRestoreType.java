package com.landicorp.android.landibandb3sdk.bean;

/**
 * What a factory restore clears on the band. Each tag is one bit; a restore sends the sum of the
 * chosen tags.
 */
public enum LDRestoreType {
    /**
     * Bits 0 to 24, all within an int. A sum works as a bitwise OR only if each type is added
     * once: SPORT_RECORD plus SLEEP_RECORD is 3.
     */
    SPORT_RECORD(1 << 0),
    SLEEP_RECORD(1 << 1),
    HEART_RATE_RECORD(1 << 2),
    RUNNING_RECORD(1 << 3),
    SPORT_GOALS(1 << 4),
    SITTING_REMIND(1 << 5),
    NOON_BREAK(1 << 6),
    REMIND(1 << 7),
    BALANCE_REMIND(1 << 8),
    ALARM_CLOCK(1 << 9),
    PERSONAL_INFO(1 << 10),
    CALL_REMIND(1 << 11),
    SMS_REMIND(1 << 12),
    SOCIAL_REMIND(1 << 13),
    HAND_UP_CTRL(1 << 14),
    HAND_UP_LIGHT_TIME(1 << 15),
    TOUCH_BACK_LIGHT_TIME(1 << 16),
    DORMANT_TIME(1 << 17),
    DISPLAY_FLAG(1 << 18),
    RUNNING_DISPLAY_FLAG(1 << 19),
    HEART_RATE_WARN_VALUE(1 << 20),
    BT_NAME(1 << 21),
    APP_DATA(1 << 22),
    CARDPACKAGE_LIST(1 << 23),
    CONSUMRECORDS_LIST(1 << 24);

    private final int tag;

    LDRestoreType(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
