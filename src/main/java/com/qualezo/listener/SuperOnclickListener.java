/*
 * Single-method callback, named picOnclick, that passes a position and a string value.
 */
package com.qualezo.listener;

public interface SuperOnclickListener {
    void picOnclick(int position,String value);
}
