/*
 * Single-method callback that passes only a list position.
 */
package com.qualezo.listener;

public interface UpdateOnclickListener {
    void updateOnclick(int position);
}
