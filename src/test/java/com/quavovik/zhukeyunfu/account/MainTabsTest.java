/*
 * Checks MainActivity's tab switching and LoginActivity's remember-password box. Each tab click
 * must show a fragment of the expected class, tagged tab0 to tab3, while the tabs shown before it
 * are hidden. A fresh login screen must come up filled from the last login when the box is ticked,
 * and with an empty password when it is not.
 */
package com.quavovik.zhukeyunfu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.fragment.CommunityFragment;
import com.quavovik.zhukeyunfu.ui.fragment.ContactsFragment;
import com.quavovik.zhukeyunfu.ui.fragment.HomeFragment;
import com.quavovik.zhukeyunfu.ui.fragment.MineFragment;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** After login MainActivity shows its four tabs; the password is remembered only while the box is ticked. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

    @Test
    public void loginOpensMainTabsAndNextLoginShowsRememberedPassword() throws Exception {
        LoginActivity login = TestSupport.login();
        MainActivity main = Accounts.homeShown(Accounts.openMain(login));
        // Parallel arrays: tabs[i] must show fragments[i] under the tag "tab" + i.
        int[] tabs = {R.id.rb_home, R.id.rb_contacts, R.id.rb_community, R.id.rb_mine};
        Class<?>[] fragments = {HomeFragment.class, ContactsFragment.class, CommunityFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Accounts.click(main, tabs[i]);
            // Fragment transactions run on the main looper, so it is idled before the manager is
            // queried.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
            // Only tabs before i are checked; they were shown earlier and must now be hidden.
            for (int j = 0; j < i; j++) assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + j).isHidden());
        }

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void untickedRememberBoxLeavesThePasswordOut() throws Exception {
        // Unticked on a separate login screen; the test relies on that setting carrying over to
        // the screen TestSupport.login builds.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.cb_feedback_bug)).setChecked(false);
        TestSupport.login();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
        // The next login screen also keeps the box unticked.
        assertTrue(!((CheckBox) again.findViewById(R.id.cb_feedback_bug)).isChecked());
    }
}
