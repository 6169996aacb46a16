/*
 * Concrete form of ActivityHealthGoalBinding: the parent constructor finds all six views, then
 * setRootTag is called on the same root.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityHealthGoalBindingImpl extends ActivityHealthGoalBinding {

    public ActivityHealthGoalBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
