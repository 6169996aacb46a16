/*
 * Finds two TextViews, tvEmail and tvModifyEmail, under root in the constructor and keeps them in
 * final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_email.xml: one field per view the code reads.
 */
public abstract class ActivityEmailBinding extends LayoutBinding {
    public final TextView tvEmail;
    public final TextView tvModifyEmail;

    protected ActivityEmailBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // An absent id leaves null here; a view of another class throws ClassCastException.
        tvEmail = root.findViewById(R.id.tv_email);
        tvModifyEmail = root.findViewById(R.id.tv_modify_email);
    }
}
