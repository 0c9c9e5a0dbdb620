package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the app starts on LoginActivity; the seeded user logs in and reaches the main tabs. */
@RunWith(AppTestRunner.class)
public class StartAndLoginTest {

    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.denglu(null);
        return activity;
    }

    @Test
    public void startsOnLoginAndLogsInToMainTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = login("13800000000", "123456");
        TestSupport.waitFor("main screen", () -> shadowOf(activity).getNextStartedActivity() != null
                || activity.isFinishing());
        assertEquals("张三", AppApplication.baseInfo.PEOPLENAME);
        assertEquals("123456", com.quavovik.zhukeyunfu.utils.SPUtils.getString(activity, "userpassword", ""));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheCodesMessages() throws Exception {
        login("13800000000", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        login("13800000000", "wrong");
        TestSupport.waitFor("refusal", () -> "登录失败，请检查账号及密码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
