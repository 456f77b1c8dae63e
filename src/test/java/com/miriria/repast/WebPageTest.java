package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.miriria.repast.activity.*;
import com.miriria.repast.base.JsObj;
import com.miriria.repast.fragment.*;
import com.miriria.repast.model.MyListBean;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.web.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

public class WebPageTest extends JobTest {

    static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.web_view_id);
    }

    static String loaded(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TMKQ_CONFIG", 0).getString("TOKEN", null);
    }

    /** A link the WebView hands to its client (both of its callbacks). */
    static String route(CommonWebViewActivity page, String url) {
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        boolean own = client.shouldOverrideUrlLoading(web(page), url);
        String first = own ? shadowOf(page).getNextStartedActivity().getStringExtra("url") : null;
        assertEquals(own, client.shouldOverrideUrlLoading(web(page), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        assertEquals(first, own ? shadowOf(page).getNextStartedActivity().getStringExtra("url") : null);
        return first;
    }

    @Test
    public void pageGetsLoginBridgeTitleAndRoutes() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        IntentUtil.startActivityUrl(main, "http://app.example/Dinner/MyExpertBook/Index");
        CommonWebViewActivity page = follow(main, CommonWebViewActivity.class);
        assertEquals("http://app.example/Dinner/MyExpertBook/Index?uid=1001&token=" + token(), loaded(page));
        JsObj device = (JsObj) shadowOf(web(page)).getJavascriptInterface("Device");
        assertEquals("{\"Uid\":1001,\"UName\":\"13800000001\",\"DeptId\":11}", device.getUserInfo());
        device.setTitle("我的专家预约");
        waitFor(() -> t(page, R.id.title_id).equals("我的专家预约"));
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "专家预约");
        assertEquals("专家预约", t(page, R.id.title_id));

        assertEquals("http://repast.example/Dinner/MyExpertBook/Info?Id=12", route(page, "http://app.example/Dinner/MyExpertBook/Info?Id=12&uid=1001"));
        assertNull(route(page, "http://app.example/Dinner/MyExpertBook/List?page=2"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_id).getVisibility());
        click(page, R.id.btn_id);
        CommonWebViewActivity add = follow(page, CommonWebViewActivity.class);
        assertEquals("http://app.example/Dinner/MyExpertBook/addbook?uid=1001&token=" + token(), loaded(add));
        assertEquals(View.GONE, add.findViewById(R.id.btn_id).getVisibility());
    }

    @Test
    public void routesRelativeUrlsAndBlockedHosts() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        IntentUtil.startActivityUrl(main, "/Dinner/FeedBack/Index?from=app");
        CommonWebViewActivity page = follow(main, CommonWebViewActivity.class);
        assertEquals("http://app.example/Dinner/FeedBack/Index?from=app&uid=1001&token=" + token(), loaded(page));
        String[][] routes = {
                {"http://app.example/Dinner/cookbook/Info?Id=5&w=1", "http://repast.example/Dinner/cookbook/Info?Id=5"},
                {"http://app.example/Dinner/Booking/addIndex?d=1", "http://repast.example/Dinner/Booking/addIndex"},
                {"http://app.example/Dinner/MyOrder/Info?oid=77", "http://repast.example/Dinner/MyOrder/Info?oid=77"},
                {"http://app.example/Dinner/MyExpertBook/Edit?id=9", "http://repast.example/Dinner/MyExpertBook/Edit?Id=9"},
                {"http://app.example/Dinner/FeedBack/Info?Id=3", "http://repast.example/Dinner/FeedBack/Info?Id=3"},
                {"http://canteen.example/Dinner/Ingred/index?t=2", "http://canteen.example/Dinner/Ingred/index?t=2"},
                {"http://canteen.example/Dinner/takeoutcookbook/info?id=4", "http://canteen.example/Dinner/takeoutcookbook/info?id=4"}};
        for (String[] r : routes) assertEquals(r[1], route(page, r[0]));
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        assertNotNull(client.shouldInterceptRequest(web(page), "http://cpro.baidustatic.com/cpro/ui/c.js"));
        assertNull(client.shouldInterceptRequest(web(page), "http://app.example/js/app.js"));
        assertFalse(page.isFinishing());
        assertEquals("http://repast.example/Dinner/Booking/success?oid=31", route(page, "http://app.example/Dinner/Booking/success?oid=31"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void statisticsTabsSwitchPages() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        GridView grid = page(main, BlankFragment4.class).findViewById(R.id.grid_view_id1s);
        int at = 0;
        while (!((MyListBean) grid.getAdapter().getItem(at)).getTitle().equals("数据统计")) at++;
        grid.performItemClick(null, at, at);
        DataStatisticsActivity stats = follow(main, DataStatisticsActivity.class);
        assertEquals("采购支出", t(stats, R.id.title_id));
        assertTrue(loaded(stats), loaded(stats).startsWith("http://app.example/Dinner/CGZC/Index?uid=1001&"));
        assertTrue(loaded(stats).endsWith("&token=" + token()));
        String[][] tabs = {{"食材消耗", "/Dinner/SCXH/Index?"}, {"口味喜好", "/Dinner/FoodGood/Index?"}, {"菜品点赞", "/Dinner/FoodGood/DianZan?"}};
        for (String[] tab : tabs) {
            click(stats, R.id.btn2);
            assertEquals(tab[0], t(stats, R.id.title_id));
            assertTrue(loaded(stats).contains(tab[1]));
        }
        click(stats, R.id.btn3);
        assertEquals("食材消耗", t(stats, R.id.title_id));

        MainActivity staff = login(STAFF, STAFF_PASS);
        ((GridView) page(staff, BlankFragment4.class).findViewById(R.id.grid_view_id1s)).performItemClick(null, at, at);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(staff).peekNextStartedActivity());
    }

    @Test
    public void orderFoodPagesHelpAndRecordScreens() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        OrderFoodActivity order = start(OrderFoodActivity.class);
        click(order, R.id.image1_id);
        assertEquals("http://canteen.example/Dinner/takeoutcookbook/index", loaded(follow(order, CommonWebViewActivity.class)));
        click(order, R.id.image2_id);
        assertEquals("http://canteen.example/Dinner/MyExpertBook/addbook", loaded(follow(order, CommonWebViewActivity.class)));
        BlankFragment3 tab = new BlankFragment3();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.image2_id).performClick();
        assertEquals("http://canteen.example/Dinner/MyExpertBook/addbook", loaded(follow(main, CommonWebViewActivity.class)));
        HelpActivity help = start(HelpActivity.class);
        assertTrue(t(help, R.id.help_text_id).startsWith("使用说明\n\n1. 登录"));
        ReservationrecordActivity record = start(ReservationrecordActivity.class);
        click(record, R.id.back_btn_id2);
        assertTrue(record.isFinishing());

        MainActivity staff = login(STAFF, STAFF_PASS);
        OrderFoodActivity refused = start(OrderFoodActivity.class);
        click(refused, R.id.image2_id);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        BlankFragment3 staffTab = new BlankFragment3();
        staff.getSupportFragmentManager().beginTransaction().add(android.R.id.content, staffTab).commitNow();
        staffTab.getView().findViewById(R.id.image1_id).performClick();
        assertEquals("http://canteen.example/Dinner/takeoutcookbook/index", shadowOf(staff).getNextStartedActivity().getStringExtra("url"));
        staffTab.getView().findViewById(R.id.image2_id).performClick();
        assertNull(shadowOf(staff).peekNextStartedActivity());
        assertNull(shadowOf(refused).peekNextStartedActivity());
    }
}
