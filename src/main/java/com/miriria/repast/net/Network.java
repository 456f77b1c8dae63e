/*
 * Performs blocking GET and POST requests and returns a string instead of throwing. On status 200
 * the string is the response body; otherwise it is a JSON envelope of the form
 * {"isError":true,"errorMsg":...,"data":""} that CommonModel mirrors. Both methods follow the same
 * steps: check connectivity, build the request, execute it with a new DefaultHttpClient, then map
 * the outcome to the body or to an error envelope. Because the calls block, they belong off the
 * Android main thread.
 */
package com.miriria.repast.net;

import android.content.Context;
import android.util.Log;

import com.miriria.repast.utils.NetWorkCheckUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.net.UnknownHostException;

public class Network {
    /**
     * Public and not final, so the log tag can be reassigned from outside.
     */
    public static String TAG = "Network";

    public static String getRequest(Context context, String path) {
        if (!NetWorkCheckUtils.hasNetworkConnection(context))
            return "{\"isError\":true,\"errorMsg\":\"请检查网络连接!\",\"data\":\"\"}";

        // The URL is used exactly as given.
        // 1.创建一个请求方式，GET方式
        HttpGet httpGet = new HttpGet(path);
        Log.d(TAG, path);
        // 2.创建一个httpclient对象
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // 3.执行
            HttpResponse response = httpClient.execute(httpGet);
            int statuscode = response.getStatusLine().getStatusCode();
            Log.d(TAG, statuscode + "");
            // 4.获取返回的服务器的状态判断是否成功
            if (statuscode == HttpStatus.SC_OK) {
                // Decoded with the charset declared in the response's content type, when there is
                // one.
                String body = EntityUtils.toString(response.getEntity());
                Log.d(TAG, body);
                return body;
            } else {
                return "{\"isError\":true,\"errorMsg\":\"连接服务器失败!\",\"data\":\"\"}";
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "{\"isError\":true,\"errorMsg\":\"连接服务器失败!\",\"data\":\"\"}";
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"isError\":true,\"errorMsg\":\"请检查网络连接!\",\"data\":\"\"}";
        }
    }

    /**
     * Sends a POST with no body, so any data must already be encoded in path.
     */
    public static String postRequest(Context context, String path) {
        if (!NetWorkCheckUtils.hasNetworkConnection(context))
            return "{\"isError\":true,\"errorMsg\":\"请检查网络连接!\",\"data\":\"\"}";

        // 1.创建一个请求方式，POST方式
        HttpPost httpPost = new HttpPost(path);
        Log.d(TAG, path);
        // 2.创建一个httpclient对象
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // 3.执行
            HttpResponse response = httpClient.execute(httpPost);
            int statuscode = response.getStatusLine().getStatusCode();
            // Logs the method name, which is always POST here.
            Log.d(TAG, httpPost.getMethod());
            Log.d(TAG, statuscode + "");
            // Same mapping as in getRequest: status 200 returns the body, and any other code
            // returns the server-failure envelope.
            if (statuscode == HttpStatus.SC_OK) {
                String body = EntityUtils.toString(response.getEntity());
                Log.d(TAG, body);
                return body;
            } else {
                return "{\"isError\":true,\"errorMsg\":\"连接服务器失败!\",\"data\":\"\"}";
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "{\"isError\":true,\"errorMsg\":\"连接服务器失败!\",\"data\":\"\"}";
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"isError\":true,\"errorMsg\":\"请检查网络连接!\",\"data\":\"\"}";
        }
    }
}
