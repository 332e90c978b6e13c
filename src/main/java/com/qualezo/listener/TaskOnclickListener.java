/*
 * Single-method callback that passes a list position and a string value.
 */
package com.qualezo.listener;

public interface TaskOnclickListener {
    void taskOnclick(int position, String value);
}
