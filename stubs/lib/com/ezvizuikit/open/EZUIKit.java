/*
 * Stand-in for the EZVIZ UIKit SDK's EZUIKit (vendor SDK not served by any registry): keeps the
 * app key it is initialised with, and the access token that EZUIPlayer needs before it can play a
 * camera's URL.
 */
package com.ezvizuikit.open;

import android.app.Application;

public class EZUIKit {

    static Application application;
    static String appKey;
    static String accessToken;

    public static void initWithAppKey(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
