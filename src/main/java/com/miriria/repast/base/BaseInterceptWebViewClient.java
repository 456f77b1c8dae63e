/*
 * Controls how a WebView loads pages. While a page loads it shows an optional dialog and hides it
 * when loading finishes, unless the host activity is finishing. Taps on known "/Dinner/..." paths
 * open a new screen through IntentUtil instead of loading in the same view. Requests to a fixed
 * list of hosts get an empty response. Each behaviour comes in two overloads, one for the older
 * String-based callbacks and one for the WebResourceRequest callbacks, and the two copies of each
 * routing and blocking list must be changed together.
 */
package com.miriria.repast.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.LogUtil;
import com.miriria.repast.utils.UrlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BaseInterceptWebViewClient extends WebViewClient {

    /**
     * The activity whose isFinishing state gates the dialog, and the context every IntentUtil
     * launch uses.
     */
    private Activity context;
    /**
     * Null when the one-argument constructor is used; the page callbacks then skip all dialog
     * handling.
     */
    private Dialog dialog;
    private static final String TAG = "BaseInterceptWebViewClient";
    private WebViewClientCallback callback;

    public BaseInterceptWebViewClient(Activity context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public BaseInterceptWebViewClient(Activity context) {
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Showing a dialog on an activity that is finishing can fail because its window is being
        // torn down, so the show is skipped in that case.
        if (!context.isFinishing()) {
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Same finishing guard as onPageStarted; a dialog that is still open when the activity
        // finishes is not dismissed here.
        if (!context.isFinishing()) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    /**
     * WebView calls this overload from API 24 on; the String overload below covers older devices.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LogUtil.logD(TAG, url);
        if (url.contains("/Dinner/cookbook/Info")) {
            String id = UrlUtil.getValueByName(url, "id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/cookbook/Info?Id=" + id);
            // Returning true tells the WebView not to load the URL itself, because the new screen
            // handles it.
            return true;
        }
        if (url.contains("/Dinner/Booking/addIndex")) {
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/Booking/addIndex");
            return true;
        }
        if (url.contains("/Dinner/Booking/success")) {
            String oid = UrlUtil.getValueByName(url, "oid");
            // The only route that calls startActivityUrlFinish rather than startActivityUrl.
            IntentUtil.startActivityUrlFinish(context, "http://repast.example/Dinner/Booking/success?oid=" + oid);
            return true;
        }
        if (url.contains("/Dinner/MyOrder/Info")) {
            String oid = UrlUtil.getValueByName(url, "oid");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/MyOrder/Info?oid=" + oid);
            return true;
        }
        if (url.contains("/Dinner/MyExpertBook/Info")) {
            String oid = UrlUtil.getValueByName(url, "Id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/MyExpertBook/Info?Id=" + oid);
            return true;
        }
        // Reads the lowercase "id" query key but always writes "Id" into the rebuilt URL.
        if (url.contains("/Dinner/MyExpertBook/Edit")) {
            String oid = UrlUtil.getValueByName(url, "id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/MyExpertBook/Edit?Id=" + oid);
            return true;
        }
        if (url.contains("/Dinner/FeedBack/Info")) {
            String oid = UrlUtil.getValueByName(url, "Id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/FeedBack/Info?Id=" + oid);
            return true;
        }
        if (url.contains("/Dinner/Ingred/index")) {
            // Ingred and takeoutcookbook routes forward the original URL unchanged, so it keeps
            // its own host and all query parameters.
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        if (url.contains("/Dinner/takeoutcookbook/addIndex")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        if (url.contains("/Dinner/takeoutcookbook/success")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        if (url.contains("/Dinner/takeoutcookbook/info")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        // Any URL that matches no route falls back to default handling and loads in this WebView.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logD(TAG, url);
        if (url.contains("/Dinner/cookbook/Info")) {
            String id = UrlUtil.getValueByName(url, "Id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/cookbook/Info?Id=" + id);
            return true;
        }
        if (url.contains("/Dinner/Booking/addIndex")) {
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/Booking/addIndex");
            return true;
        }
        if (url.contains("/Dinner/Booking/success")) {
            String oid = UrlUtil.getValueByName(url, "oid");
            IntentUtil.startActivityUrlFinish(context, "http://repast.example/Dinner/Booking/success?oid=" + oid);
            return true;
        }
        if (url.contains("/Dinner/MyOrder/Info")) {
            String oid = UrlUtil.getValueByName(url, "oid");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/MyOrder/Info?oid=" + oid);
            return true;
        }
        if (url.contains("/Dinner/MyExpertBook/Info")) {
            String oid = UrlUtil.getValueByName(url, "Id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/MyExpertBook/Info?Id=" + oid);
            return true;
        }
        if (url.contains("/Dinner/MyExpertBook/Edit")) {
            String oid = UrlUtil.getValueByName(url, "id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/MyExpertBook/Edit?Id=" + oid);
            return true;
        }
        if (url.contains("/Dinner/FeedBack/Info")) {
            String oid = UrlUtil.getValueByName(url, "Id");
            IntentUtil.startActivityUrl(context, "http://repast.example/Dinner/FeedBack/Info?Id=" + oid);
            return true;
        }
        if (url.contains("/Dinner/Ingred/index")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        if (url.contains("/Dinner/takeoutcookbook/addIndex")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        if (url.contains("/Dinner/takeoutcookbook/success")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        if (url.contains("/Dinner/takeoutcookbook/info")) {
            IntentUtil.startActivityUrl(context, url);
            return true;
        }
        // Unmatched URLs load in place here too.
        return super.shouldOverrideUrlLoading(view, url);
    }

    // Requests to these ad/tracking hosts get an empty response
    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtil.logD(TAG, url);
        // Plain substring checks, so a matching text anywhere in the URL, including in a path or
        // query, triggers the empty response.
        if (url.contains("baidustatic.com") || url.contains("182.48.119.159")|| url.contains("180.76.171.28")
                || url.contains("js.users.51.la") || url.contains("un.soarfi.cn") || url.contains("yun.duiba.com.cn")
                || url.contains("180.76.155.58") || url.contains("web.51.la:82") || url.contains("l1.soarfi.cn")
                || url.contains("42.236.73.204")) {
            // The stream returns -1 on the first read, so the WebView receives a zero-byte
            // text/html body and no network request is made.
            return new WebResourceResponse("text/html", "UTF-8", new InputStream() {
                @Override
                public int read() throws IOException {
                    return -1;
                }
            });
        }
        // The base WebViewClient returns null here, which lets the WebView fetch the resource
        // normally.
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Used from Lollipop on and holds the same host list as the String overload above; the two
     * lists must stay identical.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LogUtil.logD(TAG, url);
        if (url.contains("baidustatic.com") || url.contains("182.48.119.159")|| url.contains("180.76.171.28")
                || url.contains("js.users.51.la") || url.contains("un.soarfi.cn") || url.contains("yun.duiba.com.cn")
                || url.contains("180.76.155.58") || url.contains("web.51.la:82") || url.contains("l1.soarfi.cn")
                || url.contains("42.236.73.204")) {
            return new WebResourceResponse("text/html", "UTF-8", new InputStream() {
                @Override
                public int read() throws IOException {
                    return -1;
                }
            });
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Stores a single listener and replaces any one set earlier; passing null clears it.
     */
    public void setCallback(WebViewClientCallback callback) {
        this.callback = callback;
    }

    public interface WebViewClientCallback {
        void onUpdate();

        void onStatus(Map<String, Object> map);
    }
}
