package com.miriria.repast.utils;

import android.os.Handler;
import android.os.Looper;

import com.miriria.repast.base.App;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over App.IP (the manifest meta-data "IP", read in App.onCreate) with Gson. Callbacks
 * are posted to the main looper, as Retrofit does on a device, so they run on the UI thread
 * on a plain JVM too.
 */
public class RetrofitUtil {

    private static RetrofitUtil retrofitUtil;
    private Retrofit retrofit;

    /**
     * Created lazily; synchronized so two threads cannot each create one.
     */
    public static synchronized RetrofitUtil newInstance() {
        if (retrofitUtil == null) {
            retrofitUtil = new RetrofitUtil();
        }
        return retrofitUtil;
    }

    /**
     * Built once and shared.
     */
    public synchronized Retrofit getRetrofit() {
        // App.IP is read only here, on the first call, so later changes to it are not seen.
        // Retrofit needs the base URL to end in '/'.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.IP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Every callback goes through the main looper's queue, so it runs
                            // after whatever is already posted there.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
