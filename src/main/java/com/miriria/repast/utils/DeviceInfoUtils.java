/*
 * Collects phone and app details as strings from Build fields, SoftVersionUtils and the
 * /proc/cpuinfo file. getDeviceInfo(Context) builds one line of key:value pairs split by "|",
 * while the no-argument form builds labelled lines that each start with a newline. getCpuInfo
 * prefers the Hardware entry of /proc/cpuinfo and falls back to Build.HARDWARE.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtils {

    /**
     * Shared by every readCpuInfo call, so each call replaces the references left by the one
     * before.
     */
    private static FileReader fileReader;
    private static BufferedReader bufferedReader;

    public static String getDeviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("appVerName:" + SoftVersionUtils.getVersionName(context)).append("|");
        sb.append("appVerCode:" + SoftVersionUtils.getVersionCode(context)).append("|");
        sb.append("OsVer:" + Build.VERSION.RELEASE).append("|");
        sb.append("vendor:" + Build.MANUFACTURER).append("|");
        sb.append("model:" + Build.MODEL);
        return sb.toString();
    }

    public static String getDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n手机型号：" + Build.MANUFACTURER + " " + Build.MODEL);
        sb.append("\n硬件名称：" + Build.HARDWARE);
        sb.append("\n硬件识别码：" + Build.FINGERPRINT);
        sb.append("\n系统定制商：" + Build.BRAND);
        sb.append("\n系统版本：" + Build.VERSION.RELEASE + " " + Build.ID);
        sb.append("\n硬件序列号：" + Build.SERIAL);
        sb.append("\n手机制造商：" + Build.PRODUCT);
        return sb.toString();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE + " " + Build.ID;
    }

    private static Map<String, String> readCpuInfo() {
        Map<String, String> cpuInfo = new HashMap<>();
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            String s = "";
            // Later lines overwrite earlier ones with the same key, so keys repeated per core,
            // such as processor, end with the last core's value.
            while ((s = bufferedReader.readLine()) != null) {
                // Only the text between the first and second colons is kept as the value,
                // trimmed.
                String[] split = s.split(":");
                // A line like "Features :" with nothing after the colon splits into one part,
                // since trailing empty strings are dropped, and is skipped.
                if (split.length >= 2) {
                    cpuInfo.put(split[0].trim(), split[1].trim());
                }
            }
        } catch (IOException e) {
            // On a read error the map keeps the lines read so far; if the file cannot be opened it
            // stays empty.
            e.printStackTrace();
        } finally {
            try {
                // If opening the file fails, the readers may still be null here.
                if (bufferedReader != null) bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileReader != null) fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cpuInfo;
    }

    public static String getCpuInfo() {
        Map<String, String> map = readCpuInfo();
        // readCpuInfo always returns a map, so an empty one, from an unreadable file, is what
        // sends this to Build.HARDWARE.
        if (map == null || map.size() == 0) return getCpuModel();
        if (!TextUtils.isEmpty(map.get("Hardware"))) return map.get("Hardware");
        return getCpuModel();
    }
}
