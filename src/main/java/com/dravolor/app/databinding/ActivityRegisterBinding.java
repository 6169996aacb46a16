/*
 * Resolves the registration screen's inputs and action texts by id once, in the constructor, and
 * exposes them as final fields. Field types drive findViewById's inferred type, so each view is
 * cast at construction.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_register.xml: one field per view the code reads.
 */
public abstract class ActivityRegisterBinding extends LayoutBinding {
    public final EditText etAccount;
    public final EditText etCode;
    public final TextView tvGetCode;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final TextView tvRegister;

    protected ActivityRegisterBinding(Object bindingComponent, View root, int localFieldCount) {
        // The base constructor runs first; localFieldCount sizes ViewDataBinding's
        // observable-field tracking, and each missing id below leaves a null field.
        super(bindingComponent, root, localFieldCount);
        etAccount = root.findViewById(R.id.et_account);
        etCode = root.findViewById(R.id.et_code);
        tvGetCode = root.findViewById(R.id.tv_get_code);
        etPassword = root.findViewById(R.id.et_password);
        etConfirmPassword = root.findViewById(R.id.et_confirm_password);
        tvRegister = root.findViewById(R.id.tv_register);
    }
}
