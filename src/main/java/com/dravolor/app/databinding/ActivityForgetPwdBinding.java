/*
 * Finds two EditTexts, etAccount and etCode, and two TextViews, tvGetVerifyCode and tvNext, under
 * root in the constructor; all four fields are final.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_forget_pwd.xml: one field per view the code reads.
 */
public abstract class ActivityForgetPwdBinding extends LayoutBinding {
    public final EditText etAccount;
    public final EditText etCode;
    public final TextView tvGetVerifyCode;
    public final TextView tvNext;

    protected ActivityForgetPwdBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Lookups run in field order after super; a missing id leaves its field null for as long
        // as the binding lives.
        etAccount = root.findViewById(R.id.et_account);
        etCode = root.findViewById(R.id.et_code);
        tvGetVerifyCode = root.findViewById(R.id.tv_get_verify_code);
        tvNext = root.findViewById(R.id.tv_next);
    }
}
