/*
 * Checks the patrol screen. After login it checks the top bar title and today's two points. The
 * first point is stored through a GPS fix and the second through a gallery photo; each shows a
 * time starting with today's date once stored. The plan screen then lists one normal plan, whose
 * details show the record icon only for the photographed point. A second test picks a December
 * date of last year in the date dialog and expects the date view to have shown it.
 */
package com.quavovik.zhukeyunfu.work;

import static com.quavovik.zhukeyunfu.work.FormSupport.row;
import static com.quavovik.zhukeyunfu.work.FormSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.home.inspection.InspectionActivity;
import com.quavovik.zhukeyunfu.ui.home.inspection.InspectionPlanActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Today's inspection points are reached (GPS fix) and photographed, and the plan shows the inspection done. */
@RunWith(AppTestRunner.class)
public class InspectionTest {

    @Test
    public void inspectionIsSubmittedAndThePlanShowsIt() throws Exception {
        TestSupport.login();
        FormSupport.allowLocation();
        InspectionActivity patrol = Robolectric.buildActivity(InspectionActivity.class).setup().get();
        assertTrue(MainTabs.shows(patrol.findViewById(R.id.common_top_bar), "巡检"));
        ListView points = patrol.findViewById(R.id.lv_build_school);
        // The points arrive after setup, so the test waits for both before reading rows.
        TestSupport.waitFor("today's points", () -> points.getAdapter().getCount() == 2);
        assertEquals("P001", text(row(points, 0), R.id.tv_title_item));
        // An empty time means the point has not been visited yet.
        assertEquals("", text(row(points, 0), R.id.tv_time_item));

        // Each access goes through row(), which lays the list out again, so the row views the
        // checks read are current.
        row(points, 0).findViewById(R.id.layout__dingwei).performClick();
        FormSupport.fix(32.0603, 118.7969);
        // Only the date prefix of the time is compared, so the test does not depend on the exact
        // clock time.
        String today = DateUtils.getCurDay2();
        TestSupport.waitFor("first point stored", () -> text(row(points, 0), R.id.tv_time_item).startsWith(today));

        row(points, 1).findViewById(R.id.layout_add_photo).performClick();
        // The gallery Uri carries the file path as a query parameter, which HostMediaStore returns
        // as the DATA column.
        FormSupport.pick(patrol, FormSupport.gallery(FormSupport.photo("point2.png")));
        TestSupport.waitFor("second point stored", () -> text(row(points, 1), R.id.tv_time_item).startsWith(today));

        ((CommonTopBar) patrol.findViewById(R.id.common_top_bar)).getSaveMenu("巡检计划").performClick();
        InspectionPlanActivity plan = Robolectric.buildActivity(InspectionPlanActivity.class, shadowOf(patrol).getNextStartedActivity()).setup().get();
        ListView plans = plan.findViewById(R.id.lv_build_school);
        TestSupport.waitFor("today's plan", () -> plans.getAdapter().getCount() == 1);
        // Both points visited means the day's plan is marked 正常.
        assertEquals("正常", text(row(plans, 0), R.id.tv_inspectionplan_status));

        plans.performItemClick(row(plans, 0), 0, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        ListView visited = details.findViewById(R.id.lv_inspectionplandetails);
        TestSupport.waitFor("plan details", () -> visited.getAdapter().getCount() == 2);
        // Only the second point, which got a photo, shows the record icon.
        assertEquals(View.GONE, row(visited, 0).findViewById(R.id.iv_jilu).getVisibility());
        assertEquals(View.VISIBLE, row(visited, 1).findViewById(R.id.iv_jilu).getVisibility());
        assertEquals("2号巡检", text(row(visited, 1), R.id.tv_inspectionplan_id));
    }

    @Test
    public void aDateInALaterMonthOfLastYearIsTaken() throws Exception {
        TestSupport.login();
        InspectionActivity patrol = Robolectric.buildActivity(InspectionActivity.class).setup().get();
        TextView day = patrol.findViewById(R.id.tv_time);
        List<String> shown = new ArrayList<>();
        // Records every text the view takes, because a later update could overwrite the picked
        // date; the assertion looks for the date anywhere in that history.
        day.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence t, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence t, int start, int before, int count) { shown.add(t.toString()); }
            @Override public void afterTextChanged(Editable t) {}
        });
        // The year is read from the first four characters of getCurDay2.
        int lastYear = Integer.parseInt(DateUtils.getCurDay2().substring(0, 4)) - 1;
        day.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December. This gives a later month of last
        // year than today, and the expected text is lastYear + "-12-31".
        picker.updateDate(lastYear, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the dialog's confirm posted before the recorded texts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.toString(), shown.contains(lastYear + "-12-31"));
    }
}
