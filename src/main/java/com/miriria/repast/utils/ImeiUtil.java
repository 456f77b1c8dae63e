package com.miriria.repast.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备IMEI
 */
public class ImeiUtil {

    /**
     * The TelephonyManager device id. Without READ_PHONE_STATE, or when there is none, falls back to
     * Settings.Secure.ANDROID_ID, then "". Never null: it goes into protobuf and request maps.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getDeviceId throws SecurityException for ordinary apps on Android 10 and later,
                // so ANDROID_ID is the usual result there.
                imei = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
