package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.miriria.repast.activity.FoodsInfoActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.fragment.BlankFragment2;
import com.miriria.repast.server.StubServer;
import com.miriria.repast.utils.RetrofitUtil;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.time.LocalDate;

/** The weekly menu tab (BlankFragment2) and dish details (FoodsInfoActivity). */
public class WeekMenuTest extends ScreenTest {

    /** Only Tuesday has dishes: 早餐 7 8 9, 午餐 3 6 9, 晚餐 1 4 7 (seed: member 1002 likes 1 and 5, 1001 likes 1). */
    @BeforeClass
    public static void startServer() {
        // This replaces the shared server with this seed. Day key 2 is Tuesday, and meal keys 1, 2
        // and 4 are tabs 0, 1 and 2.
        server = StubServer.start(seedWith("menu", JsonParser.parseString("{\"2\":{\"1\":[7,8,9],\"2\":[3,6,9],\"4\":[1,4,7]}}")));
    }

    private static String names(GridView g) {
        StringBuilder sb = new StringBuilder();
        // This reads the laid-out children, not the adapter, and joins the names with single
        // spaces: "a b c".
        for (int i = 0; i < g.getChildCount(); i++) sb.append(((TextView) g.getChildAt(i).findViewById(R.id.name_id)).getText()).append(' ');
        return sb.toString().trim();
    }

    private static boolean liked(ImageView v) {
        // A dish counts as liked only when its image was created from the praises drawable.
        return shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.praises;
    }

    private static boolean liked(GridView g, int i) {
        return liked((ImageView) g.getChildAt(i).findViewById(R.id.dianzans));
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting means the next wait needs a new toast, even one with the same text.
        ShadowToast.reset();
    }

    /** Waits until the app's requests are answered and their callbacks have run, so no late reply overwrites a newer one. */
    private static void settle() {
        // This is the dispatcher of the client the app itself uses. The looper is idled afterwards
        // so that callbacks posted to the main thread also run.
        Dispatcher d = ((OkHttpClient) RetrofitUtil.newInstance().getRetrofit().callFactory()).dispatcher();
        waitFor(() -> d.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu tab with Tuesday's meal (tab 0 早餐, 1 午餐, 2 晚餐) freshly loaded from the server. */
    private static GridView tuesday(MainActivity main, int meal, String dishes) {
        click(main, R.id.id_tab_find);
        View page = page(main, BlankFragment2.class);
        GridView days = page.findViewById(R.id.grid_view_id1), foods = page.findViewById(R.id.grid_view_id2);
        TabLayout meals = page.findViewById(R.id.top_tabs);
        // A different tab is selected first, so that selecting the meal is a real change and
        // reloads the dishes. Reselecting a selected tab only reports a reselection.
        meals.getTabAt(meal == 0 ? 1 : 0).select();
        settle();
        // Cells run from Monday at 0, so cell 1 is Tuesday.
        days.performItemClick(days.getChildAt(1), 1, 1);
        settle();
        meals.getTabAt(meal).select();
        settle();
        waitFor(() -> names(foods).equals(dishes));
        return foods;
    }

    @Test
    public void weekMenuByDayAndMealWithLikes() {
        MainActivity main = login(STAFF, STAFF_PASS);
        GridView foods = tuesday(main, 0, "小米粥 鲜肉包子 番茄蛋汤");
        foods = tuesday(main, 2, "红烧肉 蒜蓉西兰花 小米粥");
        // Dinner dish 0 is id 1, which the seed marks as liked.
        assertTrue(liked(foods, 0));
        assertFalse(liked(foods, 1));
        assertEquals("咸鲜 酱香", ((TextView) foods.getChildAt(0).findViewById(R.id.kouwei)).getText().toString());

        // This likes dish 4 and then takes back the like on dish 1.
        foods.getChildAt(1).findViewById(R.id.dianzans).performClick();
        toast("点赞成功");
        foods.getChildAt(0).findViewById(R.id.dianzans).performClick();
        toast("成功取消");
        // reloaded from the server: the like and the unlike were stored for this member
        GridView again = tuesday(main, 2, "红烧肉 蒜蓉西兰花 小米粥");
        assertFalse(liked(again, 0));
        assertTrue(liked(again, 1));

        // a day without dishes shows the hint and an empty grid
        View page = page(main, BlankFragment2.class);
        GridView days = page.findViewById(R.id.grid_view_id1);
        // The hint stays hidden while Tuesday has dishes.
        assertFalse(page.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
        // Cell 2 is Wednesday, which has no dishes.
        days.performItemClick(days.getChildAt(2), 2, 2);
        waitFor(() -> page.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
        assertEquals(0, ((GridView) page.findViewById(R.id.grid_view_id2)).getAdapter().getCount());

        // back on the page, today's cell is the one marked
        click(main, R.id.id_tab_main);
        click(main, R.id.id_tab_find);
        // getValue gives Monday as 1, so today's cell is at index value - 1. The result depends on
        // the day the test runs.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(main.getResources().getColor(R.color.days), ((ColorDrawable) days.getChildAt(today).findViewById(R.id.name_id).getBackground()).getColor());
    }

    @Test
    public void dishDetailsWithLikeToggle() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        GridView foods = tuesday(main, 1, "清蒸鲈鱼 醋溜土豆丝 番茄蛋汤");
        foods.getChildAt(0).findViewById(R.id.food_img).performClick();
        FoodsInfoActivity info = follow(main, FoodsInfoActivity.class);
        TextView name = info.findViewById(R.id.name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("清蒸鲈鱼", name.getText().toString());
        assertEquals("厨师：李师傅", ((TextView) info.findViewById(R.id.chef)).getText().toString());
        assertEquals("鲜活鲈鱼清蒸，口感细嫩。", ((TextView) info.findViewById(R.id.details)).getText().toString());
        GridView labels = info.findViewById(R.id.gridView1);
        assertEquals(2, labels.getAdapter().getCount());
        assertEquals("清淡", labels.getAdapter().getItem(0));
        assertEquals("鲜", labels.getAdapter().getItem(1));
        ImageView like = info.findViewById(R.id.dianzan);
        // Lunch dish 0 is id 3, which the seed does not mark as liked for 1001.
        assertFalse(liked(like));

        click(info, R.id.dianzan);
        toast("点赞成功");
        assertTrue(liked(like));
        // opened again, the dish shows the stored like; a second tap takes it back
        FoodsInfoActivity again = start(FoodsInfoActivity.class, info.getIntent());
        ImageView like2 = again.findViewById(R.id.dianzan);
        waitFor(() -> liked(like2));
        click(again, R.id.dianzan);
        toast("成功取消");
        assertFalse(liked(like2));
        FoodsInfoActivity third = start(FoodsInfoActivity.class, info.getIntent());
        TextView name3 = third.findViewById(R.id.name);
        // The name is waited for so that the like icon is read after the dish has loaded.
        waitFor(() -> name3.getText().length() > 0);
        assertFalse(liked((ImageView) third.findViewById(R.id.dianzan)));
        // the backend down behind its gateway: the screen says so instead of crashing
        server.gateway(HttpURLConnection.HTTP_BAD_GATEWAY);
        try {
            start(FoodsInfoActivity.class, info.getIntent());
            toast("服务器异常");
        } finally {
            server.gateway(0);
        }
    }

    @Test
    public void menuAfterLeavingOrWithServerDown() {
        MainActivity main = login(STAFF, STAFF_PASS);
        // the menu tab is opened and the app closed before its reply comes
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        left.get().findViewById(R.id.id_tab_find).performClick();
        left.pause().stop().destroy();
        settle();
        // the server out of reach: another day's dishes give way to a message, not the old ones
        GridView foods = tuesday(main, 0, "小米粥 鲜肉包子 番茄蛋汤");
        GridView days = page(main, BlankFragment2.class).findViewById(R.id.grid_view_id1);
        // The finally block restarts the seeded server for later tests.
        server.stop();
        try {
            days.performItemClick(days.getChildAt(2), 2, 2);
            toast(main.getString(R.string.app_error));
            // The old dishes must be cleared, not kept on screen.
            waitFor(() -> foods.getChildCount() == 0);
        } finally {
            startServer();
        }
    }
}
