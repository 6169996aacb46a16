/*
 * Looks up the login screen's views by id once, in the constructor, and exposes them as public
 * final fields that the screen's code reads and wires. Subclasses supply the binding component and
 * the inflated root. Because findViewById infers its type from the field, a view whose actual
 * class differs from the field type throws ClassCastException during construction.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_login.xml: one field per view the code reads.
 */
public abstract class ActivityLoginBinding extends LayoutBinding {
    public final EditText etAccount;
    public final LinearLayout layoutPassword;
    public final EditText etPassword;
    public final LinearLayout layoutCode;
    public final EditText etCode;
    public final TextView tvGetCode;
    public final TextView tvLogin;
    public final TextView tvSwitchLoginType;
    public final TextView tvForgetPwd;
    public final TextView tvRegister;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its observable-field tracking
     * from it.
     */
    protected ActivityLoginBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // findViewById returns null when the id is absent under root, and the final field then
        // stays null for the binding's life.
        etAccount = root.findViewById(R.id.et_account);
        layoutPassword = root.findViewById(R.id.layout_password);
        etPassword = root.findViewById(R.id.et_password);
        layoutCode = root.findViewById(R.id.layout_code);
        etCode = root.findViewById(R.id.et_code);
        tvGetCode = root.findViewById(R.id.tv_get_code);
        tvLogin = root.findViewById(R.id.tv_login);
        tvSwitchLoginType = root.findViewById(R.id.tv_switch_login_type);
        tvForgetPwd = root.findViewById(R.id.tv_forget_pwd);
        tvRegister = root.findViewById(R.id.tv_register);
    }
}
