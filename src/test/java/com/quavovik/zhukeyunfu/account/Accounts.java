package com.quavovik.zhukeyunfu.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import com.quavovik.zhukeyunfu.BoundServices;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.user.CAPTCHAActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Steps shared by the account tests; fresh accounts for tests that change one (the server's state lasts for the whole JVM). */
final class Accounts {
    /**
     * Starts at an offset that depends on the clock, so numbers from separate runs against the
     * same server are unlikely to repeat.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 10000));

    private Accounts() {}

    static String newPhone() {
        // Eleven digits: "1390", three digits from the clock and four from the sequence. For
        // example, 42 ms and a sequence value of 123 give "13900420123".
        return String.format("1390%03d%04d", (int) (System.currentTimeMillis() % 1000), SEQ.incrementAndGet() % 10000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Fills CAPTCHAActivity (register or reset) with the SMS code the server sent and submits it. */
    static void submitWithCode(CAPTCHAActivity a, String phone, String password) throws Exception {
        type(a, R.id.phoneNumber, phone);
        click(a, R.id.tv_send_code);
        // Done once the server holds a code for the phone, the send button is disabled and the
        // sent toast is shown.
        TestSupport.waitFor("sms code", () -> StubServer.smsCode(phone) != null && !a.findViewById(R.id.tv_send_code).isEnabled()
                && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_code, StubServer.smsCode(phone));
        type(a, R.id.et_password, password);
        type(a, R.id.et_password_again, password);
        click(a, R.id.zhuce);
        TestSupport.waitFor("submit", a::isFinishing);
    }

    /** Registers a new user through CAPTCHAActivity and returns its phone. */
    static String register(String password) throws Exception {
        String phone = newPhone();
        CAPTCHAActivity a = Robolectric.buildActivity(CAPTCHAActivity.class,
                new Intent().putExtra("isZhuce", 1).putExtra("login_skip", true)).setup().get();
        submitWithCode(a, phone, password);
        return phone;
    }

    /** Opens the MainActivity the login screen started, with its BleService bound as the system would. */
    static MainActivity openMain(LoginActivity login) {
        // Bound before the activity is built, so MainActivity finds its service when it starts.
        BoundServices.bind(BleService.class);
        return MainTabs.next(login, MainActivity.class);
    }

    /** Waits until the home tab has shown the headlines the server sent (before the user touches the screen). */
    static MainActivity homeShown(MainActivity main) throws Exception {
        ViewPager messages = (ViewPager) main.findViewById(R.id.viewpager_message);
        // Waits for both the adapter's pages and the pager's child views, because the pager builds
        // its views after the adapter fills.
        TestSupport.waitFor("home headlines", () -> messages.getAdapter().getCount() > 0 && messages.getChildCount() > 0);
        return main;
    }
}
