/*
 * Base of the app's fragments. onCreateView inflates getLayoutId's layout through data binding.
 * onViewCreated then calls initView before initData. onDestroyView drops the binding. The loading
 * and verify dialogs are forwarded to the host activity, which must be a BaseTitleActivity.
 */
package com.dravolor.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.dravolor.app.widget.VerifyDialog;

/**
 * Base of the app's fragments: binds getLayoutId's layout, then calls initView and initData. The
 * binding is null before the view exists and after it is destroyed. Dialogs go through the host
 * screen, a BaseTitleActivity.
 */
public abstract class BaseFragment<VB extends ViewDataBinding> extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is usable only while the view
     * exists.
     */
    protected VB binding;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first, so initData can rely on the views it prepared.
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the destroyed view hierarchy be collected while the fragment
        // lives on.
        binding = null;
    }

    private BaseTitleActivity<?> host() {
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // throws ClassCastException for any other host.
        return (BaseTitleActivity<?>) requireActivity();
    }

    public void showLoadingDlg() {
        host().showLoadingDlg();
    }

    public void hideLoadingDlg() {
        host().hideLoadingDlg();
    }

    public void showVerifyDialogWithCallback(String message, String doneText, VerifyDialog.OnVerifyClickListener listener) {
        host().showVerifyDialogWithCallback(message, doneText, listener);
    }
}
