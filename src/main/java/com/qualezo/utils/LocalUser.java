/*
 * Holds the signed-in user's token, account and password in PreUtils through one shared instance.
 * Nothing is cached in the object, so every read sees the latest write.
 */
package com.qualezo.utils;

import android.content.Context;

/**
 * The signed-in user's token, account and password, kept in PreUtils so they survive restarts.
 */
public class LocalUser {
    private static final LocalUser instance = new LocalUser();

    public static LocalUser getInstance() {
        return instance;
    }

    private static Context app() {
        return MyApplication.getInstance();
    }

    /**
     * Null when no token was ever stored. getAccount gives an empty string instead.
     */
    public String getToken() {
        return PreUtils.getParam(app(), "token", null);
    }

    public void setToken(String token) {
        PreUtils.setParam(app(), "token", token);
    }

    public String getAccount() {
        return PreUtils.getParam(app(), "account", "");
    }

    public void setAccount(String account) {
        PreUtils.setParam(app(), "account", account);
    }

    public void setPassword(String password) {
        PreUtils.setParam(app(), "password", password);
    }
}
