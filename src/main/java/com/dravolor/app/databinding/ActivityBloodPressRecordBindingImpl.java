/*
 * Extends LayoutBinding directly and declares no views, so it only passes root and 0 up and then
 * calls setRootTag.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityBloodPressRecordBindingImpl extends LayoutBinding {

    public ActivityBloodPressRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
