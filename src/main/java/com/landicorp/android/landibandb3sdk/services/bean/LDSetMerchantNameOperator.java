/*
 * Writes the merchant name as a string with code 65; nothing is read back from result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetMerchantNameOperator extends LDAbstractOperator {
    public LDSetMerchantNameOperator() {
        super(65);
    }

    public void setMerchantName(String value) {
        params.putString("KEY_SET_MERCHANT_NAME_PARAM", value);
    }
}
