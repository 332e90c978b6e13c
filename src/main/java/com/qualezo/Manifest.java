package com.qualezo;

/**
 * Holds the app's package-scoped permission name for JPush messages.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.qualezo.permission.JPUSH_MESSAGE";
  }
}
