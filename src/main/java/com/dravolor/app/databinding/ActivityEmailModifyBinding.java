/*
 * Finds the email EditText and the save TextView under root once, in the constructor, and keeps
 * them in final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_email_modify.xml: one field per view the code reads.
 */
public abstract class ActivityEmailModifyBinding extends LayoutBinding {
    public final EditText etEmail;
    public final TextView tvSave;

    protected ActivityEmailModifyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // The view at R.id.et_email must be an EditText, or this assignment throws
        // ClassCastException.
        etEmail = root.findViewById(R.id.et_email);
        tvSave = root.findViewById(R.id.tv_save);
    }
}
