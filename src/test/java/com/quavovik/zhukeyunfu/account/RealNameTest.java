/*
 * Runs real-name verification on freshly registered accounts, so each starts unverified. Tapping
 * the bird tile on an unverified user's home tab opens NoRenzhengActivity, whose button leads to
 * RenZhengActivity. There verify types a name and ID number, submits them, and waits for a new
 * AlertDialog that carries the server's reply. A valid number sets the verified flag and finishes
 * back to MainActivity; after a new login, baseInfo holds the ID, the bird tile opens
 * BirdKnownActivity and the mine tab shows the name. An invalid number leaves the screen open and
 * the flag unset.
 */
package com.quavovik.zhukeyunfu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.home.BirdKnownActivity;
import com.quavovik.zhukeyunfu.ui.set.NoRenzhengActivity;
import com.quavovik.zhukeyunfu.ui.user.RenZhengActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** An unverified user is sent to NoRenzhengActivity, verifies in RenZhengActivity, and is then shown as verified. */
@RunWith(AppTestRunner.class)
public class RealNameTest {

    private static AlertDialog verify(RenZhengActivity a, String name, String id) throws Exception {
        // Keeps the dialog already showing, so the wait accepts only a different dialog that is an
        // AlertDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Accounts.type(a, R.id.cardname, name);
        Accounts.type(a, R.id.cardnumber, id);
        Accounts.click(a, R.id.makesurebutton);
        TestSupport.waitFor("reply dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        // Reads the text from the framework's android.R.id.message view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void verificationIsStoredAndShown() throws Exception {
        String phone = Accounts.register("pw1111");
        MainActivity main = Accounts.homeShown(Accounts.openMain(TestSupport.login(phone, "pw1111")));
        main.findViewById(R.id.rl_bird).performClick();
        NoRenzhengActivity no = MainTabs.next(main, NoRenzhengActivity.class);
        // The bird tile passes its title to NoRenzhengActivity as an extra.
        assertEquals("知鸟", no.getIntent().getStringExtra("title"));
        no.findViewById(R.id.gotorenzheng).performClick();
        RenZhengActivity renzheng = MainTabs.next(no, RenZhengActivity.class);
        AlertDialog dialog = verify(renzheng, "赵六", "110101199003070011");
        assertEquals("认证成功", message(dialog));
        // Confirming the dialog sets the isrenzheng flag and finishes the screen, as the next
        // assertions check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPUtils.getBoolean(renzheng, "isrenzheng", false));
        assertTrue(renzheng.isFinishing());
        // Verification ends by starting MainActivity again.
        MainTabs.next(renzheng, MainActivity.class);

        // Logging in again reloads the user's data, which now includes the ID number.
        main = Accounts.homeShown(Accounts.openMain(TestSupport.login(phone, "pw1111")));
        assertEquals("110101199003070011", AppApplication.baseInfo.IDENTIFICATION);
        main.findViewById(R.id.rl_bird).performClick();
        // A verified user's bird tile opens BirdKnownActivity rather than NoRenzhengActivity.
        MainTabs.next(main, BirdKnownActivity.class);
        Accounts.click(main, R.id.rb_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("赵六", ((TextView) main.findViewById(R.id.fragment_mine_name)).getText().toString());
    }

    @Test
    public void badIdNumberShowsTheServersMessageAndStays() throws Exception {
        TestSupport.login(Accounts.register("pw1111"), "pw1111");
        RenZhengActivity renzheng = Robolectric.buildActivity(RenZhengActivity.class).setup().get();
        // 12345 is not a valid ID number, and the server's refusal comes back as the dialog's
        // message.
        AlertDialog dialog = verify(renzheng, "赵六", "12345");
        assertEquals("身份证号码或姓名有误", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the refusal leaves the screen open and the flag false.
        assertFalse(renzheng.isFinishing());
        assertFalse(SPUtils.getBoolean(renzheng, "isrenzheng", false));
    }
}
