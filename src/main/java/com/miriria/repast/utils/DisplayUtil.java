package com.miriria.repast.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /**
     * Screen size in pixels: x is the width, y the height.
     */
    public static Point getDisplayMetric(Context context) {
        // The values follow the current orientation, so x and y swap when the screen rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
