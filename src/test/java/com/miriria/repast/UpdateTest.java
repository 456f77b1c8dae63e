/*
 * Checks UpdateActivity against the stub server. When a newer version is offered, the screen shows
 * its change log and downloads the package to external storage with a progress notification. A
 * second click then opens the package installer on that file. When the installed version is
 * current, or no network is active, it only shows a dialog.
 */
package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Environment;
import android.widget.*;

import com.miriria.repast.activity.UpdateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class UpdateTest extends ScreenTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        login(ADMIN, ADMIN_PASS);
        UpdateActivity update = start(UpdateActivity.class);
        assertEquals("v1.0.0", text(update, R.id.current_version_name));
        // The update button becomes enabled once the version check has answered.
        waitFor(() -> update.findViewById(R.id.update_btn).isEnabled());
        assertEquals("点击更新", text(update, R.id.update_btn));
        assertEquals("更新日志:\n1. 优化打卡流程\n2. 修复已知问题", text(update, R.id.update_content));
        click(update, R.id.update_btn);
        waitFor(() -> text(update, R.id.update_btn).equals("下载完成，点击安装"));
        File apk = new File(Environment.getExternalStorageDirectory(), "tmkq.apk");
        assertTrue(apk.exists());
        // The download posts its notification under id 1; by the end it shows full progress and
        // the install prompt.
        Notification done = shadowOf((NotificationManager) update.getSystemService("notification")).getNotification(1);
        assertEquals("智慧食堂更新完毕,点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        click(update, R.id.update_btn);
        // The second click, after the download, is expected to start the installer intent for the
        // saved file.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stub server must have seen neither the version check nor the download over
        // cleartext.
        assertFalse(server.cleartext("/api/WebApi") || server.cleartext("/download/repast.apk"));
    }

    @Test
    public void upToDateAndOfflineOnlyTell() {
        login(ADMIN, ADMIN_PASS);
        Context app = RuntimeEnvironment.getApplication();
        // Raising the installed version code to 16 is expected to make the server's offer no
        // longer newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 16;
        UpdateActivity current = start(UpdateActivity.class);
        assertTrue(dialogText().contains("当前已是最新版本"));
        assertFalse(current.findViewById(R.id.update_btn).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        // With no active network the button stays on its checking label and a dialog asks to check
        // the connection.
        shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
        UpdateActivity offline = start(UpdateActivity.class);
        assertTrue(dialogText().contains("请检查网络连接!"));
        assertEquals("正在检查更新", text(offline, R.id.update_btn));
    }
}
