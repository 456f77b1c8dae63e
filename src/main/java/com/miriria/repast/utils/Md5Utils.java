/*
 * Hashes a file's whole content with MD5 by memory-mapping it read-only. It returns the digest as
 * 32 lowercase hex characters. It returns null when mapping or hashing throws.
 */
package com.miriria.repast.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5加密
 */

public class Md5Utils {

    /**
     * 得到文件的MD5值
     *
     * @throws FileNotFoundException
     */
    public static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        // The stream is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller instead of returning null.
        FileInputStream in = new FileInputStream(file);
        try {
            // The map covers the full file length. FileChannel.map rejects sizes above
            // Integer.MAX_VALUE with an exception, which the catch turns into null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the digest positive; %032x keeps leading zeros, two hex digits a byte.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing in finally releases the stream on both the success and the failure path.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return value;
    }
}
