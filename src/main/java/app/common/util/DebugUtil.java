/*
 * Reports whether the app was built debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags; any exception during the lookup yields false.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 是否debug环境
 */
public class DebugUtil {

  public static boolean isDebuggable(Context context) {
    boolean debuggable = false;
    try {
      ApplicationInfo info = context.getApplicationInfo();
      debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return debuggable;
  }
}
