/*
 * Checks how the app starts and logs in. The package's launch intent must point to LoginActivity,
 * and a correct login must start MainActivity, fill the shared user info and store the password.
 * The onboarding pager must change its caption per page and open MainActivity, and bad input must
 * show the matching toasts. A private login helper types into the real fields and calls denglu
 * directly without waiting, so each test waits on its own condition.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.ui.GuiderActivity;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the app starts on LoginActivity with its onboarding pages; the seeded user logs in and reaches MainActivity. */
@RunWith(AppTestRunner.class)
public class StartAndLoginTest {

    /**
     * Unlike TestSupport.login, it neither clears the session id nor waits, so it also serves
     * inputs that are refused before any request, such as an empty password.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // denglu is the button's click handler, called directly here with no view.
        activity.denglu(null);
        return activity;
    }

    @Test
    public void startsOnLoginAndLogsInToMainTabs() throws Exception {
        // The static AppApplication.baseInfo read below belongs to this Application subclass, so
        // the runner must start it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = login("13800000000", "123456");
        // The login screen finishing marks the end of the request, so the started activity can be
        // read right after.
        TestSupport.waitFor("main screen", activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", AppApplication.baseInfo.PEOPLENAME);
        // A successful login stores the typed password through SPUtils under the userpassword key.
        assertEquals("123456", com.quavovik.zhukeyunfu.utils.SPUtils.getString(activity, "userpassword", ""));
    }

    @Test
    public void guiderPagesTurnAndEnterTheMainScreen() {
        GuiderActivity guider = Robolectric.buildActivity(GuiderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuiderActivity.class)).setup().get();
        ViewPager pager = guider.findViewById(R.id.guider_vp);
        TextView caption = guider.findViewById(R.id.guider_tv_describe);
        // Three onboarding pages. The caption follows the current page, so moving to page 1 swaps
        // in the second description.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(guider.getString(R.string.guider_describe1), caption.getText().toString());
        pager.setCurrentItem(1);
        assertEquals(guider.getString(R.string.guider_describe2), caption.getText().toString());
        guider.findViewById(R.id.guider_tv_enter).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guider).getNextStartedActivity().getComponent().getClassName());
        // The enter button both starts MainActivity and finishes the guider.
        assertTrue(guider.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheCodesMessages() throws Exception {
        // The empty-password refusal is shown at once, with no wait. The wrong-password refusal
        // depends on the server's reply and is awaited.
        login("13800000000", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        login("13800000000", "wrong");
        TestSupport.waitFor("refusal", () -> "登录失败，请检查账号及密码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
