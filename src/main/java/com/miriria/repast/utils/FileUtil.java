package com.miriria.repast.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存文件
 */
public class FileUtil {

    /**
     * Size of the file, or of every file under the directory, as "12.50KB" and the like (B, KB, MB,
     * GB). A null or missing path counts as 0B.
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        if (filePath != null) {
            size = getSize(new File(filePath));
        }
        return formatFileSize(size);
    }

    /**
     * Deletes the file, or everything under the directory. A directory passed in is emptied and
     * kept, so a cache directory stays usable; null is ignored.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and such a directory is then left untouched.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteTree(child);
                }
            }
        } else {
            file.delete();
        }
    }

    private static void deleteTree(File file) {
        // Children go first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // DecimalFormat follows the default locale, so the separator may print as a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are powers of 1024. For example, 12800 bytes gives 12.50KB and 1536 gives
        // 1.50KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}
