/*
 * Finds the account TextView, three EditTexts and the submit TextView under root in the
 * constructor, each once, into final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_input_pwd.xml: one field per view the code reads.
 */
public abstract class ActivityInputPwdBinding extends LayoutBinding {
    public final TextView tvAccount;
    public final EditText etCode;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final TextView tvSubmit;

    protected ActivityInputPwdBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // tvAccount is typed TextView while the three inputs after it are EditText; a missing id
        // at any of them leaves that field null.
        tvAccount = root.findViewById(R.id.tv_account);
        etCode = root.findViewById(R.id.et_code);
        etPassword = root.findViewById(R.id.et_password);
        etConfirmPassword = root.findViewById(R.id.et_confirm_password);
        tvSubmit = root.findViewById(R.id.tv_submit);
    }
}
