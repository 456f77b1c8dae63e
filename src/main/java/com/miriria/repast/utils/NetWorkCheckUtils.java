/*
 * Both public checks go through one helper. A missing ConnectivityManager, no active network, and
 * a network that is not connected all count as no connection.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检查
 */
public class NetWorkCheckUtils {

    public static boolean hasNetworkConnection(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // The null check comes first, so isConnected is never called when there is no active
        // network.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * NetworkInfo.getType() of the active network (ConnectivityManager.TYPE_WIFI is 1), or -1 when
     * there is none.
     */
    public static int getNetworkConnectionType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo.getType();
        }
        return -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and that case is treated as having no active network.
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }
}
