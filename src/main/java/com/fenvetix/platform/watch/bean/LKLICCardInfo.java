/*
 * Mutable holder filled field by field through setters. Every field starts null, and nothing
 * checks formats or ties the plain and masked PAN to each other.
 */
package com.fenvetix.platform.watch.bean;

/**
 * The card data of an IC trade for the host: PAN (plain and masked), sequence number, track 2 and
 * the field 55 blocks (Base64).
 */
public class LKLICCardInfo {
    private String cardSn;
    /**
     * icc55, scpicc55 and tcicc55 are three independent strings; none is derived from another
     * here, so a caller must set each one it needs.
     */
    private String icc55;
    private String maskedPan;
    private String pan;
    private String posemc;
    private String scpicc55;
    private String tcicc55;
    /**
     * Stored exactly as given; no parsing or splitting of the track happens in this class.
     */
    private String track2;

    public String getCardSn() {
        return cardSn;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public String getIcc55() {
        return icc55;
    }

    public void setIcc55(String icc55) {
        this.icc55 = icc55;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPosemc() {
        return posemc;
    }

    public void setPosemc(String posemc) {
        this.posemc = posemc;
    }

    public String getScpicc55() {
        return scpicc55;
    }

    public void setScpicc55(String scpicc55) {
        this.scpicc55 = scpicc55;
    }

    public String getTcicc55() {
        return tcicc55;
    }

    public void setTcicc55(String tcicc55) {
        this.tcicc55 = tcicc55;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }
}
