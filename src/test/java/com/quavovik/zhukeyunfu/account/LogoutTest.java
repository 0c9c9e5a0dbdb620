/*
 * Covers two ways back to LoginActivity: the settings centre's logout button, reached from the
 * mine tab's grid, and requests made with a session id the server does not know. In both cases
 * MainActivity finishes and the session id and saved userID become empty; the first case also
 * checks that the linked LKL-B3 band was disconnected. loginStarted drains the application's queue
 * of started activities, so each call uses up the intents it reads.
 */
package com.quavovik.zhukeyunfu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingCenterActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Logging out from the settings centre (which unlinks a linked B3 band), and an expired session, both end on LoginActivity. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

    /**
     * Pops intents until one targets LoginActivity or the queue runs out. Intents popped along the
     * way are gone for later checks.
     */
    private static boolean loginStarted() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        return false;
    }

    private static void assertLoggedOut(MainActivity main) {
        assertTrue(main.isFinishing());
        assertEquals("", AppApplication.baseInfo.sessionid);
        // The default "x" tells an emptied userID apart from a missing key.
        assertEquals("", SPUtils.getString(main, "userID", "x"));
    }

    @Test
    public void logOutFromSettingCentreReturnsToLoginAndUnlinksTheBand() throws Exception {
        // Clears the band stub's static state so the test starts from a fresh band.
        LakalaBand.reset();
        MainActivity main = Accounts.homeShown(MainTabs.openWithBand("LKL-B3", "C8:0F:10:B3:00:04"));
        Accounts.click(main, R.id.rb_mine);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
        // Item 3 of the mine grid opens the settings centre.
        grid.performItemClick(null, 3, 3);
        SettingCenterActivity settings = MainTabs.next(main, SettingCenterActivity.class);
        assertTrue(MainTabs.shows(settings.findViewById(R.id.change_password), "修改密码"));
        Accounts.click(settings, R.id.tv_logoout);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loginStarted());
        assertTrue(settings.isFinishing());
        assertLoggedOut(main);
        assertFalse(LakalaBand.getInstance(main).isConnected());
    }

    @Test
    public void unknownSessionIsLoggedOutToLogin() throws Exception {
        LoginActivity login = TestSupport.login();
        // Set after login but before MainActivity opens, so the home screen's requests carry an id
        // the server rejects.
        AppApplication.baseInfo.sessionid = "expired";
        MainActivity main = Accounts.openMain(login);
        TestSupport.waitFor("login screen", LogoutTest::loginStarted);
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut(main);
    }
}
