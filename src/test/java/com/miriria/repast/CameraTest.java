package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.ezvizuikit.open.EZUIPlayer;
import com.miriria.repast.activity.*;
import com.miriria.repast.base.Key;
import com.miriria.repast.bean.result.CameraListBean.DataBean.CameraList1Bean;
import com.miriria.repast.utils.ShaPreUtils;
import com.miriria.repast.ys.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CameraTest extends JobTest {

    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ShaPreUtils prefs() {
        return new ShaPreUtils(RuntimeEnvironment.getApplication(), "TMKQ_CONFIG");
    }

    /** The camera grid of a place, once the list has loaded. */
    static GridView place(CameraListActivity cams, int row) {
        ListView list = cams.findViewById(R.id.list_view_id);
        waitFor(() -> list.getAdapter().getCount() == 2);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.grid_view_id);
    }

    static <T extends android.app.Activity> T menu(VideoDemoActivity demo, int item, Class<T> screen) {
        ((ListView) demo.findViewById(R.id.list_item_id)).performItemClick(null, item, item);
        return follow(demo, screen);
    }

    @Test
    public void cameraListOpensPlayer() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        click(main, R.id.class_tv_id3);
        CameraListActivity cams = follow(main, CameraListActivity.class);
        GridView grid = place(cams, 0);
        View online = grid.getAdapter().getView(0, null, grid), offline = grid.getAdapter().getView(1, null, grid);
        assertEquals("一号餐厅", t((View) grid.getParent(), R.id.name));
        assertEquals("状态:在线", t(online, R.id.status_id));
        assertEquals("状态:离线", t(offline, R.id.status_id));
        grid.performItemClick(offline, 1, 1);
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(online, 0, 0);
        Intent play = shadowOf(cams).peekNextStartedActivity();
        assertEquals(prefs().getString(Key.AccessToken.name()), play.getStringExtra(Key.AccessToken.name()));
        assertEquals("D10000001", ((CameraList1Bean) play.getSerializableExtra(Key.Data.name())).getDeviceSerial());
        VideoPlayActivity video = follow(cams, VideoPlayActivity.class);
        View screen = video.getWindow().getDecorView();
        TextView url = (TextView) ((EZUIPlayer) video.findViewById(R.id.player_ui)).getChildAt(0);
        assertEquals("ezopen://open.ys7.com/D10000001/1.live", url.getText().toString());
        assertEquals("停止", t(screen, R.id.stop_id));
        click(video, R.id.stop_id);
        assertEquals("开始", t(screen, R.id.stop_id));
        click(video, R.id.live_hd_id);
        assertEquals("高清", t(screen, R.id.live_hd_id));
        assertEquals("ezopen://open.ys7.com/D10000001/1.hd.live", url.getText().toString());
        click(video, R.id.switch_id);
        assertEquals(0, video.getRequestedOrientation());
        click(video, R.id.back_btn_id);
        assertEquals(1, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        click(video, R.id.back_btn_id);
        assertTrue(video.isFinishing());
    }

    @Test
    public void permissionAndTokenCachedUntilItExpires() {
        MainActivity staff = login(STAFF, STAFF_PASS);
        click(staff, R.id.class_tv_id3);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(staff).peekNextStartedActivity());

        login(ADMIN, ADMIN_PASS);
        VideoDemoActivity demo = start(VideoDemoActivity.class);
        AccessTokenActivity page = menu(demo, 0, AccessTokenActivity.class);
        waitFor(() -> t(page.getWindow().getDecorView(), R.id.access_token_id).startsWith("AccessToken:at."));
        String token = prefs().getString(Key.AccessToken.name());
        click(page, R.id.copy_btn_id);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(token, ((ClipboardManager) page.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString());

        // Unexpired: the cached token is used without asking, even one the server does not take.
        prefs().putString(Key.AccessToken.name(), "at.cached");
        AccessTokenActivity cached = menu(demo, 0, AccessTokenActivity.class);
        assertTrue(t(cached.getWindow().getDecorView(), R.id.access_token_id).startsWith("AccessToken:at.cached\n"));
        menu(demo, 1, CameraListActivity.class);
        waitFor(() -> "获取列表失败".equals(ShadowToast.getTextOfLatestToast()));

        // Expired: a token is fetched again and the list loads with it.
        prefs().putLong(Key.Expires.name(), System.currentTimeMillis() - 1000);
        assertEquals(1, place(menu(demo, 1, CameraListActivity.class), 1).getAdapter().getCount());
        assertEquals(token, prefs().getString(Key.AccessToken.name()));
        assertTrue(prefs().getLong(Key.Expires.name()) > System.currentTimeMillis());
    }
}
