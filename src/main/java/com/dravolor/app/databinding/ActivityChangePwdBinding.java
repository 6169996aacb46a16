/*
 * Finds three EditTexts and the submit TextView under root in the constructor; the fields are
 * final, so views are looked up once.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_change_pwd.xml: one field per view the code reads.
 */
public abstract class ActivityChangePwdBinding extends LayoutBinding {
    public final EditText etOldPwd;
    public final EditText etNewpwd;
    public final EditText etConfirmNewpwd;
    public final TextView tvSubmit;

    protected ActivityChangePwdBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // A missing id yields null rather than an error here, and the field stays null for the
        // binding's lifetime because it is final.
        etOldPwd = root.findViewById(R.id.et_old_pwd);
        etNewpwd = root.findViewById(R.id.et_newpwd);
        etConfirmNewpwd = root.findViewById(R.id.et_confirm_newpwd);
        tvSubmit = root.findViewById(R.id.tv_submit);
    }
}
