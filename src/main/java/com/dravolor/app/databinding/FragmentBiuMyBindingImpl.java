package com.dravolor.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding implementation for fragment_biu_my.xml; the layout has no binding expressions.
 */
public class FragmentBiuMyBindingImpl extends FragmentBiuMyBinding {

    public FragmentBiuMyBindingImpl(DataBindingComponent bindingComponent, View root) {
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
