/*
 * Finds the phone-change screen's inputs and action texts by id once, at construction, and exposes
 * them as final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_modify_phone.xml: one field per view the code reads.
 */
public abstract class ActivityModifyPhoneBinding extends LayoutBinding {
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView tvGetCode;
    public final TextView tvSubmit;

    protected ActivityModifyPhoneBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // A missing id leaves its field null; the lookups depend only on root.
        etPhone = root.findViewById(R.id.et_phone);
        etCode = root.findViewById(R.id.et_code);
        tvGetCode = root.findViewById(R.id.tv_get_code);
        tvSubmit = root.findViewById(R.id.tv_submit);
    }
}
