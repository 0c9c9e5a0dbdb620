/*
 * Exercises the settings centre's account changes on accounts registered fresh through
 * Accounts.register, because the stub server's state lasts for the whole JVM. One test changes the
 * password and logs in with it, then replaces the phone in two screens. First the old number is
 * proved with its SMS code, then the new number is bound with its own code; after that the app
 * goes to LoginActivity and the new number logs in with the new password. The other test walks the
 * refusals: mismatched new passwords, a wrong old password, an empty and a wrong code, a malformed
 * number and a number already registered. SMS codes are read from StubServer once the send toast
 * shows.
 */
package com.quavovik.zhukeyunfu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.set.SettingCenterActivity;
import com.quavovik.zhukeyunfu.ui.user.ChangePasswordActivity;
import com.quavovik.zhukeyunfu.ui.user.ChangePhoneNewActivity;
import com.quavovik.zhukeyunfu.ui.user.ChangePhoneOldActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Change the password, and the phone (old number then new number), from the settings centre. */
@RunWith(AppTestRunner.class)
public class ChangePasswordAndPhoneTest {

    /**
     * Logs in first, resetting and awaiting the session id, so the settings screen opens with a
     * live session.
     */
    private static SettingCenterActivity settingsFor(String phone, String password) throws Exception {
        TestSupport.login(phone, password);
        return Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
    }

    /**
     * The toast text doubles as the label in the timeout message.
     */
    private static void waitToast(String text) throws Exception {
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A code counts as sent only when the stub holds one for that phone and the send-success toast
     * is showing. This toast text differs from the one the registration screen shows, which
     * Accounts waits for.
     */
    private static void codeSent(String phone) throws Exception {
        TestSupport.waitFor("code for " + phone, () -> StubServer.smsCode(phone) != null
                && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordThenPhoneAndLogInWithThem() throws Exception {
        // A fresh account, because the password and phone changed here would otherwise affect
        // other tests that share the server's state.
        String phone = Accounts.register("old111");
        SettingCenterActivity settings = settingsFor(phone, "old111");
        Accounts.click(settings, R.id.change_password);
        ChangePasswordActivity change = MainTabs.next(settings, ChangePasswordActivity.class);
        Accounts.type(change, R.id.et_old_password, "old111");
        Accounts.type(change, R.id.et_new_password, "new222");
        Accounts.type(change, R.id.et_new_password_again, "new222");
        Accounts.click(change, R.id.btn_change_password);
        TestSupport.waitFor("changed", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The saved login password follows the change.
        assertEquals("new222", SPUtils.getString(change, "userpassword", ""));

        // A new login with the new password shows the server accepted it.
        settings = settingsFor(phone, "new222");
        Accounts.click(settings, R.id.change_phone);
        ChangePhoneOldActivity old = MainTabs.next(settings, ChangePhoneOldActivity.class);
        // The old-number screen fills in the logged-in phone itself, so only the code is typed.
        assertEquals(phone, ((TextView) old.findViewById(R.id.phoneNumber)).getText().toString());
        Accounts.click(old, R.id.tv_send_code);
        codeSent(phone);
        Accounts.type(old, R.id.et_code, StubServer.smsCode(phone));
        Accounts.click(old, R.id.zhuce);
        TestSupport.waitFor("old number checked", old::isFinishing);
        ChangePhoneNewActivity fresh = MainTabs.next(old, ChangePhoneNewActivity.class);
        // Differs from the first generated number because the counter in Accounts goes up on each
        // call.
        String newPhone = Accounts.newPhone();
        Accounts.type(fresh, R.id.phoneNumber, newPhone);
        Accounts.click(fresh, R.id.tv_send_code);
        codeSent(newPhone);
        Accounts.type(fresh, R.id.et_code, StubServer.smsCode(newPhone));
        Accounts.click(fresh, R.id.zhuce);
        // Binding is awaited by its toast, and the screen then moves on to LoginActivity.
        waitToast("绑定成功");
        MainTabs.next(fresh, LoginActivity.class);
        assertTrue(fresh.isFinishing());
        TestSupport.login(newPhone, "new222");
        // The session's USERNAME now holds the new phone.
        assertEquals(newPhone, AppApplication.baseInfo.USERNAME);
    }

    @Test
    public void wrongOldPasswordAndWrongCodeShowTheMessages() throws Exception {
        String phone = Accounts.register("old111");
        TestSupport.login(phone, "old111");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        Accounts.type(change, R.id.et_old_password, "nope00");
        Accounts.type(change, R.id.et_new_password, "new222");
        Accounts.type(change, R.id.et_new_password_again, "new333");
        Accounts.click(change, R.id.btn_change_password);
        // The two new passwords differ, so this refusal comes at once and needs no wait.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Accounts.type(change, R.id.et_new_password_again, "new222");
        Accounts.click(change, R.id.btn_change_password);
        // Once the new passwords match, the wrong old password is refused by the server and the
        // screen stays open.
        waitToast("原密码错误");
        assertFalse(change.isFinishing());

        ChangePhoneOldActivity old = Robolectric.buildActivity(ChangePhoneOldActivity.class).setup().get();
        Accounts.click(old, R.id.zhuce);
        // Submitting with no code is refused at once.
        assertEquals("校验码不能为空", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot match: 000000, or 111111 if the stub happened to send 000000.
        Accounts.type(old, R.id.et_code, "000000".equals(StubServer.smsCode(phone)) ? "111111" : "000000");
        Accounts.click(old, R.id.zhuce);
        waitToast("验证码错误");
        assertFalse(old.isFinishing());

        ChangePhoneNewActivity fresh = Robolectric.buildActivity(ChangePhoneNewActivity.class).setup().get();
        // Five digits fail the format check at once.
        Accounts.type(fresh, R.id.phoneNumber, "12345");
        Accounts.click(fresh, R.id.tv_send_code);
        assertEquals("号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // This number is already registered, so the server refuses to send a code.
        Accounts.type(fresh, R.id.phoneNumber, "13800000001");
        Accounts.click(fresh, R.id.tv_send_code);
        waitToast("该手机号已注册");
        // A number not yet registered does get a code.
        Accounts.type(fresh, R.id.phoneNumber, "19912345678");
        Accounts.click(fresh, R.id.tv_send_code);
        codeSent("19912345678");
    }
}
