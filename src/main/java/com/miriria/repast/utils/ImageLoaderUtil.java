/*
 * Shows remote and drawable images through the Universal Image Loader singleton and loads one
 * bitmap synchronously. Each remote method turns a relative path into a full URL by prepending a
 * fixed host prefix. It then picks an option set: getOptions for plain images and getBitmap, or a
 * per-call set for rounded-corner or circular display. All option sets cache in memory and on
 * disk. Every set except the drawable-circle one shows R.drawable.empty_bg when loading fails.
 */
package com.miriria.repast.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.miriria.repast.R;

public class ImageLoaderUtil {

    public static final String TAG = "ImageLoader";

    /**
     * A new options object is built on every call. It has a fail placeholder, both caches, and
     * RGB_565 decoding (two bytes a pixel, no alpha).
     */
    private static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.empty_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    public static void displayImage(String imgUrl, ImageView imageView) {

        if (!imgUrl.contains("http")) {
            imgUrl = "http://img.example" + imgUrl;
        }
        ImageLoader.getInstance().displayImage(imgUrl, imageView, getOptions());
    }

    public static Bitmap getBitmap(String imgUrl) {
        // The host is prepended with no "http" check, unlike the display methods. loadImageSync
        // blocks the calling thread until the bitmap is decoded or fails.
        imgUrl = "http://img.example" + imgUrl;
        return ImageLoader.getInstance().loadImageSync(imgUrl, getOptions());
    }

    public static void displayImageRound(String imgUrl, ImageView imageView) {
        // Unlike getOptions, no bitmapConfig is set, so the library's default config applies. The
        // displayer rounds corners with a radius of 24 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.empty_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(24))
                .build();
        if (!imgUrl.contains("http")) {
            imgUrl = "http://img.example" + imgUrl;


        }
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }

    public static void displayImageCircle(String imgUrl, ImageView imageView) {
        // The displayer crops to a circle and draws a white border 2 pixels wide.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.empty_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 2))
                .build();
        if (!imgUrl.contains("http")) {
            imgUrl = "http://img.example" + imgUrl;
        }

        ImageLoader.getInstance().
                displayImage(imgUrl, imageView, options);
    }


    public static void displayDrawableImage(int resId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, getOptions());
    }

    public static void displayDrawableImageCircle(int resId, ImageView imageView) {
        // No fail placeholder is set here. The circle border colour is parsed from a hex string.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer(Color.parseColor("#a2b2dc"), 2))
                .build();
        ImageLoader.getInstance().
                displayImage("drawable://" + resId, imageView, options);
    }
}
