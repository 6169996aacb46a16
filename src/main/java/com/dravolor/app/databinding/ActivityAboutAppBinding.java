/*
 * Looks up one TextView and three LinearLayouts under root in the constructor and keeps them in
 * final fields, so each lookup happens once.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_about_app.xml: one field per view the code reads.
 */
public abstract class ActivityAboutAppBinding extends LayoutBinding {
    public final TextView tvAppVersion;
    public final LinearLayout layoutPrivacy;
    public final LinearLayout layoutService;
    public final LinearLayout layoutDelete;

    protected ActivityAboutAppBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // findViewById searches root and its children; a missing id leaves the field null, which
        // only fails when the field is used.
        tvAppVersion = root.findViewById(R.id.tv_app_version);
        layoutPrivacy = root.findViewById(R.id.layout_privacy);
        layoutService = root.findViewById(R.id.layout_service);
        layoutDelete = root.findViewById(R.id.layout_delete);
    }
}
