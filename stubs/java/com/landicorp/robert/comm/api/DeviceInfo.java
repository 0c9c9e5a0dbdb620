// Stand-in for Landi's comm library (com.landicorp.robert.comm): one found or chosen device.
package com.landicorp.robert.comm.api;

/**
 * Holds scan data for one device; only the channel, identifier and name can be read back.
 */
public class DeviceInfo {
    private CommunicationManagerBase.DeviceCommunicationChannel devChannel;
    private String identifier;
    private String name;
    private int rssi;
    private byte[] scanRecord;
    private boolean btPaired;

    public CommunicationManagerBase.DeviceCommunicationChannel getDevChannel() {
        return devChannel;
    }

    public void setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel devChannel) {
        this.devChannel = devChannel;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRSSI(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setBtPairedStatus(boolean paired) {
        this.btPaired = paired;
    }
}
