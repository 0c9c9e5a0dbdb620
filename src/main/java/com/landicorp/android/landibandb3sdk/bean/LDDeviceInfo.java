/*
 * Holds the band's identity and version strings plus an optional capability block, and moves both
 * across Android Parcels. writeToParcel packs the nine strings into one String array in a fixed
 * order, then writes the capability as a nested Parcelable. CREATOR reads the array back by index
 * and restores the capability using LDDeviceCapability's class loader. The nested
 * LDDeviceCapability works the same way with fourteen flags in one boolean array. In both classes
 * the write order and the read indexes must stay in step, because neither payload carries field
 * names.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identity and version data of the band, with the capability block when the band reports one.
 */
public class LDDeviceInfo implements Parcelable {
    private String sn;
    private String appVersion;
    private String prodAllocation;
    private String firmwareVersion;
    private String ksn;
    private String csn;
    private String bandAllocation;
    private String bandType;
    private String cardScriptVersion;
    /**
     * May be null when no capability block is set; writeParcelable writes a null marker for it and
     * readParcelable returns null, so a null capability comes through a Parcel as null.
     */
    private LDDeviceCapability deviceCapability;

    /**
     * Every field starts null; CREATOR fills the fields directly rather than through the setters.
     */
    public LDDeviceInfo() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getProdAllocation() {
        return prodAllocation;
    }

    public void setProdAllocation(String prodAllocation) {
        this.prodAllocation = prodAllocation;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getBandAllocation() {
        return bandAllocation;
    }

    public void setBandAllocation(String bandAllocation) {
        this.bandAllocation = bandAllocation;
    }

    public String getBandType() {
        return bandType;
    }

    public void setBandType(String bandType) {
        this.bandType = bandType;
    }

    public String getCardScriptVersion() {
        return cardScriptVersion;
    }

    public void setCardScriptVersion(String cardScriptVersion) {
        this.cardScriptVersion = cardScriptVersion;
    }

    public LDDeviceCapability getDeviceCapability() {
        return deviceCapability;
    }

    /**
     * Accepts null, which writeToParcel and CREATOR carry through unchanged.
     */
    public void setDeviceCapability(LDDeviceCapability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Array order: sn, appVersion, prodAllocation, firmwareVersion, ksn, csn, bandAllocation,
        // bandType, cardScriptVersion. Null entries are allowed, because writeStringArray writes
        // each element with writeString, which accepts null.
        dest.writeStringArray(new String[]{sn, appVersion, prodAllocation, firmwareVersion, ksn, csn, bandAllocation, bandType, cardScriptVersion});
        // Written after the string array, so CREATOR must read the array first; the flags are
        // passed through unchanged to the nested write.
        dest.writeParcelable(deviceCapability, flags);
    }

    public static final Creator<LDDeviceInfo> CREATOR = new Creator<LDDeviceInfo>() {
        @Override
        public LDDeviceInfo createFromParcel(Parcel in) {
            LDDeviceInfo info = new LDDeviceInfo();
            // Indexes 0 to 8 follow the write order above; an array with fewer than nine entries
            // would make these reads throw ArrayIndexOutOfBoundsException.
            String[] v = in.createStringArray();
            info.sn = v[0];
            info.appVersion = v[1];
            info.prodAllocation = v[2];
            info.firmwareVersion = v[3];
            info.ksn = v[4];
            info.csn = v[5];
            info.bandAllocation = v[6];
            info.bandType = v[7];
            info.cardScriptVersion = v[8];
            // Uses the class loader of LDDeviceCapability so the nested object is rebuilt from
            // this app's classes; the result is null when null was written.
            info.deviceCapability = in.readParcelable(LDDeviceCapability.class.getClassLoader());
            return info;
        }

        @Override
        public LDDeviceInfo[] newArray(int size) {
            return new LDDeviceInfo[size];
        }
    };

    /**
     * Fourteen boolean feature flags, all false until set, that LDDeviceInfo carries as a nested
     * Parcelable. Every setter stores its value as given, and no flag depends on another.
     */
    public static class LDDeviceCapability implements Parcelable {
        private boolean supportBlueTooth;
        private boolean supportUSB;
        private boolean supportSE;
        private boolean supportLCD;
        private boolean supportGsensor;
        private boolean supportHeart;
        private boolean supportLongSitRemind;
        private boolean supportCallInRemind;
        private boolean supportMsgInRemind;
        private boolean supportHandUpRemind;
        private boolean supportLostRemind;
        private boolean supportWeChatSport;
        private boolean supportDoubleNums;
        private boolean supportRunningMode;

        public LDDeviceCapability() {
        }

        public boolean isSupportBlueTooth() {
            return supportBlueTooth;
        }

        public void setSupportBlueTooth(boolean supportBlueTooth) {
            this.supportBlueTooth = supportBlueTooth;
        }

        public boolean isSupportUSB() {
            return supportUSB;
        }

        public void setSupportUSB(boolean supportUSB) {
            this.supportUSB = supportUSB;
        }

        public boolean isSupportSE() {
            return supportSE;
        }

        public void setSupportSE(boolean supportSE) {
            this.supportSE = supportSE;
        }

        public boolean isSupportLCD() {
            return supportLCD;
        }

        public void setSupportLCD(boolean supportLCD) {
            this.supportLCD = supportLCD;
        }

        public boolean isSupportGsensor() {
            return supportGsensor;
        }

        public void setSupportGsensor(boolean supportGsensor) {
            this.supportGsensor = supportGsensor;
        }

        public boolean isSupportHeart() {
            return supportHeart;
        }

        public void setSupportHeart(boolean supportHeart) {
            this.supportHeart = supportHeart;
        }

        public boolean isSupportLongSitRemind() {
            return supportLongSitRemind;
        }

        public void setSupportLongSitRemind(boolean supportLongSitRemind) {
            this.supportLongSitRemind = supportLongSitRemind;
        }

        public boolean isSupportCallInRemind() {
            return supportCallInRemind;
        }

        public void setSupportCallInRemind(boolean supportCallInRemind) {
            this.supportCallInRemind = supportCallInRemind;
        }

        public boolean isSupportMsgInRemind() {
            return supportMsgInRemind;
        }

        public void setSupportMsgInRemind(boolean supportMsgInRemind) {
            this.supportMsgInRemind = supportMsgInRemind;
        }

        public boolean isSupportHandUpRemind() {
            return supportHandUpRemind;
        }

        public void setSupportHandUpRemind(boolean supportHandUpRemind) {
            this.supportHandUpRemind = supportHandUpRemind;
        }

        public boolean isSupportLostRemind() {
            return supportLostRemind;
        }

        public void setSupportLostRemind(boolean supportLostRemind) {
            this.supportLostRemind = supportLostRemind;
        }

        public boolean isSupportWeChatSport() {
            return supportWeChatSport;
        }

        public void setSupportWeChatSport(boolean supportWeChatSport) {
            this.supportWeChatSport = supportWeChatSport;
        }

        public boolean isSupportDoubleNums() {
            return supportDoubleNums;
        }

        public void setSupportDoubleNums(boolean supportDoubleNums) {
            this.supportDoubleNums = supportDoubleNums;
        }

        public boolean isSupportRunningMode() {
            return supportRunningMode;
        }

        public void setSupportRunningMode(boolean supportRunningMode) {
            this.supportRunningMode = supportRunningMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fixed order of fourteen flags, from supportBlueTooth at index 0 to
            // supportRunningMode at index 13. CREATOR reads by these indexes, so adding a flag at
            // the end on both sides keeps the existing positions valid.
            dest.writeBooleanArray(new boolean[]{supportBlueTooth, supportUSB, supportSE, supportLCD, supportGsensor, supportHeart, supportLongSitRemind, supportCallInRemind, supportMsgInRemind, supportHandUpRemind, supportLostRemind, supportWeChatSport, supportDoubleNums, supportRunningMode});
        }

        public static final Creator<LDDeviceCapability> CREATOR = new Creator<LDDeviceCapability>() {
            @Override
            public LDDeviceCapability createFromParcel(Parcel in) {
                LDDeviceCapability c = new LDDeviceCapability();
                // The array comes back with the length it was written with; fewer than fourteen
                // entries would make the index reads below throw ArrayIndexOutOfBoundsException.
                boolean[] v = in.createBooleanArray();
                // Example: an array whose index 5 is true and whose other entries are false yields
                // a capability with only supportHeart set.
                c.supportBlueTooth = v[0];
                c.supportUSB = v[1];
                c.supportSE = v[2];
                c.supportLCD = v[3];
                c.supportGsensor = v[4];
                c.supportHeart = v[5];
                c.supportLongSitRemind = v[6];
                c.supportCallInRemind = v[7];
                c.supportMsgInRemind = v[8];
                c.supportHandUpRemind = v[9];
                c.supportLostRemind = v[10];
                c.supportWeChatSport = v[11];
                c.supportDoubleNums = v[12];
                c.supportRunningMode = v[13];
                return c;
            }

            @Override
            public LDDeviceCapability[] newArray(int size) {
                return new LDDeviceCapability[size];
            }
        };
    }
}
