/*
 * Sends a raw byte body by HTTP POST and returns the response bytes. Failures are reported
 * in-band: instead of throwing, the method returns a Chinese message encoded with the platform
 * charset, so callers get the same type whether or not the request worked.
 */
package com.miriria.repast.net;

import android.content.Context;
import android.util.Log;

import com.miriria.repast.utils.NetWorkCheckUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.net.ConnectException;

//HTTP网络请求
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static byte[] post(Context context, byte[] body, String url) {

        // Checked before any client is built, so no request is attempted while offline.
        if (!NetWorkCheckUtils.hasNetworkConnection(context))
            return ("请检查网络连接").getBytes();
        ByteArrayEntity ent = new ByteArrayEntity(body);
        ent.setContentType("application/octet-stream");

        HttpPost post = new HttpPost(url);
        post.setEntity(ent);
        HttpClient httpClient = new DefaultHttpClient();
        // Bounds only the connection setup, in milliseconds; it does not limit how long reading
        // the response takes.
        httpClient.getParams().setParameter("http.connection.timeout", 5000);//设置连接超时时间。

        try {
            Log.d(TAG, url);
            HttpResponse response = httpClient.execute(post);
            int statuscode = response.getStatusLine().getStatusCode();
            Log.i("返回code", statuscode + "");
            // Any status other than 200, including other 2xx codes, yields an error message
            // instead of the body.
            if (statuscode != HttpStatus.SC_OK) {
                return ("服务器错误信息：" + statuscode).getBytes();
            }
            return EntityUtils.toByteArray(response.getEntity());
        } catch (ConnectException e) {
            e.printStackTrace();
            return "服务器连接失败".getBytes();
        } catch (IOException e) {
            e.printStackTrace();
            return "服务器连接失败".getBytes();
        }

    }

}
