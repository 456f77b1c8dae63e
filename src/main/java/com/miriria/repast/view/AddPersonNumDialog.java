/*
 * Builds the dialog once in the constructor. The caller then sets a listener and calls show(). The
 * OK handler reads the listener field when it is clicked, so a listener set after construction is
 * still used.
 */
package com.miriria.repast.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.miriria.repast.utils.WindowUtil;

/**
 * Asks for the number of diners (default 1) and hands it to the listener on OK.
 */
public class AddPersonNumDialog {

    private AlertDialog dialog;
    private AddPersonNumListener listener;

    public AddPersonNumDialog(Activity context) {
        // When the activity is null or finishing, the dialog stays null and show() does nothing.
        if (context == null || context.isFinishing()) return;
        final EditText numView = new EditText(context);
        // Number input keeps the field to digits, but the length is not limited.
        numView.setInputType(InputType.TYPE_CLASS_NUMBER);
        numView.setText("1");
        // Places the cursor after the default 1, so typing adds to it and does not insert before
        // it.
        numView.setSelection(numView.getText().length());
        dialog = new AlertDialog.Builder(context)
                .setTitle("就餐人数")
                .setView(numView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String num = numView.getText().toString().trim();
                        // An empty or all-space field falls back to the default, so the listener
                        // always gets "1" or more digits.
                        if (num.length() == 0) num = "1";
                        // Without a listener, OK simply closes the dialog.
                        if (listener != null) listener.getNum(num);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void setListener(AddPersonNumListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // Window attributes are applied only after the dialog is shown, and only on the call
            // that showed it.
            WindowUtil.setWindowSetAttribute(dialog.getContext(), dialog.getWindow());
        }
    }

    public interface AddPersonNumListener {
        void getNum(String num);
    }
}
