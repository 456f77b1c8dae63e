/*
 * Wraps Android runtime permission checks and requests so that an Activity, a support Fragment or
 * a framework Fragment can be passed as a plain Object. Callers check with hasPermissions and ask
 * with requestPermissions, which first shows a rationale dialog when the platform says one is due.
 * They then forward the system's result to onRequestPermissionsResult, which splits it into
 * granted and denied lists for a PermissionCallbacks implementer. For denied permissions,
 * checkDeniedPermissionsNeverAskAgain can offer a dialog that opens the app's settings screen
 * under SETTINGS_REQ_CODE. Private helpers dispatch on the caller's runtime type, and unsupported
 * callers get an IllegalArgumentException.
 */
package com.miriria.repast.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {
    /**
     * Request code for the app settings screen; startAppSettingsScreen passes it and
     * onActivityResult matches it.
     */
    public static final int SETTINGS_REQ_CODE = 16061;
    private static final String TAG = "EasyPermissions";

    /**
     * Below API 23, permissions are granted at install time, so true is returned without any
     * checks. Otherwise the first permission not granted ends the loop with false, and an empty
     * perms array yields true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Object object, String rationale, final int requestCode, final String... perms) {
        requestPermissions(object, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    /**
     * The rationale dialog is shown if any one of perms needs a rationale. Its positive button
     * makes the real system request, and its negative button reports every perm as denied to a
     * PermissionCallbacks caller without asking the system. If the caller is a fragment with no
     * activity, the method returns without doing anything.
     */
    public static void requestPermissions(final Object object, String rationale, @StringRes int positiveButton, @StringRes int negativeButton, final int requestCode, final String... perms) {
        checkCallingObjectSuitability(object);
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            // Short-circuit OR: once one permission needs a rationale, the remaining ones are not
            // queried.
            shouldShowRationale = shouldShowRationale || shouldShowRequestPermissionRationale(object, perm);
        }
        if (shouldShowRationale) {
            Activity activity = getActivity(object);
            if (activity == null) {
                return;
            }
            new AlertDialog.Builder(activity).setMessage(rationale).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only when the user taps the positive button, so the system request is
                    // deferred until the rationale has been read.
                    EasyPermissions.executePermissionsRequest(object, perms, requestCode);
                }
            }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ((object instanceof PermissionCallbacks)) {
                        ((PermissionCallbacks) object).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                }
            }).create().show();
        } else {
            executePermissionsRequest(object, perms, requestCode);
        }
    }

    /**
     * Walks two parallel arrays by index, so grantResults must be at least as long as permissions.
     * For example, permissions {CAMERA, SMS} with results {GRANTED, DENIED} give
     * onPermissionsGranted([CAMERA]) and then onPermissionsDenied([SMS]), with no
     * onPermissionsAllGranted. Empty arrays trigger no callback.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object object) {
        checkCallingObjectSuitability(object);
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        if (!granted.isEmpty() && (object instanceof PermissionCallbacks)) {
            ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty() && (object instanceof PermissionCallbacks)) {
            ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
        }
        // The all-granted callback needs at least one grant and no denial, and it fires after
        // onPermissionsGranted.
        if (!granted.isEmpty() && denied.isEmpty() && (object instanceof PermissionCallbacks)) {
            ((PermissionCallbacks) object).onPermissionsAllGranted();
        }
    }

    public static boolean checkDeniedPermissionsNeverAskAgain(Object object, String rationale, @StringRes int positiveButton, @StringRes int negativeButton, List<String> deniedPerms) {
        return checkDeniedPermissionsNeverAskAgain(object, rationale, positiveButton, negativeButton, null, deniedPerms);
    }

    /**
     * Stops at the first denied permission that no longer needs a rationale, treating it as
     * refused permanently, shows one dialog for it and returns true. The positive button opens the
     * app-details settings screen for the activity's package. The negative button runs
     * onClickListener, which may be null. Returns false when every denied permission still
     * warrants a rationale or the list is empty.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, String rationale, @StringRes int positiveButton, @StringRes int negativeButton, @Nullable DialogInterface.OnClickListener onClickListener, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            boolean showRationale = shouldShowRequestPermissionRationale(object, perm);
            if (!showRationale) {
                final Activity activity = getActivity(object);
                if (activity == null) {
                    // With no activity, no dialog can be shown, but true is still returned.
                    return true;
                }
                new AlertDialog.Builder(activity).setMessage(rationale).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        EasyPermissions.startAppSettingsScreen(object, intent);
                    }
                }).setNegativeButton(negativeButton, onClickListener).create().show();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any object that is not one of the three supported caller types.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRequestPermissionRationale(Object object, String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        }
        if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        }
        return false;
    }

    /**
     * Validates the caller again because it also runs later from a dialog click. The system
     * delivers the result to the caller's own onRequestPermissionsResult, which is expected to
     * pass it on to EasyPermissions.onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void executePermissionsRequest(Object object, String[] perms, int requestCode) {
        checkCallingObjectSuitability(object);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    /**
     * Returns null for a fragment that has no activity or for an unsupported object; callers treat
     * null as meaning no dialog can be shown.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        }
        return null;
    }

    /**
     * Starts the settings screen for a result with SETTINGS_REQ_CODE so the caller's
     * onActivityResult can recognise the return; an unsupported object starts nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startAppSettingsScreen(Object object, Intent intent) {
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        }
    }

    /**
     * Accepts an Activity or a support Fragment on any API level, but a framework Fragment only
     * when the device runs API 23 or higher. For example, a framework Fragment on API 22 gets the
     * first message, and a plain Context gets the second.
     */
    private static void checkCallingObjectSuitability(Object object) {
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isFrameworkFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (!isSupportFragment && !isActivity && (!isFrameworkFragment || !isMinSdkM)) {
            if (isFrameworkFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    /**
     * Because it extends the platform result callback, an implementer also receives the raw
     * onRequestPermissionsResult, which it hands to EasyPermissions.onRequestPermissionsResult to
     * get these three calls.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsAllGranted();

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsGranted(int requestCode, List<String> perms);
    }
}
