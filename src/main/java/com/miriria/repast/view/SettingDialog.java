/*
 * Builds the alert in the constructor. setSettingType is read only when the positive button is
 * clicked, so it can be set any time before that. A type other than 1 or 2, including the default
 * 0, makes the button just close the dialog.
 */
package com.miriria.repast.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to switch something on and opens the matching system settings page.
 * Type 1 is the network (wireless settings), type 2 is Bluetooth.
 */
public class SettingDialog {

    private AlertDialog dialog;
    private Activity context;
    private int settingType;

    public SettingDialog(Activity context, String title, String msg) {
        // For a missing or finishing activity, both fields stay null. show() and close() then
        // return at their dialog null check, before context is used.
        if (context == null || context.isFinishing()) return;
        this.context = context;
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openSetting();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void openSetting() {
        // There is no default case, so an unknown type opens nothing.
        switch (settingType) {
            case 1:
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case 2:
                context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
        }
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void show() {
        // Finishing is checked again because the activity may finish between construction and
        // show().
        if (dialog != null && !dialog.isShowing() && !context.isFinishing()) {
            dialog.show();
        }
    }

    public void close() {
        // Dismissing only a showing dialog lets close() be called any number of times.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
