/*
 * Wraps the tag map read from the card after application selection and decodes single tags on
 * demand: the verification method from CVM results, the PAN, its sequence number, track 2, expiry
 * and currency. A missing tag gives null from each decoder except getAuthMethod, which falls back
 * to no verification.
 */
package com.landicorp.android.landibandb3sdk.emv.bean;

import java.util.Map;

/**
 * The card data read after application selection, and the cardholder verification the card asks
 * for (CVM results, tag 9F34).
 */
public class LDCardHolderAuthenticationData {
    public enum AuthMethod {
        LD_CARDHOLDER_AUTH_METHOD_NO_AUTH, LD_CARDHOLDER_AUTH_METHOD_CREDENTIAL, LD_CARDHOLDER_AUTH_METHOD_PIN
    }

    protected final Map<String, byte[]> tags;

    public LDCardHolderAuthenticationData(Map<String, byte[]> tags) {
        this.tags = tags;
    }

    public AuthMethod getAuthMethod() {
        byte[] cvm = tags.get("9F34");
        // Only the low six bits of the first CVM byte name the method. An absent or empty 9F34
        // uses 0x1F, which falls through to NO_AUTH; 0x42 masks to 0x02, giving PIN.
        int method = cvm == null || cvm.length == 0 ? 0x1F : cvm[0] & 0x3F;
        if (method == 0x01 || method == 0x02 || method == 0x03 || method == 0x04 || method == 0x05) {
            return AuthMethod.LD_CARDHOLDER_AUTH_METHOD_PIN;
        }
        if (method == 0x20) {
            return AuthMethod.LD_CARDHOLDER_AUTH_METHOD_CREDENTIAL;
        }
        return AuthMethod.LD_CARDHOLDER_AUTH_METHOD_NO_AUTH;
    }

    public String getPan() {
        String pan = LDTlv.hex(tags.get("5A"));
        // Strips the F nibbles that pad an odd-length PAN to whole bytes.
        return pan == null ? null : pan.replace("F", "");
    }

    public String getPanSN() {
        return LDTlv.hex(tags.get("5F34"));
    }

    public byte[] getSecondTrackData() {
        return tags.get("57");
    }

    /**
     * YYMM.
     */
    public String getExpireDate() {
        String date = LDTlv.hex(tags.get("5F24"));
        // 5F24 is YYMMDD, so the first four digits keep the year and month.
        return date == null || date.length() < 4 ? date : date.substring(0, 4);
    }

    public String getCurrencyCode() {
        return LDTlv.hex(tags.get("5F2A"));
    }
}
