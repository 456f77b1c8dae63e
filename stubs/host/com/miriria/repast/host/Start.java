// Stand-in host (the device is not available): starts the stand-in server, then launches the app under Robolectric as Android would and saves a screenshot of each screen reached under target/screens/.
package com.miriria.repast.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.miriria.repast.R;
import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.SplashActivity;
import com.miriria.repast.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (stubs/start.sh). With -Dstart.user, -Dstart.pass and -Dstart.code it also
 * fills the login form, logs in and follows to the main screen.
 */
public class Start {

    public static void main(String[] args) {
        StubServer server = StubServer.start();
        Result result;
        try {
            result = new JUnitCore().run(Launch.class);
        } finally {
            server.stop();
        }
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "screens saved under target/screens/" : "the launch failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric: the App from the manifest, then SplashActivity and the screens it opens. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        private final File dir = new File("target/screens");
        private int count;

        @Test
        public void launch() throws Exception {
            dir.mkdirs();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle(300);
            shot(activity);
            // the splash waits 1 s before it opens the next screen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = nextScreen(activity);
            while (next != null && count < 10) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                settle(3000);
                shot(activity);
                next = nextScreen(activity);
                if (activity instanceof LoginActivity && next == null && System.getProperty("start.user") != null) {
                    logIn(activity);
                    next = nextScreen(activity);
                }
            }
        }

        /** The next screen of the app this activity started (system intents such as permission requests are skipped). */
        private Intent nextScreen(Activity activity) {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    return intent;
                }
            }
            return null;
        }

        private void logIn(Activity login) throws IOException, InterruptedException {
            ((EditText) login.findViewById(R.id.login_user_id)).setText(System.getProperty("start.user"));
            ((EditText) login.findViewById(R.id.login_pass_id)).setText(System.getProperty("start.pass", ""));
            ((EditText) login.findViewById(R.id.login_code_id)).setText(System.getProperty("start.code", ""));
            login.findViewById(R.id.login_btn_id).performClick();
            settle(3000);
            shot(login);
        }

        /** Lets the app's background requests answer: runs the main looper for a while of real time. */
        private void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Draws the activity's window (and a dialog shown over it, if any) into PNG files. */
        private void shot(Activity activity) throws IOException {
            String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
            save(activity.getWindow().getDecorView(), name);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                save(dialog.getWindow().getDecorView(), name + "-dialog");
            }
        }

        private void save(View view, String name) throws IOException {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
                view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getPath());
        }
    }
}
