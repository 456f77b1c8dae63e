/*
 * Runs PingUtil.ping on the constructor's command off the main thread, calling Callback.pre before
 * it starts and Callback.post with its result afterwards, both on the main thread.
 */
package com.miriria.repast.utils;

import android.os.AsyncTask;

public class AsyncPingUtil extends AsyncTask<String, Void, String> {
    private Callback callback;
    private String cmd;

    public interface Callback {
        void pre();

        void post(String result);
    }

    public AsyncPingUtil(String cmd, Callback callback) {
        this.cmd = cmd;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.pre();
    }

    /**
     * Arguments passed to execute are ignored; only cmd is used.
     */
    @Override
    protected String doInBackground(String[] params) {
        return PingUtil.ping(cmd);
    }

    @Override
    protected void onPostExecute(String s) {
        callback.post(s);
    }
}
