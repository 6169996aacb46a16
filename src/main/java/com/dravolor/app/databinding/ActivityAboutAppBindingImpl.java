package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding implementation for activity_about_app.xml; the layout has no binding expressions.
 */
public class ActivityAboutAppBindingImpl extends ActivityAboutAppBinding {

    public ActivityAboutAppBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
