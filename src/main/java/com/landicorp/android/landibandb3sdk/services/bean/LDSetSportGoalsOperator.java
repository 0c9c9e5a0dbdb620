/*
 * Writes the sport goal as an int with code 9; code 10 reads it back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetSportGoalsOperator extends LDAbstractOperator {
    public LDSetSportGoalsOperator() {
        super(9);
    }

    public void setSportGoals(int value) {
        params.putInt("KEY_SET_SPORT_GOALS_PARAM", value);
    }
}
