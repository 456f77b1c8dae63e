/*
 * Builds and shows the dialog in one call and returns nothing, so the caller keeps no handle to
 * close it; the cancel button has no listener and only closes the dialog.
 */
package com.miriria.repast.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Confirm / cancel question; only confirm calls back.
 */
public class TipsDialog {

    public static void showTipsDialog(Context context, String title, String msg, final TipsDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A null callback is allowed; confirm then only closes the dialog.
                        if (callback != null) callback.onTipsDialogCallback();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface TipsDialogCallback {
        void onTipsDialogCallback();
    }
}
