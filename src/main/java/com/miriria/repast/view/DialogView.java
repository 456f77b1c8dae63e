package com.miriria.repast.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriria.repast.utils.SystemUtil;

/**
 * Shared alert dialogs. Every method returns without showing anything when the activity is
 * already finishing, because a dialog cannot be attached to a dying window.
 */
public class DialogView {

    /**
     * A small, not yet shown loading dialog (spinner and text) built in code.
     */
    public static Dialog ProgressDialog(Context context) {
        // Callers show and dismiss it themselves. There is no finishing check, since nothing is
        // shown here.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SystemUtil.dpToPx(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
        // Only outside touches are ignored; Back still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A plain alert with a single OK button.
     */
    public static void showDialog(Activity activity, String title, String msg) {
        // OK only closes the dialog.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * OK runs the callback first and then finishes the activity. The dialog cannot be cancelled,
     * so OK is the only way out.
     */
    public static void showDialogAndFinish(final Activity activity, String title, String msg, final CallBack callBack) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The callback runs while the activity is still open, and finish() follows
                        // it. A null callback just finishes.
                        if (callBack != null) callBack.callBack();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Same as showDialog with a fixed title and no callback.
     */
    public static void showDakaTips(Activity activity, String msg) {
        showDialog(activity, "提示", msg);
    }

    /**
     * Check-in success. The callback runs however the dialog is closed.
     */
    public static void showDakaTips(Activity activity, String title, String msg, final CallBack callBack) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callBack != null) callBack.callBack();
                    }
                })
                .show();
    }

    /**
     * Check-in failure. The callback runs however the dialog is closed.
     */
    public static void showDakaTipsError(Activity activity, String msg, final CallBack callBack) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("签到失败")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callBack != null) callBack.callBack();
                    }
                })
                .show();
    }

    /**
     * Check-in failure that leads elsewhere (the login screen when the token has expired): on
     * close the intent is started, this activity finishes, then the callback runs.
     */
    public static void showDakaTipsError(final Activity activity, String msg, final Intent intent, final CallBack callBack) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("签到失败")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Order: the next screen starts, this one finishes, and only then the
                        // callback runs. The callback must not rely on this activity staying open.
                        activity.startActivity(intent);
                        activity.finish();
                        if (callBack != null) callBack.callBack();
                    }
                })
                .show();
    }

    /**
     * Single no-argument hook shared by all the dialogs above.
     */
    public interface CallBack {
        void callBack();
    }
}
