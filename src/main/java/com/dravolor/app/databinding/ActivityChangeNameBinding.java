/*
 * Finds the nickname EditText and the save TextView under root in the constructor; both fields are
 * final, so each lookup runs once.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_change_name.xml: one field per view the code reads.
 */
public abstract class ActivityChangeNameBinding extends LayoutBinding {
    public final EditText etNickname;
    public final TextView tvSave;

    protected ActivityChangeNameBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Each assignment casts to the field's type, so a view of another class at that id throws
        // ClassCastException here.
        etNickname = root.findViewById(R.id.et_nickname);
        tvSave = root.findViewById(R.id.tv_save);
    }
}
