/*
 * Drives the sign-in screen in SportSignActivity after a real login through TestSupport, then
 * checks the ranking board in SignActivity against the gold total read before signing in. The test
 * is one ordered flow: the first click must succeed so that the second is refused, and later
 * totals are compared with the starting gold plus one, then plus nine after the claim. Each
 * network-backed step is awaited with TestSupport.waitFor, which idles the main looper until the
 * condition holds or fails after fifteen seconds.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.ui.set.SignActivity;
import com.quavovik.zhukeyunfu.ui.set.SportSignActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.MyCalendar;
import java.time.LocalDate;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Today's sign-in is stored by the server and marked on the month calendar, a second one is refused; the
 * walking board ranks the seeded users and yesterday's steps are claimed as gold.
 */
@RunWith(AppTestRunner.class)
public class SignInTest {

    /**
     * Reads MyCalendar's private mKuanggong list through ReflectionHelpers. Callers first wait for
     * it to be non-null, so contains is never called on null.
     */
    private static List<Integer> signedDays(SportSignActivity a) {
        return ReflectionHelpers.getField((MyCalendar) a.findViewById(R.id.myCalendar), "mKuanggong");
    }

    @Test
    public void todaysSignInIsMarkedOnTheCalendar() throws Exception {
        TestSupport.login();
        SportSignActivity a = Robolectric.buildActivity(SportSignActivity.class).setup().get();
        assertTrue(MainTabs.shows(a.findViewById(R.id.common_top_bar), "签到"));
        // Day of month comes from the JVM clock. On the 1st, yesterday falls in the previous
        // month, so the yesterday check is skipped because day 0 is not on this calendar.
        int today = LocalDate.now().getDayOfMonth();
        TestSupport.waitFor("signed days", () -> signedDays(a) != null);
        assertFalse(signedDays(a).contains(today));
        if (today > 1) assertTrue(signedDays(a).contains(today - 1));
        // Kept as text from before the sign-in, and later totals are checked against it: a
        // starting 20 must read 21 after signing in and 29 after the claim.
        String gold = ((TextView) a.findViewById(R.id.totalgold)).getText().toString();

        a.findViewById(R.id.qiandao).performClick();
        TestSupport.waitFor("sign-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor("calendar", () -> signedDays(a).contains(today));
        assertEquals(String.valueOf(Integer.parseInt(gold) + 1), ((TextView) a.findViewById(R.id.totalgold)).getText().toString());

        // A second click on the same day only needs the refusal toast; the gold is not checked
        // again.
        a.findViewById(R.id.qiandao).performClick();
        TestSupport.waitFor("refusal", () -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));

        SignActivity board = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView claim = (TextView) board.findViewById(R.id.start_gold);
        // Waiting for this exact claim label, with yesterday's 8 gold, also confirms the board's
        // data has arrived before the list and rank are read.
        TestSupport.waitFor("board", () -> "领取昨日8金".equals(claim.getText().toString()));
        // Three rows for the seeded users, with the logged-in user ranked third.
        assertEquals(3, ((ListView) board.findViewById(R.id.list_paihang)).getAdapter().getCount());
        assertEquals("第3名", ((TextView) board.findViewById(R.id.self_rank)).getText().toString());
        assertEquals("累计赚钱 " + (Integer.parseInt(gold) + 1) + " 金", ((TextView) board.findViewById(R.id.tv_yue)).getText().toString());
        claim.performClick();
        TestSupport.waitFor("claimed", () -> "已领取明日再来".equals(claim.getText().toString()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claim adds 8 gold on top of the one from signing in, hence gold + 9.
        assertEquals("累计赚钱 " + (Integer.parseInt(gold) + 9) + " 金", ((TextView) board.findViewById(R.id.tv_yue)).getText().toString());
    }
}
