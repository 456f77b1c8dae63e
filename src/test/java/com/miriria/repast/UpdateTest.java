package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.*;

import com.miriria.repast.activity.UpdateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

public class UpdateTest extends JobTest {

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        login(ADMIN, ADMIN_PASS);
        UpdateActivity update = start(UpdateActivity.class);
        Button button = update.findViewById(R.id.update_btn);
        assertEquals("v1.0.0", ((TextView) update.findViewById(R.id.current_version_name)).getText().toString());
        waitFor(button::isEnabled);
        assertEquals("点击更新", button.getText().toString());
        assertEquals("更新日志:\n1. 优化打卡流程\n2. 修复已知问题", ((TextView) update.findViewById(R.id.update_content)).getText().toString());

        click(update, R.id.update_btn);
        waitFor(() -> button.getText().toString().equals("下载完成，点击安装"));
        File apk = new File(Environment.getExternalStorageDirectory(), "tmkq.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8").startsWith("1.1.0 (16)"));
        }
        NotificationManager nm = (NotificationManager) update.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("智慧食堂更新完毕,点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        click(update, R.id.update_btn);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void upToDateAndOfflineOnlyTell() {
        login(ADMIN, ADMIN_PASS);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 16;
        UpdateActivity current = start(UpdateActivity.class);
        assertTrue(dialogText().contains("当前已是最新版本"));
        assertFalse(current.findViewById(R.id.update_btn).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UpdateActivity offline = start(UpdateActivity.class);
        assertTrue(dialogText().contains("请检查网络连接!"));
        assertEquals("正在检查更新", ((Button) offline.findViewById(R.id.update_btn)).getText().toString());
    }
}
