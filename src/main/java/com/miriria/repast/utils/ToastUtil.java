/*
 * Shows short toasts. The int overload shows the number itself as text.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    @Deprecated
    public static void show(Context ctx, String message) {
        // Same behaviour as showShort(Context, String).
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
    public static void showShort(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
    public static void showShort(Context ctx, int message) {
        // Appending "" sends 5 as the text "5". Passing the int directly would select
        // Toast.makeText's overload that takes a string resource id.
        Toast.makeText(ctx, message+"", Toast.LENGTH_SHORT).show();
    }
    /**
     * Does nothing with its arguments.
     */
    public static void debugShow(Context ctx, String message) {
    }

}
