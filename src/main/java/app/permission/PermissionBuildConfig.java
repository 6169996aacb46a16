/*
 * Compile-time build constants for the permission module: debugging off, release build type.
 */
package app.permission;

public final class PermissionBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.permissionx.guolindev";
  public static final String BUILD_TYPE = "release";
}
