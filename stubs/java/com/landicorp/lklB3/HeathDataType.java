// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3): kinds of health data the band reports as changed.
package com.landicorp.lklB3;

public enum HeathDataType {
    STEP, SLEEP, HEART_RATE
}
