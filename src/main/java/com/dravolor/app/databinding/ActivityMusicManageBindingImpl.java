/*
 * Music-management binding on LayoutBinding: no view fields, no bindings to execute, root tagged
 * with itself.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMusicManageBindingImpl extends LayoutBinding {

    public ActivityMusicManageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
