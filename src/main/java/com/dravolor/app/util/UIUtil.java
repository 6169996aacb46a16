package com.dravolor.app.util;

import android.content.res.Resources;

public class UIUtil {

    /**
     * Converts density-independent pixels to pixels for the current screen.
     */
    public static float dip2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
