/*
 * Drives the account screens through Robolectric against the stub server. One test registers a
 * fresh phone number with an SMS code, logs in, then resets the password from the login screen and
 * logs in with the new one. The other walks the screen's refusals in the order it checks them: a
 * bad phone number, an empty code, mismatched passwords and a wrong code. The Accounts helpers
 * type, click and submit, and the latest toast is the visible outcome checked after each step.
 */
package com.quavovik.zhukeyunfu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.user.CAPTCHAActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import com.quavovik.zhukeyunfu.ui.user.ZhuCeAgreementActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Register and reset a forgotten password by SMS code from the login screen. */
@RunWith(AppTestRunner.class)
public class RegisterByCodeTest {

    @Test
    public void registerByCodeThenResetForgottenPasswordAndLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click handler is called directly with a null view, and the register screen is then
        // taken from the activity this started.
        login.zhuCe(null);
        CAPTCHAActivity register = MainTabs.next(login, CAPTCHAActivity.class);
        Accounts.click(register, R.id.tv_agreement);
        // Only the start of the agreement screen is needed here, so its instance is dropped.
        MainTabs.next(register, ZhuCeAgreementActivity.class);
        String phone = Accounts.newPhone();
        Accounts.submitWithCode(register, phone, "pw1111");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        TestSupport.login(phone, "pw1111");
        assertEquals(phone, AppApplication.baseInfo.USERNAME);

        // A fresh login screen must prefill the username with the phone that just logged in.
        LoginActivity login2 = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((TextView) login2.findViewById(R.id.username)).getText().toString());
        Accounts.click(login2, R.id.forget_password);
        CAPTCHAActivity reset = MainTabs.next(login2, CAPTCHAActivity.class);
        // The same code screen serves password reset, and its submit button's text shows which
        // mode it opened in.
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.zhuce)).getText().toString());
        Accounts.submitWithCode(reset, phone, "pw2222");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        TestSupport.login(phone, "pw2222");
        // A session id after logging in with the new password shows that the reset reached the
        // server.
        assertNotNull(AppApplication.baseInfo.sessionid);
    }

    @Test
    public void wrongCodeAndBadFieldsShowTheMessages() throws Exception {
        // The extra "isZhuce" = 1 opens the screen in registration mode without going through the
        // login screen.
        CAPTCHAActivity a = Robolectric.buildActivity(CAPTCHAActivity.class,
                new android.content.Intent().putExtra("isZhuce", 1)).setup().get();
        String phone = Accounts.newPhone();
        // "12345" is too short for a phone number, so sending a code is refused before any request
        // is made.
        Accounts.type(a, R.id.phoneNumber, "12345");
        Accounts.click(a, R.id.tv_send_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Accounts.type(a, R.id.phoneNumber, phone);
        Accounts.click(a, R.id.zhuce);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        Accounts.click(a, R.id.tv_send_code);
        // Sending a code is asynchronous, so the test waits for the success toast before it reads
        // the code the stub server issued.
        TestSupport.waitFor("sms code", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code is chosen so that it can never match the one issued: if the server sent
        // 000000 the test uses 111111, otherwise it uses 000000.
        String wrong = StubServer.smsCode(phone).equals("000000") ? "111111" : "000000";
        Accounts.type(a, R.id.et_code, wrong);
        Accounts.type(a, R.id.et_password, "pw1111");
        Accounts.type(a, R.id.et_password_again, "pw9999");
        Accounts.click(a, R.id.zhuce);
        // The mismatch is caught on the screen, so the wrong code is never sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Accounts.type(a, R.id.et_password_again, "pw1111");
        Accounts.click(a, R.id.zhuce);
        TestSupport.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the code, the screen stays open so the user can retry.
        assertFalse(a.isFinishing());
    }
}
