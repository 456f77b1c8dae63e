/*
 * Sets up process-wide services once when the app process starts, before any activity is created:
 * crash reporting, leak detection, the shared preference store, the image loader, a single
 * greenDAO session, the gallery picker, a token reset on version change, and two server addresses
 * read from manifest meta-data. All of it runs in order from onCreate. loadConfig must come before
 * updateShell, because updateShell reads and writes the shaPreUtils it creates. Activities later
 * reach this state through getDaoSession and the static IP and Channel_IP fields.
 */
package com.miriria.repast.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.miriria.repast.database.greendao.gen.DaoMaster;
import com.miriria.repast.database.greendao.gen.DaoSession;
import com.miriria.repast.loader.UILImageLoader;
import com.miriria.repast.loader.UILPauseOnScrollListener;
import com.miriria.repast.utils.ShaPreUtils;
import com.miriria.repast.utils.SoftVersionUtils;
import com.tencent.bugly.Bugly;

public class App extends MultiDexApplication {


    /**
     * Built once in initGreenDao and handed out by getDaoSession; BaseActivity casts
     * getApplication() to App to fetch it, so every activity shares this one session.
     */
    private DaoSession mDaoSession;
    private ShaPreUtils shaPreUtils;
    /**
     * Static, filled by initFlavor at the end of onCreate; stays null until then, and also if the
     * manifest meta-data has no such key, since Bundle.getString returns null for a missing key.
     */
    public static String IP;
    public static String Channel_IP;

    @Override
    public void onCreate() {
        super.onCreate();
        initJpush();
        initLeak();
        initBugly();
        // Must run before updateShell, which dereferences shaPreUtils.
        loadConfig();
        initBaiduMap();
        initImageLoader();
        initGreenDao();
        initGallery();
        updateShell();
        initFlavor();
    }

    private void initLeak() {
        LeakCanary.install(this);
    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void loadConfig() {
        // BaseActivity opens ShaPreUtils with the same "TMKQ_CONFIG" name, so keys written here,
        // such as VERSION_CODE or the TOKEN removal, are the ones activities read.
        shaPreUtils = new ShaPreUtils(this, "TMKQ_CONFIG");
    }

    private void initJpush() {

    }

    private void initBaiduMap() {

    }

    private void initImageLoader() {
        ImageLoaderConfiguration imageloaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(imageloaderConfig);
    }

    private void initGreenDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "database-db", null);
        // Opens or creates the "database-db" file on the main thread during startup; the DaoMaster
        // and session below wrap this one connection.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    // A new app version invalidates the stored login token
    private void updateShell() {
        int curCode = SoftVersionUtils.getVersionCode(this);
        // Example: if the stored code is 5 and the installed build is 6, the token is removed and
        // 6 is stored; on the next launch both values are 6, so nothing changes.
        if (shaPreUtils.getInt(ShaPreField.VERSION_CODE.name()) != curCode) {
            shaPreUtils.remove(ShaPreField.TOKEN.name());
            shaPreUtils.putInt(ShaPreField.VERSION_CODE.name(), curCode);
        }
    }

    private void initGallery() {
        ThemeConfig themeConfig = ThemeConfig.DEFAULT;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        UILImageLoader uilImageLoader = new UILImageLoader();
        UILPauseOnScrollListener uilPauseOnScrollListener = new UILPauseOnScrollListener(false, true);
        builder.setEnableCamera(true);
        builder.setEnablePreview(true);

        FunctionConfig functionConfig = builder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, uilImageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(uilPauseOnScrollListener)
                .build();
        // GalleryFinal keeps this config globally, so the camera and preview options apply to
        // every later gallery launch.
        GalleryFinal.init(coreConfig);
    }

    private void initFlavor() {
        try {
            // GET_META_DATA is needed; without it appInfo.metaData is not filled and the reads
            // below have nothing to return.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            IP = bundle.getString("IP");
            Channel_IP = bundle.getString("Channel_IP");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
