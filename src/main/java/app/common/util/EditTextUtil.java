package app.common.util;

import android.widget.EditText;

/**
 * Edit-text helpers.
 */
public class EditTextUtil {

    /**
     * Puts the input focus on the field.
     */
    public static void requestFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
