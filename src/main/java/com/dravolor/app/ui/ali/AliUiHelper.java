package com.dravolor.app.ui.ali;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes for laying out the one-tap sign-in page, in dp.
 */
public class AliUiHelper {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int px = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        return Math.round(px / activity.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen height less the status bar.
     */
    public static int getContentHeight(Activity activity, int statusBarHeight) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Math.round(metrics.heightPixels / metrics.density) - statusBarHeight;
    }
}
