package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.SplashActivity;
import com.miriria.repast.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends JobTest {

    private static Activity afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void splashOpensLoginWithoutToken() {
        assertEquals("sjds", App.Channel_IP);
        LoginActivity login = follow(afterSplash(), LoginActivity.class);
        assertTrue(login.findViewById(R.id.login_btn_id).isEnabled());
    }

    @Test
    public void splashOpensMainWithSavedToken() {
        login(ADMIN, ADMIN_PASS);
        follow(afterSplash(), MainActivity.class);
    }
}
