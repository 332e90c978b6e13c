/*
 * Carries one status string, set at construction and read-only after.
 */
package com.qualezo.bean;

/**
 * Posted on the EventBus when the scale connection changes.
 */
public class BluetoothEvent {
    private String status;

    public BluetoothEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
