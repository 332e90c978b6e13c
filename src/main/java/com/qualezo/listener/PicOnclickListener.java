/*
 * Single-method callback that passes a list position and an integer value.
 */
package com.qualezo.listener;

public interface PicOnclickListener {
    void picOnclick(int position,int value);
}
