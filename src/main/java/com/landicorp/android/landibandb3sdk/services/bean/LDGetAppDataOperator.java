/*
 * Code 144 takes no parameters; getAppdata reads the returned string from result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetAppDataOperator extends LDAbstractOperator {
    public LDGetAppDataOperator() {
        super(144);
    }

    public String getAppdata() {
        return result.getString("KEY_GET_APPDATA");
    }
}
