/*
 * Drives the newer main screen through its QR check-in, refused scans and head-photo upload, each
 * test starting from a real login with Bluetooth enabled. open brings the screen up and waits
 * until it has started a service, and scan answers the scanner activity the screen launched and
 * returns the text of the dialog that follows. Media answers image lookups so the gallery path of
 * the upload finds a real JPEG file. Both scan and the upload test reset the recorded dialogs
 * before delivering a result, so dialogText waits for the dialog that result causes and not an
 * older one.
 */
package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.miriria.repast.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;

import javax.imageio.ImageIO;

public class NewMainTest extends ScreenTest {
    /**
     * The first test scans this in lower case and then as written, and the second scan is refused
     * as a repeat, so the screen must treat both forms as the same code.
     */
    static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /** Logged in, Bluetooth on, the screen up with the beacon settings from the server. */
    static NewMainActivity open(String user, String pass) {
        login(user, pass);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NewMainActivity main = start(NewMainActivity.class);
        // Only peeks at the started service, leaving its intent for a caller such as
        // qrCheckInForTwoShowsInRecords to take with getNextStartedService and read its extras.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return main;
    }

    /** The scanner the screen opened answers with code (null: cancelled); the dialog that follows. */
    static String scan(NewMainActivity main, String code) {
        // Clears recorded dialogs first, so dialogText below waits for the dialog this result
        // causes rather than one already showing.
        ShadowDialog.reset();
        // getNextStartedActivity then consumes the scanner intent, so a later scan call waits for
        // a new launch.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent scanner = shadowOf(main).getNextStartedActivity();
        // A null code is delivered as a cancel with no data; any other code arrives as RESULT_OK
        // with the code in the SCAN_RESULT extra.
        shadowOf(main).receiveResult(scanner, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, code == null ? null : new Intent().putExtra("SCAN_RESULT", code));
        return dialogText();
    }

    /** The system's media store: a picked image's file. */
    public static class Media extends ContentProvider {
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Returns one row whose only value is path, whatever the URI, so the projection must name
         * exactly one column or MatrixCursor rejects the row.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Bundle call(String method, String path, Bundle extras) { // a scanned file keeps its file uri
            Bundle out = new Bundle();
            // Builds the file URI from the method argument path, not from the static field.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void qrCheckInForTwoShowsInRecords() {
        NewMainActivity main = open(ADMIN, ADMIN_PASS);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getIntExtra falls back to 0, so this also fails if the service was started without the
        // iBeaconRssi extra.
        assertEquals(-80, service.getIntExtra("iBeaconRssi", 0));
        click(main, R.id.main_add_id);
        AlertDialog people = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> number = new ArrayList<>();
        // The people-count field is found by its default text "1", and the first match is set to
        // 2.
        people.getWindow().getDecorView().findViewsWithText(number, "1", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) number.get(0)).setText("2");
        // Confirming the count is what starts the scanner that scan waits for.
        people.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(scan(main, UUID.toLowerCase()).contains("就餐签到成功"));
        // Dismissed so the records list underneath can be checked.
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = main.findViewById(R.id.list_view_id);
        // The list fills asynchronously and must then show exactly one row, the check-in just
        // made.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertEquals("2人", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.person_count_id)).getText().toString());
        // The same code scanned again, now in upper case, must be refused as already checked in.
        click(main, R.id.main_scan_id);
        assertTrue(scan(main, UUID).contains("已签到"));
    }

    @Test
    public void emptyRecordsAndRefusedScans() {
        NewMainActivity main = open(STAFF, STAFF_PASS);
        waitFor(() -> main.findViewById(R.id.tips_id).getVisibility() == View.VISIBLE);
        click(main, R.id.main_scan_id);
        // A cancelled scan (null code) shows the retry message.
        assertTrue(scan(main, null).contains("扫描失败，请重试"));
        click(main, R.id.main_scan_id);
        // A code that is not the expected one, here a web address, is refused as invalid.
        assertTrue(scan(main, "http://canteen.example/qr").contains("请扫描有效的二维码"));
    }

    @Test
    public void headPhotoFromGalleryOrCameraIsUploaded() throws Exception {
        login(ADMIN, ADMIN_PASS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Built through a controller instead of start so the screen can be recreated before the
        // camera result arrives.
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = screen.get();
        File photo = new File(main.getFilesDir(), "IMG_0001.jpg");
        // A real 640x480 JPEG is written so the upload has an image file to read.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Media.path = photo.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        click(main, R.id.main_person_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_dialog_photo_btn_id).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ShadowDialog.reset();
        // The picked URI resolves through Media.query to the photo file written above.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertTrue(dialogText().contains("上传成功"));

        // the camera writes the photo while the system recreates the screen
        click(main, R.id.main_person_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_dialog_photograph_btn_id).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo to the path the capture intent asked for, as a camera app would.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        screen.recreate();
        ShadowDialog.reset();
        // The result goes to the new instance with no data, so the output location must have
        // survived recreation for the upload to find the file.
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(dialogText().contains("上传成功"));
    }
}
