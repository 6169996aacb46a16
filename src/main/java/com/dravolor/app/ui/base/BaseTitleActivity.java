/*
 * Screens extend this by giving getLayoutId and init; onCreate inflates the layout through data
 * binding, looks up the title-bar views by id and then hands over to init. Each title-bar view is
 * null when the layout has none, so every use of one checks for null first. The loading dialog is
 * built on first use and reused, while the confirm dialog is replaced on each call. onDestroy
 * dismisses both.
 */
package com.dravolor.app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravolor.app.R;
import com.dravolor.app.util.ActivityExtKt;
import com.dravolor.app.widget.CallBack;
import com.dravolor.app.widget.VerifyDialog;

/**
 * Base of the app's screens: binds getLayoutId's layout, wires the title bar (iv_back closes the
 * screen, tv_title shows setTitle's text, tv_right is the optional right button), then calls init.
 * It also owns the loading and confirm dialogs.
 */
public abstract class BaseTitleActivity<VB extends ViewDataBinding> extends AppCompatActivity {
    protected VB binding;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvRight;
    private Dialog loadingDialog;
    private VerifyDialog confirmDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which search the layout this sets as content.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }
        // Runs last, so a subclass's init can already use binding and the title views;
        // HealthGoalActivity's init calls setTitle, which needs tvTitle.
        init();
    }

    @Override
    public void setTitle(CharSequence title) {
        // super keeps the window title, and tv_title mirrors it when the layout has one.
        super.setTitle(title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void showHideRightBtn(boolean show) {
        if (tvRight != null) {
            tvRight.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoadingDlg() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Built once and reused on later calls. Because it is not cancelable, back does not close
        // it; only hideLoadingDlg or onDestroy does.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDlg() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a message with one button; pressing it closes the dialog and calls callBack with null.
     */
    public void showConfirmDialogWithCallback(String message, String doneText, CallBack<Object> callBack) {
        // Any earlier confirm dialog is dismissed before the field is replaced, so at most one is
        // tracked. With withCancel false the dialog has no cancel button and cannot be cancelled,
        // which leaves onCancelListener empty.
        hideConfirmDialog();
        confirmDialog = new VerifyDialog(this, message, doneText, false, new VerifyDialog.OnVerifyClickListener() {
            @Override
            public void onDoneClickListener() {
                // callBack is called without a null check, so callers must pass one.
                callBack.callBack(null);
            }

            @Override
            public void onCancelListener() {
            }
        });
        confirmDialog.show();
    }

    public void hideConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public void showVerifyDialogWithCallback(String message, String doneText, VerifyDialog.OnVerifyClickListener listener) {
        // Not kept in confirmDialog, so hideConfirmDialog and onDestroy leave this dialog alone.
        new VerifyDialog(this, message, doneText, true, listener).show();
    }

    public void toActivity(Activity activity, Class<?> cls) {
        ActivityExtKt.toActivity(activity, cls);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy tears the activity down.
        hideLoadingDlg();
        hideConfirmDialog();
        super.onDestroy();
    }
}
