/*
 * OTA-screen binding on LayoutBinding: no view fields, no bindings to run, root tagged with
 * itself.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityOtaBindingImpl extends LayoutBinding {

    public ActivityOtaBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
