package com.miriria.repast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miriria.repast.base.Key;
import com.miriria.repast.web.CommonWebViewActivity;

import java.io.Serializable;

/**
 * 页面跳转
 */
public class IntentUtil {

    /**
     * The context should be an Activity: none of these methods add FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Starts the page, then finishes the caller.
     */
    public static void startActivityFinish(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        // Finishing after the start keeps the caller out of the back stack, so Back from the new
        // page does not return to it.
        activity.finish();
    }

    public static void startActivityByData(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the video player with the access token under Key.AccessToken and the camera under
     * Key.Data.
     */
    public static void startActivityPlay(Context context, Class<?> cls, String accessToken, Serializable data) {
        Intent intent = new Intent(context, cls);
        // The Key enum names are the extra keys, so renaming a constant changes what the player
        // has to read.
        intent.putExtra(Key.AccessToken.name(), accessToken);
        intent.putExtra(Key.Data.name(), data);
        context.startActivity(intent);
    }

    /**
     * Opens the url in CommonWebViewActivity, which reads it from the "url" extra.
     */
    public static void startActivityUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same as startActivityUrl, but the caller leaves the back stack.
     */
    public static void startActivityUrlFinish(Activity activity, String url) {
        startActivityUrl(activity, url);
        activity.finish();
    }
}
