package com.fenvetix.platform.bean;

/**
 * A band found by a scan: its Bluetooth name and address.
 */
public class Device {
    private final String name;
    private final String address;

    /**
     * Both values are stored as given; neither is checked for null or format.
     */
    public Device(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
