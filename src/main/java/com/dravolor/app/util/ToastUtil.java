package com.dravolor.app.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.dravolor.app.APP;

public class ToastUtil {

    /**
     * Shows a short toast; an empty message shows nothing.
     */
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message) || APP.getInstance() == null) {
            return;
        }
        Toast.makeText(APP.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
