/*
 * Wraps an AlertDialog built once in the constructor; show, dismiss and isShowing pass straight to
 * it. Pressing either button closes the dialog and calls the matching listener method.
 */
package com.dravolor.app.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dravolor.app.R;

/**
 * A message with a confirm button and, unless it is a plain confirm dialog, a cancel button.
 */
public class VerifyDialog {
    public interface OnVerifyClickListener {
        void onDoneClickListener();

        void onCancelListener();
    }

    private final AlertDialog dialog;

    public VerifyDialog(Context context, String message, String doneText, boolean withCancel, OnVerifyClickListener listener) {
        // When withCancel is false, back and touches outside do not close the dialog, so only the
        // confirm button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(withCancel)
                .setPositiveButton(doneText, (d, which) -> listener.onDoneClickListener());
        if (withCancel) {
            // The cancel button's text comes from R.string.cancel.
            builder.setNegativeButton(R.string.cancel, (d, which) -> listener.onCancelListener());
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
