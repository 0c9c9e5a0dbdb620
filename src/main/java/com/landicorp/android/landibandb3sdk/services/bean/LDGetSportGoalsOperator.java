/*
 * Reads the sport goal as an int with code 10; code 9 sets it.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetSportGoalsOperator extends LDAbstractOperator {
    public LDGetSportGoalsOperator() {
        super(10);
    }

    public int getSportGoals() {
        return result.getInt("KEY_GET_SPORT_GOALS_RESULT");
    }
}
