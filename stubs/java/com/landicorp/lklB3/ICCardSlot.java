// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3): card slots of the band (its secure element).
package com.landicorp.lklB3;

public enum ICCardSlot {
    IC_SLOT_SLE
}
