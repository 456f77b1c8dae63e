/*
 * Shows a full-screen splash image chosen by the App.Channel_IP value and swallows the back key.
 * One second later it hands off to LoginActivity or MainActivity, depending on whether the
 * inherited token is empty. The steps in onCreate run in order, so navigation is scheduled only
 * after the image is set.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.base.App;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.utils.IntentUtil;

public class SplashActivity extends BaseActivity {
    private ImageView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole splash screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initUI();
        startService();
        bindData();
        Skip();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initUI() {
        splashView = (ImageView) findViewById(R.id.splash_iv_id);
        // Only the two channel values listed pick an image; any other value keeps whatever the
        // layout declares. A null channel would throw NullPointerException in this string switch.
        switch (App.Channel_IP) {
            case "sjds":
                splashView.setImageResource(R.drawable.splash_bg);
                break;
            case "tm":
                splashView.setImageResource(R.drawable.splash_bg_tm);
                break;
        }
    }
    private void startService() {
    }
    private void bindData() {
    }
    private void Skip() {
        // A null or empty token sends the user to LoginActivity after 1000 ms, posted on a Handler
        // tied to the current thread.
        if (TextUtils.isEmpty(token)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.startActivityFinish(activity, LoginActivity.class);
                }
            }, 1000);
        } else {
            // With a token present, MainActivity opens after the same one-second delay, and the IM
            // token is read from preferences only when the Runnable fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String imtoken = shaPreUtils.getString(ShaPreField.IM_TOKEN.name());
                    if (TextUtils.isEmpty(imtoken) || imtoken.equals("pkfcgjstf6818")) {
                        IntentUtil.startActivityFinish(activity, MainActivity.class);
                    } else {
                        IntentUtil.startActivityFinish(activity, MainActivity.class);
                    }
                }
            }, 1000);
        }

    }
    //todo:屏蔽返回按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave before the timed
        // hand-off; other keys fall through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
