/*
 * Holds a scale's name, hardware address, bond state and connection flag as a plain mutable bean.
 */
package com.qualezo.bean;

/**
 * A Bluetooth scale found or paired, and whether it is connected.
 */
public class BluetoothDeviceBean {
    private String name;
    private String address;
    /**
     * Held as the raw int given to setBondState; nothing here checks its range.
     */
    private int bondState;
    /**
     * Starts false until setConnected(true) is called.
     */
    private boolean connected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
