/*
 * Wraps one shared asynchronous HTTP client. post and get hand the request to the library and
 * return at once, and the results are delivered to the given handler. The timeout is reset to 5000
 * ms before every request.
 */
package com.miriria.repast.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ServerClient {
   private static AsyncHttpClient httpClient;
   static {
           httpClient = new AsyncHttpClient();
   }

    private static final int timeout = 5000;


    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d("url", getAbsoluteUrl(url));
        setTimeOut(timeout);
        httpClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void get(String url, FileAsyncHttpResponseHandler responseHandler) {
        Log.d("url", getAbsoluteUrl(url));
        setTimeOut(timeout);
        httpClient.get(url, responseHandler);
    }

    private static void setTimeOut(int timeOut ){
        httpClient.setTimeout(timeOut);
    }


    /**
     * Returns its input unchanged, so callers must pass full URLs.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return  relativeUrl ;
    }
}
