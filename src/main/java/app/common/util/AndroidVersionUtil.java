/*
 * Reports whether the running device's SDK level is Android Q or newer.
 */
package app.common.util;

import android.os.Build;

public class AndroidVersionUtil {

  public static boolean isAndroidQOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }
}
