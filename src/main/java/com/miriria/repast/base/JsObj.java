package com.miriria.repast.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.miriria.repast.model.JsModel;
import com.miriria.repast.utils.ShaPreUtils;

/**
 * Object registered as "Device" on the web views. Its methods are called from the JavaScript
 * thread, not the UI thread.
 */
public class JsObj {

    private Activity activity;
    private JsObjCallback callback;

    public JsObj(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(JsObjCallback callback) {
        this.callback = callback;
    }

    /**
     * window.Device.setTitle("…"): hands the page title on to the callback.
     */
    @JavascriptInterface
    public void setTitle(String title) {
        // This runs on the JavaScript thread, so the callback must post any view change to the UI
        // thread. With no callback set, the title is dropped.
        if (callback != null) {
            callback.setTitle(title);
        }
    }

    /**
     * window.Device.getUserInfo(): the logged-in user as JSON, {"Uid":..,"UName":..,"DeptId":..}.
     */
    @JavascriptInterface
    public String getUserInfo() {
        // The preferences are read on every call, so the page always gets the current login.
        ShaPreUtils shaPreUtils = new ShaPreUtils(activity, "TMKQ_CONFIG");
        JsModel jsModel = new JsModel();
        jsModel.setUid(shaPreUtils.getInt(ShaPreField.UID.name()));
        jsModel.setUName(shaPreUtils.getString(ShaPreField.USER_NAME.name()));
        jsModel.setDeptId(shaPreUtils.getInt(ShaPreField.DEP_ID.name()));
        return new Gson().toJson(jsModel);
    }

    public interface JsObjCallback {
        void setTitle(String title);
    }
}
