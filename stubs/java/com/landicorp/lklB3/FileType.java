// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3): files and record sets kept on the band.
package com.landicorp.lklB3;

public enum FileType {
    CARD_SCIRPT, POWERUP_LOGO, TRADE_RECORD, HEART_RECORD, RUNNING_RECORD
}
