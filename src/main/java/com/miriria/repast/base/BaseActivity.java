/*
 * Serves as the common parent of the app's activities. onCreate styles the system bars, creates a
 * ProgressDialog, then runs loadConfig, which copies uid, token and unit code out of the shared
 * "TMKQ_CONFIG" store, opens the SQLite database and its tables, takes the greenDAO session from
 * App, builds a second loading dialog and gets a Retrofit instance. Subclasses use these protected
 * fields directly. Permission results come back through onRequestPermissionsResult, which maps the
 * request codes below to the grantedPermission or deniedPermission hooks that subclasses override.
 * Because App.onCreate runs before any activity, a token cleared there after an upgrade is already
 * absent when loadConfig reads it.
 */
package com.miriria.repast.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.miriria.repast.R;
import com.miriria.repast.database.greendao.gen.DaoSession;
import com.miriria.repast.dialog.ProgressDialog;
import com.miriria.repast.permission.PermissionActivity;
import com.miriria.repast.sqlite.Database;
import com.miriria.repast.utils.RetrofitUtil;
import com.miriria.repast.utils.ShaPreUtils;
import com.miriria.repast.view.DialogView;

import retrofit2.Retrofit;

/**
 * Activity基类
 */
public class BaseActivity extends PermissionActivity implements BasePermission {
    /**
     * Request codes a subclass passes when asking for permissions. onRequestPermissionsResult
     * handles 1 to 3; 4 has no case, so for it neither hook fires and only the superclass sees the
     * result.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 1;
    public static final int REQUEST_PERMISSION_GALLERY = 2;
    public static final int REQUEST_PERMISSION_CALL = 3;
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 4;

    /**
     * A snapshot taken once in loadConfig; later changes to the preference store are not seen
     * until the activity is created again.
     */
    protected int uid;
    protected String token;
    protected String code;

    /**
     * There are two separate loading indicators: progressDialog is driven by showProgressDialog
     * and closeProgressDialog, and dialog by progressDialogShow and progressDialogClose.
     */
    protected ProgressDialog progressDialog;
    protected Dialog dialog;

    protected Activity activity;
    protected String subUrl;
    protected SQLiteDatabase liteDatabase;
    protected DaoSession daoSession;
    protected ShaPreUtils shaPreUtils;
    protected Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        progressDialog = new ProgressDialog(this);
        loadConfig();
    }

    private void loadConfig() {
        activity = this;
        shaPreUtils = new ShaPreUtils(this, "TMKQ_CONFIG");
        subUrl = "http://repast.example/api/";
        uid = shaPreUtils.getInt(ShaPreField.UID.name());
        token = shaPreUtils.getString(ShaPreField.TOKEN.name());
        code = shaPreUtils.getString(ShaPreField.UNIT_CODE.name());
        // Runs on every activity creation, so the database handle and the two create calls happen
        // for each screen the user opens.
        liteDatabase = Database.getDatebase(this);
        Database.createPersonInfo(activity);
        Database.createPai(activity);
        // Throws ClassCastException if the manifest's application class is not App.
        daoSession = ((App) getApplication()).getDaoSession();
        dialog = DialogView.ProgressDialog(this);
        retrofit = RetrofitUtil.newInstance().getRetrofit();
    }

    protected void progressDialogShow() {
        // The isShowing guard prevents a second show call on a dialog that is already visible; the
        // null check covers use before loadConfig has run.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void progressDialogClose() {
        // Dismisses only when visible, so calling this twice or without a prior show does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The whole builder chain takes effect only at the final init() call. Runs from onCreate
     * before loadConfig, and the keyboard listener passed here has an empty body.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .transparentBar()
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .barColor(R.color.colorPrimary)
                .statusBarAlpha(0.3f)
                .navigationBarAlpha(0.4f)
                .barAlpha(0.3f)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(true)
                .supportActionBar(true)
                .removeSupportAllView()
                .navigationBarEnable(true)
                .navigationBarWithKitkatEnable(true)
                .navigationBarWithEMUI3Enable(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                }).addTag("tag").getTag("tag").reset().init();
    }

    @Override
    public boolean checkPermission(Context context, String permission) {
        // Checks the current grant state only and never prompts the user.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each handled code goes to exactly one hook: grantedPermission when every result is
        // granted, otherwise deniedPermission with the same code.
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                if (hasAllPermission(grantResults)) {
                    grantedPermission(REQUEST_PERMISSION_CAMERA);
                } else {
                    deniedPermission(REQUEST_PERMISSION_CAMERA);
                }
                break;
            case REQUEST_PERMISSION_GALLERY:
                if (hasAllPermission(grantResults)) {
                    grantedPermission(REQUEST_PERMISSION_GALLERY);
                } else {
                    deniedPermission(REQUEST_PERMISSION_GALLERY);
                }
                break;
            case REQUEST_PERMISSION_CALL:
                if (hasAllPermission(grantResults)) {
                    grantedPermission(REQUEST_PERMISSION_CALL);
                } else {
                    deniedPermission(REQUEST_PERMISSION_CALL);
                }
                break;
        }
        // Called after the hooks for every request code, including ones the switch does not match.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void closeProgressDialog() {
        progressDialog.close();
    }

    /**
     * An empty result array (an interrupted request) counts as not granted.
     */
    private boolean hasAllPermission(int[] grantResults) {
        // Example: {GRANTED, DENIED} returns false at the second entry; {GRANTED, GRANTED}
        // finishes the loop and returns true because the length is 2.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * Does nothing by default; subclasses override it to continue the action that needed the
     * permission.
     */
    @Override
    public void grantedPermission(int requestCode) {
    }

    @Override
    public void deniedPermission(int requestCode) {
    }

}
