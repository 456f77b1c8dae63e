/*
 * Sets a dialog window's width to 95% of the x value from DisplayUtil.getDisplayMetric and leaves
 * the height as it was.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {
    public static void setWindowSetAttribute(Context context, Window dialogWindow) {
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // For an x of 1080, the width becomes (int) 1026.0, which is 1026. The params only take
        // effect once they are passed back through setAttributes.
        layoutParams.width = (int) (0.95 * DisplayUtil.getDisplayMetric(context).x);
        dialogWindow.setAttributes(layoutParams);
    }
}
