/*
 * Single-method callback that passes a list position and a string value.
 */
package com.qualezo.listener;

public interface DeviceOnclickListener {
    void deviceOnclick(int position, String value);
}
