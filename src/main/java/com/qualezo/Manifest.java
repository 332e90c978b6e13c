package com.qualezo;

/**
 * Holds the app's package-scoped permission names: JPush messages, and the app's own broadcasts
 * (the receiving switch, the scale's pitstatus), which only senders signed like the app may send.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.qualezo.permission.JPUSH_MESSAGE";
    public static final String APP_BROADCAST="com.qualezo.permission.APP_BROADCAST";
  }
}
