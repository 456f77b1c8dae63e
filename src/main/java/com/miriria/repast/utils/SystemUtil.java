/*
 * Converts dp to pixels and builds Universal Image Loader option sets. The shorter overloads fill
 * the missing drawable ids with -1, which means "not set", and delegate to the three-argument
 * builder. The four-argument builder repeats that body and can also add rounded corners.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 系统相关的
 */
public class SystemUtil {
    /**
     * 根据手机的分辨率将dp的单位转成px(像素)
     *
     * @param dpValue 值
     * @return 返回像素值
     */
    public static int dpToPx(Context context, float dpValue) {
        // applyDimension returns a float and the cast truncates it. At density 1.5, 3 dp gives
        // 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 初始化 DisplayImageOptions
     *
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getImageLoaderDisplayImageOptions() {
        // With all three ids at -1, no loading, empty-URI or fail images are set.
        return getImageLoaderDisplayImageOptions(-1, -1, -1);
    }


    /**
     * 初始化DisplayImageOptions
     *
     * @param showImageOnLoadingId 加载图片时的图片
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getImageLoaderDisplayImageOptions(int showImageOnLoadingId) {
        return getImageLoaderDisplayImageOptions(showImageOnLoadingId, -1, -1);
    }


    /**
     * 初始化DisplayImageOptions
     *
     * @param showImageOnLoadingId 加载图片时的图片
     * @param showImageForEmptyUri 没有图片资源时的默认图片
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getImageLoaderDisplayImageOptions(int showImageOnLoadingId, int showImageForEmptyUri) {
        return getImageLoaderDisplayImageOptions(showImageOnLoadingId, showImageForEmptyUri, -1);
    }


    /**
     * 初始化DisplayImageOptions
     *
     * @param showImageOnLoadingId 加载图片时的图片
     * @param showImageForEmptyUri 没有图片资源时的默认图片
     * @param showImageOnFail      加载失败时的图片
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getImageLoaderDisplayImageOptions(int showImageOnLoadingId, int showImageForEmptyUri,
                                                                        int showImageOnFail) {
        // Each placeholder is applied only when its id differs from -1, so -1 itself can never be
        // used as a resource id.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        //加载图片时的图片
        if (showImageOnLoadingId != -1) {
            builder.showImageOnLoading(showImageOnLoadingId);
        }

        //没有图片资源时的默认图片Drawable 或者 Drawable ID
        if (showImageForEmptyUri != -1) {
            builder.showImageForEmptyUri(showImageForEmptyUri);
        }
        //加载失败时的图片
        if (showImageOnFail != -1) {
            builder.showImageOnFail(showImageOnFail);
        }

        //启用内存缓存
        builder.cacheInMemory(true);

        //启用外存缓存
        builder.cacheOnDisk(true);

        //设置图片的解码类型
        builder.imageScaleType(ImageScaleType.NONE);

        //设置图片以如何的编码方式显示
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        //设置图片加载之前的延迟(单位毫秒)
        //（通常在ListView,GridView中快速滑动时，设置延迟时间可以停止加载尚未端口的图片)
        builder.delayBeforeLoading(100);

        // Besides the placeholders, every set caches in memory and on disk. ImageScaleType.NONE
        // decodes images at full size with no down-scaling. RGB_565 uses two bytes a pixel and
        // drops alpha. Loading waits 100 ms.
        return builder.build();
    }

    /**
     * 初始化DisplayImageOptions
     *
     * @param showImageOnLoadingId 加载图片时的图片
     * @param showImageForEmptyUri 没有图片资源时的默认图片
     * @param showImageOnFail      加载失败时的图片
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getImageLoaderDisplayImageOptions(int showImageOnLoadingId, int showImageForEmptyUri,
                                                                        int showImageOnFail, int roundedBitmapDisplayerNumber) {
        // This body duplicates the three-argument builder rather than calling it, so a change to
        // one must be copied to the other.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        //加载图片时的图片
        if (showImageOnLoadingId != -1) {
            builder.showImageOnLoading(showImageOnLoadingId);
        }

        //没有图片资源时的默认图片Drawable 或者 Drawable ID
        if (showImageForEmptyUri != -1) {
            builder.showImageForEmptyUri(showImageForEmptyUri);
        }
        //加载失败时的图片
        if (showImageOnFail != -1) {
            builder.showImageOnFail(showImageOnFail);
        }

        //启用内存缓存
        builder.cacheInMemory(true);

        //启用外存缓存
        builder.cacheOnDisk(true);

        //设置图片的解码类型
        builder.imageScaleType(ImageScaleType.NONE);

        //设置图片以如何的编码方式显示
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        //设置图片加载之前的延迟(单位毫秒)
        //（通常在ListView,GridView中快速滑动时，设置延迟时间可以停止加载尚未端口的图片)
        builder.delayBeforeLoading(100);

        //设置图片是否为圆角，弧度为多少
        if (roundedBitmapDisplayerNumber > 0) {
            // A radius of 0 or less leaves the library's default displayer, so corners stay
            // square.
            builder.displayer(new RoundedBitmapDisplayer(roundedBitmapDisplayerNumber));
        }

        return builder.build();
    }
}
