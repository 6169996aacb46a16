/*
 * Weather-test binding with no observable fields; the constructor tags the root view with this
 * binding.
 */
package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityTestWeatherBindingImpl extends ActivityTestWeatherBinding {

    public ActivityTestWeatherBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
