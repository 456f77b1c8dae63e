/*
 * Loads images scaled down toward a 480 by 800 box and turns a file into compressed JPEG bytes.
 * Both getSmallBitmap overloads first read only the image size, pick a sample size from it, then
 * decode again at that size; bitmapToByte builds on the file version.
 */
package com.miriria.repast.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bitmapToByte(String path) {
        Bitmap bitmap = getSmallBitmap(path);
        //图片流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A missing or undecodable file makes getSmallBitmap return null, which becomes an empty
        // array.
        if (bitmap == null) {//如果不存在图片，返回byte[0]。
            return new byte[0];
        }
        //图片压缩成JPEG，清晰度40%，输入到流中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        //关闭bitmap创建对象
        bitmap.recycle();
        //返回流的字节数组
        return bos.toByteArray();
    }

    /**
     * 根据路径获得图片并压缩，返回bitmap用于显示
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set this decode only fills outWidth and outHeight, so the full
        // image never has to fit in memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 计算图片缩放比例
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 根据byte字节数组获得图片并压缩
     */
    public static Bitmap getSmallBitmap(byte[] datas) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // datas must be non-null; both decodes read the whole array.
        BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
        // 计算图片缩放比例
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(datas, 0, datas.length, options);

    }

    /**
     * 计算图片的缩放值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is used so neither side drops far below the target. A 3000 wide by
            // 4000 high image gives round(4000/800)=5 and round(3000/480)=6, so 5, which the
            // decoder rounds down to the power of two 4.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
