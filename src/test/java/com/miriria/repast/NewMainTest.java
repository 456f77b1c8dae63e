package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.miriria.repast.activity.*;
import com.miriria.repast.bean.result.MemberInfoV2Bean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.RetrofitUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

public class NewMainTest extends JobTest {
    static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /** Logged in, Bluetooth on, the screen up with its beacon settings from the server. */
    static NewMainActivity open() {
        login(ADMIN, ADMIN_PASS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NewMainActivity main = start(NewMainActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return main;
    }

    /** The scanner opened by the screen answers with code (null: cancelled). */
    static String scan(NewMainActivity main, String code) {
        ShadowDialog.reset();
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra("SCAN_RESULT", code));
        return dialogText();
    }

    @Test
    public void qrCheckInForTwoShowsInRecords() {
        NewMainActivity main = open();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1, service.getIntExtra("iBeaconDeviceCount", 0));
        assertEquals(-80, service.getIntExtra("iBeaconRssi", 0));
        waitFor(() -> main.findViewById(R.id.tips_id).getVisibility() == View.VISIBLE);

        click(main, R.id.main_add_id);
        AlertDialog people = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> number = new ArrayList<>();
        people.getWindow().getDecorView().findViewsWithText(number, "1", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) number.get(0)).setText("2");
        people.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(scan(main, UUID.toLowerCase()).contains("就餐签到成功"));
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = main.findViewById(R.id.list_view_id);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), ((TextView) row.findViewById(R.id.date_id)).getText().toString());
        assertEquals("2人", ((TextView) row.findViewById(R.id.person_count_id)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tips_id).getVisibility());
    }

    @Test
    public void scanRefusalsAndRepeat() {
        NewMainActivity main = open();
        click(main, R.id.main_scan_id);
        assertTrue(scan(main, null).contains("扫描失败，请重试"));
        click(main, R.id.main_scan_id);
        assertTrue(scan(main, "http://example.invalid/qr").contains("请扫描有效的二维码"));
        click(main, R.id.main_scan_id);
        assertTrue(scan(main, UUID).contains("就餐签到成功"));
        click(main, R.id.main_scan_id);
        assertTrue(scan(main, UUID).contains("已签到"));
    }

    @Test
    public void headPhotoFromCameraIsUploaded() throws Exception {
        NewMainActivity main = open();
        click(main, R.id.main_person_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_dialog_photograph_btn_id).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShadowDialog.reset();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(dialogText().contains("上传成功"));
        assertNotNull(((ImageView) main.findViewById(R.id.main_person_id)).getDrawable());

        Map<String, Object> q = new HashMap<>();
        q.put("mid", 1001);
        q.put("Token", RuntimeEnvironment.getApplication().getSharedPreferences("TMKQ_CONFIG", 0).getString("TOKEN", ""));
        MemberInfoV2Bean info = RetrofitUtil.newInstance().getRetrofit().create(TmApiService.class).MemberInfoV2(q).execute().body();
        String head = info.getData().getHeadPoto();
        assertTrue(head, head.startsWith("/upload/head/1001_"));
        assertTrue(new URL("http://img.example" + head).openStream().readAllBytes().length > 0);
    }
}
