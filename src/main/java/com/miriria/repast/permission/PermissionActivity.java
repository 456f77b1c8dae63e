package com.miriria.repast.permission;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Runtime permissions through EasyPermissions: checkPermission calls the listener at once when
 * every permission is held, otherwise asks for them and calls it once all are granted (also after
 * a return from the app settings screen).
 */
public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code of checkPermission; results with other codes are not handed to EasyPermissions.
     */
    protected static final int RC_PERM = 123;

    private CheckPermListener mListener;
    private String mRationale;
    private String[] mPerms;

    public interface CheckPermListener {
        //权限通过后执行的方法
        void superPermission();
    }

    /**
     * Stores the listener, rationale and permissions for the later callbacks. A second call
     * replaces those of the first. resString must be a string resource id.
     */
    public void checkPermission(CheckPermListener listener, int resString, String... perms) {
        mListener = listener;
        mRationale = getString(resString);
        this.mPerms = perms;
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (mListener != null) {
                mListener.superPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this, mRationale, RC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super is called first so fragments still receive their own permission results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_PERM) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EasyPermissions.SETTINGS_REQ_CODE) {
            //从设置页面返回
            if (mPerms != null && EasyPermissions.hasPermissions(this, mPerms) && mListener != null) {
                mListener.superPermission();
            }
        }
    }

    @Override
    public void onPermissionsAllGranted() {
        if (mListener != null) {
            mListener.superPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permissions denied for good lead to the app settings screen, which comes back with
        // SETTINGS_REQ_CODE.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, mRationale,
                android.R.string.ok, android.R.string.cancel, perms);
    }

    /**
     * Left empty because the listener waits for onPermissionsAllGranted, not partial grants.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
