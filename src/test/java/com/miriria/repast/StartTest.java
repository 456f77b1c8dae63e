/*
 * Checks where the app goes after the splash screen, depending on whether a login token is saved
 * and whether the stored version code matches the installed one. Each test builds the splash
 * through afterSplash and expects either LoginActivity or MainActivity next.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.SplashActivity;
import com.miriria.repast.base.App;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.utils.ShaPreUtils;
import com.miriria.repast.utils.SoftVersionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


public class StartTest extends ScreenTest {

    /**
     * Sets up the splash, then runs the main looper for one second so work the splash posts with a
     * delay can run; the splash is returned so callers can see which screen it started.
     */
    private static Activity afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void splashOpensLoginWithoutToken() {
        assertEquals("sjds", App.Channel_IP);
        // With no token saved, the test expects the login screen, with its login button enabled.
        LoginActivity login = follow(afterSplash(), LoginActivity.class);
        assertTrue(login.findViewById(R.id.login_btn_id).isEnabled());
    }

    @Test
    public void splashOpensMainWithSavedToken() {
        // Logging in first stores a token, so the splash is expected to skip the login screen.
        login(ADMIN, ADMIN_PASS);
        follow(afterSplash(), MainActivity.class);
    }

    /** App.onCreate after an update (stored version code differs) drops the saved token. */
    @Test
    public void newVersionDropsSavedToken() {
        App app = (App) RuntimeEnvironment.getApplication();
        ShaPreUtils p = new ShaPreUtils(app, "TMKQ_CONFIG");
        p.putString(ShaPreField.TOKEN.name(), "saved");
        // One below the installed version code, so onCreate sees a mismatch, as it would after an
        // update.
        p.putInt(ShaPreField.VERSION_CODE.name(), SoftVersionUtils.getVersionCode(app) - 1);
        app.onCreate();
        // After the startup check the stored code is current again, and with the token gone the
        // splash leads to login.
        assertEquals(SoftVersionUtils.getVersionCode(app), p.getInt(ShaPreField.VERSION_CODE.name()));
        follow(afterSplash(), LoginActivity.class);
    }
}
