/*
 * Tests login (LoginActivity) and company registration (RegActivity). Local checks are asserted
 * from the toast right after each click, in the order the screen checks its fields. Server answers
 * are read from a dialog once the login button is enabled again. The first test checks every value
 * the app saves to the "TMKQ_CONFIG" preferences and to its database after a login. The
 * registration tests register a company, log in with the unit code the server gave it, and check
 * that a taken company name is refused.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.RegActivity;
import com.miriria.repast.base.App;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.model.ToolBean;
import com.miriria.repast.utils.ShaPreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in (LoginActivity) and register a company (RegActivity, from the login screen). */
public class LoginTest extends ScreenTest {

    /**
     * The same preference file the app writes at login, opened on the test application.
     */
    private static ShaPreUtils prefs() {
        return new ShaPreUtils(RuntimeEnvironment.getApplication(), "TMKQ_CONFIG");
    }

    /** Types the three fields, taps login and returns the dialog the answer shows (then closes it). */
    private static String loginAnswer(LoginActivity a, String user, String pass, String code) {
        type(a, R.id.login_user_id, user);
        type(a, R.id.login_pass_id, pass);
        type(a, R.id.login_code_id, code);
        click(a, R.id.login_btn_id);
        // The button being enabled again marks the end of the request; the dialog text is read
        // only after that.
        waitFor(() -> a.findViewById(R.id.login_btn_id).isEnabled());
        String text = dialogText();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    private static RegActivity openReg() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.reg_btn_id);
        return follow(login, RegActivity.class);
    }

    private static void fillReg(RegActivity r, String... v) {
        // The six field ids, in the order v must follow; the loop stops at ids.length, so the
        // seven-entry rows below can pass their expected toast as a seventh value that is ignored.
        int[] ids = {R.id.reg_com_name_id, R.id.reg_link_name_id, R.id.reg_phone_id, R.id.reg_email_id, R.id.reg_pass_id, R.id.reg_config_pass};
        for (int i = 0; i < ids.length; i++) type(r, ids[i], v[i]);
        click(r, R.id.reg_btn);
    }

    @Test
    public void loginStoresSessionAndOpensMain() {
        login(ADMIN, ADMIN_PASS);
        ShaPreUtils p = prefs();
        // The admin session: uid 1001, department 11, a comma-joined permission list with a
        // trailing comma, and FOOD_DATA stored as a long.
        assertEquals(ADMIN, p.getString(ShaPreField.USER_NAME.name()));
        assertEquals(CODE, p.getString(ShaPreField.UNIT_CODE.name()));
        assertEquals(1001, p.getInt(ShaPreField.UID.name()));
        assertFalse(p.getString(ShaPreField.TOKEN.name()).isEmpty());
        assertEquals(11, p.getInt(ShaPreField.DEP_ID.name()));
        assertEquals("camera,foodmange,visitors,expertbook,tongji,", p.getString(ShaPreField.PERMISS.name()));
        assertEquals(1, p.getInt(ShaPreField.THEME.name()));
        assertEquals("职工餐厅", p.getString("CANTEEN_NAME"));
        assertEquals(3, p.getLong("FOOD_DATA"));
        // The first tool row saved in the app's database at login.
        ToolBean tool = ((App) RuntimeEnvironment.getApplication()).getDaoSession().getToolBeanDao().loadAll().get(0);
        assertEquals("takeout 外卖预订 http://canteen.example/Dinner/takeoutcookbook/index",
                tool.getKeyname() + " " + tool.getName() + " " + tool.getHref());
    }

    @Test
    public void loginChecksInputInOrder() {
        LoginActivity a = start(LoginActivity.class);
        // Each row fills one field more than the row before, so each toast is the first check that
        // fails: "12800000001" has eleven digits but is still refused as a phone number, and
        // "1000" fails the five-digit unit code rule.
        String[][] cases = {
                {"", "", "", "请输入手机号"},
                {"12800000001", "", "", "请输入正确的手机号"},
                {ADMIN, "", "", "请输入密码"},
                {ADMIN, ADMIN_PASS, "", "请输入单位代码"},
                {ADMIN, ADMIN_PASS, "1000", "单位代码为5位数字"},
        };
        for (String[] c : cases) {
            type(a, R.id.login_user_id, c[0]);
            type(a, R.id.login_pass_id, c[1]);
            type(a, R.id.login_code_id, c[2]);
            click(a, R.id.login_btn_id);
            // Read straight after the click with no wait, so these checks run before any request.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No dialog and no started activity show that no attempt reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void loginShowsServerErrorsAndUnknownUserClearsToken() {
        LoginActivity a = start(LoginActivity.class);
        assertTrue(loginAnswer(a, ADMIN, "000000", CODE).contains("密码错误"));        // 54001 read from ErrorCode.xml
        assertTrue(loginAnswer(a, ADMIN, ADMIN_PASS, "99999").contains("单位代码不存在")); // the server's message
        // A stale token is saved first so the next line can show that an unknown-user answer
        // clears it to "".
        prefs().putString(ShaPreField.TOKEN.name(), "stale");
        assertTrue(loginAnswer(a, "13900000009", ADMIN_PASS, CODE).contains("用户名错误")); // 54000
        assertEquals("", prefs().getString(ShaPreField.TOKEN.name()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerCompanyThenItsAdminLogsIn() {
        RegActivity reg = openReg();
        fillReg(reg, "新食堂有限公司", "王五", "13900000003", "wangwu@canteen.example", "abc123", "abc123");
        assertTrue(dialogText().contains("注册成功"));
        assertFalse(server.cleartext("/api/Company"));
        int code = server.comCode("新食堂有限公司");

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user_id, "13900000003");
        type(login, R.id.login_pass_id, "abc123");
        type(login, R.id.login_code_id, String.valueOf(code));
        click(login, R.id.login_btn_id);
        follow(login, MainActivity.class);
        assertEquals(String.valueOf(code), prefs().getString(ShaPreField.UNIT_CODE.name()));
    }

    @Test
    public void registerChecksInputThenRefusesTakenName() {
        RegActivity reg = openReg();
        String[][] cases = {
                {"", "", "", "", "", "", "公司名称不能为空"},
                {"甲公司", "", "", "", "", "", "联系人不能为空"},
                {"甲公司", "赵六", "", "", "", "", "电话不能为空"},
                {"甲公司", "赵六", "13900000004", "", "", "", "邮箱不能为空"},
                {"甲公司", "赵六", "13900000004", "zhao@", "", "", "请输入正确的邮箱"},
                {"甲公司", "赵六", "13900000004", "zhao@canteen.example", "", "", "密码不能为空"},
                {"甲公司", "赵六", "13900000004", "zhao@canteen.example", "p1", "p2", "确认密码错误"},
        };
        for (String[] c : cases) {
            fillReg(reg, c);
            assertEquals(c[6], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Passes every local check, so the refusal comes from the server, because the name is
        // already taken.
        fillReg(reg, "米瑞亚科技有限公司", "赵六", "13900000004", "zhao@canteen.example", "p1", "p1");
        assertTrue(dialogText().contains("公司名称已存在"));
        // "甲公司" was never registered, because every earlier row failed validation locally.
        assertEquals(0, server.comCode("甲公司"));
        assertFalse(reg.isFinishing());
    }
}
