/*
 * Holds the token taken from a login answer; null until set.
 */
package com.qualezo.bean;

/**
 * Login answer.
 */
public class LoginInfoBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
