/*
 * Adds nothing over LayoutBinding but the constructor: root and 0 go up, then setRootTag is called
 * on root.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityDebugDataBindingImpl extends LayoutBinding {

    public ActivityDebugDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
