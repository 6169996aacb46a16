/*
 * Sleep-setting binding on LayoutBinding: no view fields, nothing to execute, root view tagged
 * with itself.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySleepSetBindingImpl extends LayoutBinding {

    public ActivitySleepSetBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
