package com.dravolor.app;

/**
 * Compile-time constants for this release build; getVersionName reads the installed package
 * instead.
 */
public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravolor.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_FLAG = "flag_dravolor";
  public static final int VERSION_CODE = 709;
  public static final String VERSION_NAME = "V1.7.9";
  public static final String BUILD_ENV = "production";
}
