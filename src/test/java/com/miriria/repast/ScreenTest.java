package com.miriria.repast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalTime;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the stand-in server runs for each test class, and the app's screens are
 * driven as a user drives them, following the activities they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /** Seeded members (stubs/server/seed.json): one with every permission, one with none. */
    public static final String ADMIN = "13800000001", ADMIN_PASS = "123456", CODE = "10001";
    public static final String STAFF = "13800000002", STAFF_PASS = "654321";

    protected static StubServer server;

    /**
     * A subclass that declares its own static startServer hides this one, and JUnit runs only the
     * subclass's. That is how a class starts the server on a seedWith copy.
     */
    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user has granted what the app asks for (the permission screens are the system's). */
    @Before
    public void grantPermissions() {
        // Granted up front, so the app's permission checks pass without any request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Tests read back what they did today and in the current meal (seed meals change at 10:00 and
     * 16:00): one that would start in the last minute before such a change, or before midnight,
     * waits until it has passed.
     */
    @Before
    public void clearOfDayAndMealChange() throws InterruptedException {
        LocalTime now = LocalTime.now();
        // ms is the time to the change's next occurrence. A change already passed today (ms <= 0)
        // counts from tomorrow. Example: at 09:59:30, ms to 10:00 is 30000, under a minute, so the
        // test sleeps 31 s.
        for (LocalTime change : new LocalTime[]{LocalTime.MIDNIGHT, LocalTime.of(10, 0), LocalTime.of(16, 0)}) {
            long ms = Duration.between(now, change).toMillis();
            if (ms <= 0) ms += Duration.ofDays(1).toMillis();
            if (ms < 60000) Thread.sleep(ms + 1000);
        }
    }

    /** Runs the main looper while background work (network, AsyncTask) goes on, until cond holds. */
    public static void waitFor(BooleanSupplier cond) {
        // Gives up after 20 s and fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs main-thread work posted by background threads before each check. The 20 ms
            // sleep lets those threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity that from starts, and brings it up as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different screen fails the test instead of being started.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // A new instance built from the same intent, so its extras reach it.
        return start(expected, intent);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        // Runs work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the real login screen and returns the main screen it opens. */
    public static MainActivity login(String mobile, String pass) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user_id, mobile);
        type(login, R.id.login_pass_id, pass);
        // Every member logs in with the same CODE.
        type(login, R.id.login_code_id, CODE);
        click(login, R.id.login_btn_id);
        return follow(login, MainActivity.class);
    }

    /** The text of the newest dialog, once one shows. */
    public static String dialogText() {
        // Only a showing dialog counts, so a dismissed one is skipped. Callers reset ShadowDialog
        // when an older dialog may still be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Depth-first, one line per TextView (buttons and edit fields included), so contains()
        // checks match title, message or buttons alike.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** A copy of the seed with one top-level key set, for a class whose own @BeforeClass starts the server on it. */
    public static java.nio.file.Path seedWith(String key, com.google.gson.JsonElement value) {
        try {
            java.nio.file.Path copy = java.nio.file.Files.createTempFile("seed", ".json");
            // Read relative to the working directory. The seed file itself is never changed; each
            // call writes a new temp copy.
            com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/seed.json")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            // add replaces the key if the seed already has it.
            seed.add(key, value);
            java.nio.file.Files.write(copy, seed.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return copy;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The view of the main screen's page (the ViewPager fragment) of that class. */
    public static View page(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class. Its view is null until the fragment has
            // created it.
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }
}
