/*
 * Sends param to url through HttpUtils.post on a background thread and hands the response bytes to
 * the caller's Callback, with onPre run on the main thread before the request and onPost after it.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.miriria.repast.net.HttpUtils;

public class AsyncUtils extends AsyncTask<Void, Void, byte[]> {

    public interface Callback {
        void onPre();

        void onPost(byte[] datas);
    }

    private Context context;
    private Callback callback;
    private String url;
    private byte[] param;

    public AsyncUtils(Context context, Callback callback, String url, byte[] param) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.param = param;
    }

    @Override
    public void onPreExecute() {
        callback.onPre();
    }


    /**
     * Takes no execute arguments; the request is fixed by the constructor, and since an AsyncTask
     * instance runs once, each request needs a new instance.
     */
    @Override
    public byte[] doInBackground(Void... params) {
        return HttpUtils.post(context, param, url);
    }

    @Override
    public void onPostExecute(byte[] result) {
        callback.onPost(result);
    }
}
