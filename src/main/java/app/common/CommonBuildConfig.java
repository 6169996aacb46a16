/*
 * Compile-time build constants for the common module: debugging off, release build type.
 */
package app.common;

public final class CommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.lib_common";
  public static final String BUILD_TYPE = "release";
}
