package com.quavovik.zhukeyunfu.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.ui.HealthWeeklyActivity;
import com.quavovik.zhukeyunfu.ui.HrBpOActivity;
import com.quavovik.zhukeyunfu.ui.SleepActivity;
import com.quavovik.zhukeyunfu.ui.StepActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The step and heart-rate day/week charts show the values computed from the stored hourly records. */
@RunWith(AppTestRunner.class)
public class HealthChartsTest {

    /** An hourly record as the band sync stores it (type 1, cumulative steps). */
    private static void hour(long time, int steps, int kcal, int heartRate) {
        DBModel m = new DBModel();
        m.setTimeInMillis(time);
        m.setStepCount(steps);
        m.setCalory(kcal);
        m.setHeartRate(heartRate);
        // Type 1 marks hourly sync records; a single measurement is stored with type 0.
        m.setType(1);
        m.save();
    }

    /** The non-zero bars of the screen's chart as "x:y". */
    private static List<String> bars(Activity activity) {
        List<String> out = new ArrayList<>();
        BarData data = ((BarChart) activity.findViewById(R.id.chart)).getData();
        if (data == null) return out;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Zero bars are skipped, so callers list only hours or days that have data; x and
                // y are truncated to int.
                if (e.getY() != 0) out.add((int) e.getX() + ":" + (int) e.getY());
            }
        }
        return out;
    }

    private static void waitForBars(Activity activity, String... expected) throws Exception {
        TestSupport.waitFor("bars " + List.of(expected), () -> List.of(expected).equals(bars(activity)));
    }

    @Test
    public void dayAndWeekChartsShowValuesFromStoredRecords() throws Exception {
        hour(BandHome.todayAt(9), 1000, 40, 70);
        hour(BandHome.todayAt(10), 2500, 95, 80);
        int weekday = DateUtils.getLongForWeek(RuntimeEnvironment.getApplication(), BandHome.todayAt(10));
        // The other record is yesterday at noon, or tomorrow when today's weekday is 1, so it
        // falls in the same week. For example, weekday 3 puts it yesterday, on weekday 2.
        long otherDay = BandHome.todayAt(12) + (weekday > 1 ? -1 : 1) * 24 * 3600 * 1000L;
        int otherWeekday = weekday > 1 ? weekday - 1 : 2;
        hour(otherDay, 4200, 150, 90);

        // Day: each hour's steps are the rise of the cumulative count, drawn an hour back; the day's total is the last count.
        StepActivity steps = Robolectric.buildActivity(StepActivity.class, new Intent()).setup().get();
        waitForBars(steps, "8:1000", "9:1500");
        assertEquals("2500", ((TextView) steps.findViewById(R.id.walk_count)).getText().toString());
        // Dragging the date ruler one label to the right selects yesterday; once it settles the day view reloads.
        View ruler = steps.findViewById(R.id.timeline);
        // Drags start at the ruler's centre; one label is taken as a fifth of the display width.
        float x = ruler.getWidth() / 2f, label = steps.getWindowManager().getDefaultDisplay().getWidth() / 5f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + label, 10, 0));
        // A second move at the same point 300 ms later leaves no speed at release, so the ruler
        // stops one label over instead of flinging on.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + label, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + label, 10, 0));
        // When today's weekday is 1, the other record is tomorrow, so yesterday has none and shows
        // 0.
        String yesterday = weekday > 1 ? "4200" : "0";
        // Robolectric draws no frames by itself: draw the screen every 16 ms as the system would.
        View screen = ruler.getRootView();
        // One bitmap the size of the root view is reused for every frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.waitFor("yesterday's steps", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
            return yesterday.equals(((TextView) steps.findViewById(R.id.walk_count)).getText().toString());
        });
        // Week: one bar per weekday with that day's last count; the average divides the week's total by 7.
        steps.findViewById(R.id.tv_week).performClick();
        String today = weekday + ":2500", other = otherWeekday + ":4200";
        // Bars come in weekday order, so the expected order depends on which weekday is smaller.
        waitForBars(steps, weekday < otherWeekday ? new String[]{today, other} : new String[]{other, today});
        // Integer division: 6700 / 7 shows 957.
        assertEquals(String.valueOf((2500 + 4200) / 7), ((TextView) steps.findViewById(R.id.walk_count)).getText().toString());

        // Heart rate: a bar per hourly reading; the week shows each day's average.
        Intent hr = new Intent().putExtra(HrBpOActivity.YE, "HR").putExtra("fragment", 0);
        HrBpOActivity heart = Robolectric.buildActivity(HrBpOActivity.class, hr).setup().get();
        waitForBars(heart, "9:70", "10:80");
        // Gives the average and highest labels time to update after the bars appear: (70 + 80) / 2
        // = 75, and the highest is 80.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("75", ((TextView) heart.findViewById(R.id.average_heart_rate_value)).getText().toString());
        assertEquals("80", ((TextView) heart.findViewById(R.id.highest_heart_rate_value)).getText().toString());
        heart.findViewById(R.id.tv_week).performClick();
        // Today averages (70 + 80) / 2 = 75; the other day has the single reading 90.
        today = weekday + ":75";
        other = otherWeekday + ":90";
        waitForBars(heart, weekday < otherWeekday ? new String[]{today, other} : new String[]{other, today});

        // Sleep day (B3 band): a restless night of 30 five-minute deep spells, light sleep between them, is one
        // stacked bar of 59 slices; the totals add them up.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "connectedDeviceName", "LKL-B3");
        // The sleep screen reads spells for the address saved under the user's ID, so it must
        // equal the spells' band address.
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, "C8:0F:10:B3:00:01");
        for (int i = 0; i < 30; i++) {
            SleepModel spell = new SleepModel();
            spell.setSleep_id(2);
            spell.setSleep_time(5);
            // Spell i runs from minute 10i to 10i+5, so the last ends at minute 295. That gives 4
            // h 55 in total, of which 30 × 5 = 150 minutes (2 h 30) are deep.
            spell.setStartTimeInMillis(BandHome.todayAt(0) + i * 600000L);
            spell.setEntTimeInMillis(BandHome.todayAt(0) + i * 600000L + 300000L);
            spell.setBandAddress("C8:0F:10:B3:00:01");
            spell.save();
        }
        Activity sleep = Robolectric.buildActivity(SleepActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.waitFor("sleep totals", () -> "4".equals(((TextView) sleep.findViewById(R.id.tv_sleep_total_hour)).getText().toString()));
        assertEquals("55", ((TextView) sleep.findViewById(R.id.sleep_total_minute)).getText().toString());
        assertEquals("30", ((TextView) sleep.findViewById(R.id.tv_deep_sleep_minute)).getText().toString());

        // The weekly report lists its six rows once they are read.
        ListView weekly = Robolectric.buildActivity(HealthWeeklyActivity.class).setup().get().findViewById(R.id.lv_health_weekly);
        // The rows are read asynchronously; until then the list has no children.
        TestSupport.waitFor("weekly rows", () -> weekly.isShown() && weekly.getChildCount() > 0);
    }
}
