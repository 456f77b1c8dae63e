/*
 * Covers the feedback screens and the takeout page as a staff member. The main test first finds
 * "my feedback" empty. It then submits feedback with two labels and two photos, one from the
 * camera and one from the gallery. MediaStoreProvider answers the app's media store calls, passing
 * paths between test and app through two static fields. The test then checks that the feedback
 * lists it with the photos the image host serves back, byte for byte, in Base64, and finally shows
 * a reply recorded on the server. The other two tests check the taste survey rows and that the
 * takeout screen loads both pictures and opens its page in the web view.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.activity.FanKuiActivity;
import com.miriria.repast.activity.FeedbackActivity;
import com.miriria.repast.activity.FoodGoodActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.TakeoutActivity;
import com.miriria.repast.fragment.BlankFragment4;
import com.miriria.repast.model.MyListBean;
import com.miriria.repast.web.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;

import javax.imageio.ImageIO;

/** Feedback (FeedbackActivity), my feedback (FanKuiActivity), taste survey (FoodGoodActivity), takeout (TakeoutActivity). */
public class FeedbackTest extends ScreenTest {

    /**
     * Waits for this exact text and then clears the shadow, so a later call cannot match the same
     * toast again.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A picture the camera or the gallery leaves on the device, one colour a file. */
    private static String photo(File file, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        // The camera path and the cache DCIM folder may not exist yet, so the parent folders are
        // made before writing.
        file.getParentFile().mkdirs();
        ImageIO.write(img, "png", file);
        // Returns the Base64 of the bytes actually written, for comparison with what the image
        // host serves.
        return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
    }

    /** The profile tab's "我的反馈" cell. */
    private static FanKuiActivity myFeedback(MainActivity main) {
        // Finds the cell by its title rather than by position, then clicks it using its adapter
        // position.
        click(main, R.id.id_tab_my);
        GridView grid = page(main, BlankFragment4.class).findViewById(R.id.grid_view_id1s);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("我的反馈".equals(((MyListBean) grid.getAdapter().getItem(i)).getTitle())) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        return follow(main, FanKuiActivity.class);
    }

    private static String served(String path) throws Exception {
        // The adapter items are paths appended to the image host; the bytes are Base64-encoded so
        // they compare directly with photo's result.
        try (InputStream in = new URL("http://img.example" + path).openStream()) {
            return Base64.getEncoder().encodeToString(in.readAllBytes());
        }
    }

    /** The device's media store: a picked image's DATA column, and the scan that turns the camera's file Uri into a content Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself: the test sets picked
         * before the gallery result and reads scanned after the camera intent has started.
         */
        static String picked, scanned;
        public boolean onCreate() { return true; }
        /**
         * Every query gets a single row holding picked, whatever the Uri or selection;
         * MatrixCursor.addRow needs the value count to match cols, so this only works for
         * one-column projections such as DATA.
         */
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{picked});
            return c;
        }
        /**
         * arg is taken as the camera file's path, which the test opens as a File; the reply
         * carries a content Uri ending in "1" under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return b;
        }
        public String getType(Uri u) { return "image/png"; }
        /**
         * Writes are accepted and ignored.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void feedbackWithLabelsAndPhotosShowsInMyFeedback() throws Exception {
        // Registered before login so that any media store call the app makes reaches this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity main = login(STAFF, STAFF_PASS);
        myFeedback(main);
        toast("暂无数据");

        click(main, R.id.id_tab_main);
        click(main, R.id.class_tv_id2);
        FeedbackActivity fb = follow(main, FeedbackActivity.class);
        GridView labels = fb.findViewById(R.id.grid_view_id);
        // Four labels are served, and the one at index 2 is "服务".
        waitFor(() -> labels.getChildCount() == 4);
        assertEquals("服务", text(labels.getChildAt(2), R.id.name_id));
        click(fb, R.id.surebtn);
        // Submitting with no details text is refused before any photo is checked.
        toast("请填写反馈内容");

        // Labels 0 and 2 are picked; the list later shows them as "口味,服务", joined by a comma in
        // index order.
        labels.performItemClick(labels.getChildAt(0), 0, 0);
        labels.performItemClick(labels.getChildAt(2), 2, 2);
        type(fb, R.id.details_id, "汤有点咸");
        // a photo from the camera: it writes the file named in EXTRA_OUTPUT (through the media store)
        click(fb, R.id.add_img_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_dialog_photograph_btn_id).performClick();
        IntentForResult shot = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The file is written after the capture intent starts but before its result returns, at
        // the path the app gave the media store call, so it exists when the app reads it; the
        // result data is null because the camera writes to EXTRA_OUTPUT.
        String first = photo(new File(MediaStoreProvider.scanned), 0xff0000);
        shadowOf(fb).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // a photo from the gallery: a media content Uri whose DATA column names the file
        File picked = new File(fb.getCacheDir(), "DCIM/gallery.png");
        String second = photo(picked, 0x00ff00);
        // Set before the pick result arrives, because the app looks up the Uri's DATA column while
        // handling that result.
        MediaStoreProvider.picked = picked.getPath();
        click(fb, R.id.add_img_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_dialog_photo_btn_id).performClick();
        IntentForResult pick = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(fb).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertEquals(3, ((LinearLayout) fb.findViewById(R.id.img_container_id)).getChildCount());

        click(fb, R.id.surebtn);
        toast("提交成功");
        // A successful submit closes the feedback screen.
        assertTrue(fb.isFinishing());

        // my feedback lists it with its labels, text, date, photos (as the server stored them) and, later, the reply
        FanKuiActivity mine = myFeedback(main);
        ListView list = mine.findViewById(R.id.list_view_id);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("口味,服务", text(row, R.id.biaoqian));
        assertEquals("汤有点咸", text(row, R.id.yuanyin));
        // The row date is the submission day.
        assertEquals(LocalDate.now().toString(), text(row, R.id.time));
        // No reply has been recorded yet.
        assertEquals("暂无信息", text(row, R.id.huifu));
        GridView photos = row.findViewById(R.id.grid_view_id);
        assertEquals(2, photos.getAdapter().getCount());
        // the parts go in the order of the activity's HashMap, not the order picked
        String both = served((String) photos.getAdapter().getItem(0)) + served((String) photos.getAdapter().getItem(1));
        assertTrue(both.equals(first + second) || both.equals(second + first));

        server.reply("汤有点咸", "已通知后厨调整");
        // Reopening the screen fetches the list again, now with the reply the server recorded.
        ListView again = myFeedback(main).findViewById(R.id.list_view_id);
        waitFor(() -> again.getChildCount() == 1);
        assertEquals("已通知后厨调整", text(again.getChildAt(0), R.id.huifu));
    }

    @Test
    public void tasteSurveyListsLikedDishes() {
        MainActivity main = login(STAFF, STAFF_PASS);
        click(main, R.id.class_tv_id4);
        FoodGoodActivity survey = follow(main, FoodGoodActivity.class);
        ListView list = survey.findViewById(R.id.list_view_id);
        // Two liked dishes are served, in this order.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("麻婆豆腐", text(list.getChildAt(0), R.id.food_name_id));
        // The time is shown exactly as the server sends it, with seconds.
        assertEquals("2024-03-06 18:05:00", text(list.getChildAt(0), R.id.time));
        // The like count is shown with the "人点赞" suffix.
        assertEquals("1人点赞", text(list.getChildAt(0), R.id.good_num_id));
        assertEquals("红烧肉", text(list.getChildAt(1), R.id.food_name_id));
        assertEquals("2人点赞", text(list.getChildAt(1), R.id.good_num_id));
    }

    @Test
    public void takeoutShowsImagesAndOpensTakeoutPage() {
        MainActivity main = login(STAFF, STAFF_PASS);
        click(main, R.id.class_tv_id1);
        TakeoutActivity takeout = follow(main, TakeoutActivity.class);
        ImageView ad = takeout.findViewById(R.id.guanggao), recipes = takeout.findViewById(R.id.sqcord);
        // the served pictures replace the placeholder (a failed load shows empty_bg again)
        waitFor(() -> shadowOf(ad.getDrawable()).getCreatedFromResId() == -1 && shadowOf(recipes.getDrawable()).getCreatedFromResId() == -1);
        click(takeout, R.id.waimai);
        CommonWebViewActivity web = follow(takeout, CommonWebViewActivity.class);
        // The web view must have loaded this exact URL.
        assertEquals("http://server.example/Dinner/takeoutcookbook/index",
                shadowOf((WebView) web.findViewById(R.id.web_view_id)).getLastLoadedUrl());
        assertNotEquals(View.VISIBLE, web.findViewById(R.id.btn_id).getVisibility());
    }
}
