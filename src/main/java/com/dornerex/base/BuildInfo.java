package com.dornerex.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildInfo {
  /**
   * Compile-time constants are inlined into callers, so a change takes effect only once those
   * callers are recompiled.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dornerex.base";
  public static final String BUILD_TYPE = "release";
}
