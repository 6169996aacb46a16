/*
 * Finds three TextViews, tvFollowSystem, tvChinese and tvEnglish, under root in the constructor
 * and keeps them in final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_language_setting.xml: one field per view the code reads.
 */
public abstract class ActivityLanguageSettingBinding extends LayoutBinding {
    public final TextView tvFollowSystem;
    public final TextView tvChinese;
    public final TextView tvEnglish;

    protected ActivityLanguageSettingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // All three fields are typed TextView, so a view of another class at any of these ids
        // throws ClassCastException here.
        tvFollowSystem = root.findViewById(R.id.tv_follow_system);
        tvChinese = root.findViewById(R.id.tv_chinese);
        tvEnglish = root.findViewById(R.id.tv_english);
    }
}
