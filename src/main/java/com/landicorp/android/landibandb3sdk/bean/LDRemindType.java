package com.landicorp.android.landibandb3sdk.bean;

/**
 * The band's reminder switches. The LD tag is the bit in the band's remind bytes (counted from
 * the last byte, lowest bit first); the Lkl tag is the slot in the Lakala flag array.
 */
public enum LDRemindType {
    /**
     * LD bit 10 is bit 2 of the second-to-last byte. No type uses bits 5 to 7.
     */
    CALL_REMIND(0, 0),
    SMS_REMIND(1, 1),
    HAND_UP_REMIND(8, 2),
    HEART_REMIND(9, 3),
    WECHAT_REMIND(2, 4),
    WEIBO_REMIND(4, 5),
    QQ_REMIND(3, 6),
    LOST_REMIND(10, 7);

    private final int ldTag;
    private final int lklTag;

    LDRemindType(int ldTag, int lklTag) {
        this.ldTag = ldTag;
        this.lklTag = lklTag;
    }

    public int getLDTag() {
        return ldTag;
    }

    public int getLklTag() {
        return lklTag;
    }
}
