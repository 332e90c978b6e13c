/*
 * An immutable form field; OkHttpManager.post sends a null value as empty.
 */
package com.qualezo.utils.manage;

/**
 * One name/value pair of a form request.
 */
public class Param {
    final String key;
    final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
