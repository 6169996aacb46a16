package app.common.util;

import android.widget.EditText;

/**
 * Edit-text helpers; the class and method names are kept as the callers write them.
 */
public class l_2 {

    /**
     * Puts the input focus on the field.
     */
    public static void B(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
