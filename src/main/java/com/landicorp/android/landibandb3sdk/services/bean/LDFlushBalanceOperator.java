package com.landicorp.android.landibandb3sdk.services.bean;

/**
 * Flushes every balance: the service's flush (code 40) with an empty AID list. Code 39 would clear
 * the card script instead.
 */
public class LDFlushBalanceOperator extends LDFlushAssignAIDBalanceOperator {
}
