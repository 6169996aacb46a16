/*
 * All-sports binding on LayoutBinding: no view fields, no bindings to execute, root tagged with
 * itself.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySportsAllBindingImpl extends LayoutBinding {

    public ActivitySportsAllBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
