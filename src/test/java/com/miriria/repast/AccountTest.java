/*
 * Drives the account screens end to end. Each test logs in, opens personal info from the profile
 * view, and opens an editor from its list. It first checks the local toast for each invalid form,
 * then the server's dialog answers, and ends by logging in with the changed value.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.ModificMobileActivity;
import com.miriria.repast.activity.ModificPassActivity;
import com.miriria.repast.activity.PersonInfoActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.utils.ShaPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;

/** Changes the stored mobile (STAFF) and password (ADMIN): each test keeps to its own member. */
public class AccountTest extends ScreenTest {

    private static PersonInfoActivity personInfo(MainActivity main) {
        // The click on the profile's person-info entry must start PersonInfoActivity, which follow
        // returns.
        ProfileTest.profile(main).findViewById(R.id.person_info_id).performClick();
        return follow(main, PersonInfoActivity.class);
    }

    private static void waitDialog(String text) {
        // Server answers come back asynchronously, so the test polls until the dialog text
        // contains the message.
        waitFor(() -> dialogText().contains(text));
    }

    private static String toastAfterOk(android.app.Activity a) {
        // The reset makes getTextOfLatestToast report only a toast raised by this click, or null
        // if it raises none.
        ShadowToast.reset();
        click(a, R.id.ok_btn_id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changeMobileRefusesOneInUseThenLogsOut() {
        MainActivity main = login(STAFF, STAFF_PASS);
        PersonInfoActivity info = personInfo(main);
        ListView list = info.findViewById(R.id.list_view_id);
        // Position 2 is expected to open ModificMobileActivity. The clicked view may be null.
        list.performItemClick(null, 2, 2);
        ModificMobileActivity edit = follow(info, ModificMobileActivity.class);

        assertEquals("请输入电话号码", toastAfterOk(edit));
        type(edit, R.id.mobile_id, "12345");
        assertEquals("请输入正确的电话号码", toastAfterOk(edit));
        // ADMIN is itself a registered mobile, so the server must refuse it as "already in use".
        type(edit, R.id.mobile_id, ADMIN);
        click(edit, R.id.ok_btn_id);
        waitDialog("该手机号已被使用");
        ShadowDialog.getLatestDialog().dismiss();

        type(edit, R.id.mobile_id, "13900000009");
        // Makes the server answer 502 so the client shows its server-error dialog. The finally
        // block clears this even if the wait fails, so later requests are not affected.
        server.gateway(HttpURLConnection.HTTP_BAD_GATEWAY);
        try {
            click(edit, R.id.ok_btn_id);
            waitDialog("服务器异常");
        } finally {
            server.gateway(0);
        }
        ShadowDialog.getLatestDialog().dismiss();
        // The same number is sent again and now succeeds.
        click(edit, R.id.ok_btn_id);
        waitDialog("修改成功");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success logs out: the login screen opens, all three screens finish, and
        // the stored token becomes "".
        follow(edit, LoginActivity.class);
        assertTrue(main.isFinishing() && info.isFinishing() && edit.isFinishing());
        assertEquals("", new ShaPreUtils(edit, "TMKQ_CONFIG").getString(ShaPreField.TOKEN.name()));

        // Logging in with the new number shows that the server kept the change.
        login("13900000009", STAFF_PASS);
    }

    @Test
    public void changePasswordChecksOldOneThenNewOneLogsIn() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        PersonInfoActivity info = personInfo(main);
        ((ListView) info.findViewById(R.id.list_view_id)).performItemClick(null, 3, 3);
        // Position 3 is expected to open ModificPassActivity.
        ModificPassActivity pass = follow(info, ModificPassActivity.class);

        assertEquals("旧密码不能为空", toastAfterOk(pass));
        // The local checks run in order: empty old password, empty new password, mismatched
        // confirmation. Only then does the server reject the wrong old password.
        type(pass, R.id.old_pass_id, "000000");
        assertEquals("新密码不能为空", toastAfterOk(pass));
        type(pass, R.id.new_pass_id, "abc123");
        type(pass, R.id.confirm_pass_id, "abc124");
        assertEquals("新密码与确认密码不一致", toastAfterOk(pass));
        type(pass, R.id.confirm_pass_id, "abc123");
        click(pass, R.id.ok_btn_id);
        waitDialog("原密码错误");

        type(pass, R.id.old_pass_id, ADMIN_PASS);
        click(pass, R.id.ok_btn_id);
        waitDialog("修改成功");

        // The new password must now work for ADMIN.
        login(ADMIN, "abc123");
    }
}
