/*
 * Checks the attendance screen after login. It waits for the month list and the first day page to
 * fill, then reads rows by calling the adapters' getView. It then moves the day pager and checks a
 * day with four punches. The helpers reach the day list through the ViewPager's first child,
 * because each day's list lives inside a pager page.
 */
package com.quavovik.zhukeyunfu.pay;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.home.KaoqinActivity;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The attendance screen shows the seeded month and today's punches, and the day pager switches to yesterday. */
@RunWith(AppTestRunner.class)
public class AttendanceTest {

    /**
     * Returns null while the pager has no page yet. It only ever looks at pager child 0, so the
     * page under test must be that child.
     */
    private static ListView dayList(KaoqinActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        return pager.getChildCount() == 0 ? null : (ListView) pager.getChildAt(0).findViewById(R.id.kaoqinlist);
    }

    /**
     * -1 marks a pager with no page built yet, so the waits below cannot mistake an unbuilt page
     * for an empty day.
     */
    private static int dayCount(KaoqinActivity a) {
        ListView l = dayList(a);
        return l == null ? -1 : l.getAdapter().getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSeededMonthAndSwitchesDay() throws Exception {
        TestSupport.login();
        KaoqinActivity a = Robolectric.buildActivity(KaoqinActivity.class).setup().get();
        ListView month = (ListView) a.findViewById(R.id.list_month_kaoqin);
        LocalDate today = LocalDate.now();
        // The month list is expected to hold three rows, or fewer early in the month. On the 2nd
        // it holds 2 rows; on the 15th it holds 3. Its last row, at index days - 1, is expected to
        // be today.
        int days = today.getDayOfMonth() >= 3 ? 3 : today.getDayOfMonth();
        TestSupport.waitFor("month", () -> month.getAdapter().getCount() == days);
        TestSupport.waitFor("today", () -> dayCount(a) == 1);
        // getView with a null convertView builds the row on its own, so its text can be read
        // without laying out the ListView.
        View row = month.getAdapter().getView(days - 1, null, month);
        assertEquals(today.toString(), text(row, R.id.list_kaoqin_time_item));
        assertEquals("公司：A001", text(row, R.id.list_kaoqin_conpany_item));
        // The attendance-day count shown in chuqinday must equal the number of month rows.
        assertEquals(String.valueOf(days), ((TextView) a.findViewById(R.id.chuqinday)).getText().toString());
        ListView day = dayList(a);
        assertEquals("07:58:00", text(day.getAdapter().getView(0, null, day), R.id.dakatime));

        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // Page 59 is expected to carry the previous day's punches; the wait below passes only once
        // that page lists four of them.
        pager.setCurrentItem(59);
        TestSupport.waitFor("yesterday", () -> dayCount(a) == 4);
        day = dayList(a);
        View punch = day.getAdapter().getView(1, null, day);
        assertEquals("12:00:00", text(punch, R.id.dakatime));
        assertEquals("出", text(punch, R.id.dakamode));
        assertEquals("GATE-02", text(punch, R.id.dakadesc));
        // The total hours sit on the same first pager child that dayList reads from.
        assertEquals("9.2", ((TextView) pager.getChildAt(0).findViewById(R.id.totalworkhour)).getText().toString());
    }
}
