package com.miriria.repast.dialog;

import android.app.Dialog;
import android.content.Context;

import com.miriria.repast.view.DialogView;

/**
 * The loading dialog of DialogView.ProgressDialog behind show() and close(), which can be called
 * any number of times.
 */
public class ProgressDialog {

    private Dialog dialog;

    public ProgressDialog(Context context) {
        // A null context leaves dialog null. show() and close() then do nothing instead of
        // throwing.
        if (context == null) return;
        dialog = DialogView.ProgressDialog(context);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
