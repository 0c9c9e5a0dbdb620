/*
 * Runs the work-form flow on Robolectric after TestSupport.login(). It reads the pending and
 * finished lists out of the ViewPager's fragments through tab(). It opens each form's details by
 * building the activity from the intent the list activity recorded. The lists load asynchronously,
 * so each step polls with TestSupport.waitFor instead of asserting at once. The single test keeps
 * one `pending` RecyclerView reference throughout, so its steps must run in order: the first form
 * is finished, then the finished tab is checked, then the last pending form is confirmed.
 */
package com.quavovik.zhukeyunfu.work;

import static com.quavovik.zhukeyunfu.work.FormSupport.row;
import static com.quavovik.zhukeyunfu.work.FormSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.home.workform.WorkFormActivity;
import com.quavovik.zhukeyunfu.ui.home.workform.WorkFormDetailsActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A pending work form is finished with start and end photos and moves from the pending tab to the finished one; finishing the last empties the pending tab. */
@RunWith(AppTestRunner.class)
public class WorkFormTest {

    /**
     * Takes fragment i from the pager adapter and returns its rv_work_form list. The fragment's
     * view must already exist; otherwise getView() is null and this throws.
     */
    private static RecyclerView tab(WorkFormActivity forms, int i) {
        ViewPager pager = forms.findViewById(R.id.viewpager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rv_work_form);
    }

    @Test
    public void workFormIsFinishedAndMovesFromThePendingTab() throws Exception {
        TestSupport.login();
        WorkFormActivity forms = Robolectric.buildActivity(WorkFormActivity.class).setup().get();
        RecyclerView pending = tab(forms, 0);
        // Two pending forms are expected, and the first row's time must begin with today's date
        // from DateUtils.getCurDay2.
        TestSupport.waitFor("pending forms", () -> pending.getAdapter().getItemCount() == 2);
        String today = DateUtils.getCurDay2();
        assertTrue(text(row(pending, 0), R.id.tv_time).startsWith(today));

        row(pending, 0).performClick();
        // A click does not start the activity here. The intent Robolectric recorded for the list
        // activity builds the details screen, so whatever the row put in it reaches the form.
        WorkFormDetailsActivity form = Robolectric.buildActivity(WorkFormDetailsActivity.class, shadowOf(forms).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("form details", () -> "RW0001".equals(text(form.getWindow().getDecorView(), R.id.tv_work_code)));
        assertEquals("3号楼模板支设", text(form.getWindow().getDecorView(), R.id.tv_desc));
        // Clicking the first row of each picture list starts picking, and FormSupport.pick returns
        // the file's URI to the form.
        row((RecyclerView) form.findViewById(R.id.rv_work_start_pic), 0).performClick();
        FormSupport.pick(form, Uri.fromFile(FormSupport.photo("start.png")));
        row((RecyclerView) form.findViewById(R.id.rv_work_end_pic), 0).performClick();
        FormSupport.pick(form, Uri.fromFile(FormSupport.photo("end.png")));
        form.findViewById(R.id.tv_confirm).performClick();
        // The success message must equal commit_work_number formatted with the form's code, and
        // the form must then close.
        assertEquals(form.getString(R.string.commit_work_number, "RW0001"), FormSupport.confirmSuccess(form));
        assertTrue(form.isFinishing());

        // The pending list drops from 2 to 1. The remaining row dates from yesterday
        // (getSomeDaywithoutseconds(-1)), so the form finished above was today's.
        TestSupport.waitFor("pending tab reloaded", () -> pending.getAdapter().getItemCount() == 1);
        assertTrue(text(row(pending, 0), R.id.tv_time).startsWith(DateUtils.getSomeDaywithoutseconds(-1)));

        ((ViewPager) forms.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView finished = tab(forms, 1);
        // The adapter may still be null until the second fragment loads, hence the null check
        // before counting.
        TestSupport.waitFor("finished forms", () -> finished.getAdapter() != null && finished.getAdapter().getItemCount() == 2);
        row(finished, 0).performClick();
        WorkFormDetailsActivity done = Robolectric.buildActivity(WorkFormDetailsActivity.class, shadowOf(forms).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("finished details", () -> "RW0001".equals(text(done.getWindow().getDecorView(), R.id.tv_work_code)));
        // A finished form hides the confirm button, and each picture list holds 2 items.
        assertEquals(View.GONE, done.findViewById(R.id.tv_confirm).getVisibility());
        assertEquals(2, ((RecyclerView) done.findViewById(R.id.rv_work_start_pic)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) done.findViewById(R.id.rv_work_end_pic)).getAdapter().getItemCount());

        // Row 0 of the pending list is now RW0004. It is confirmed without adding photos, and the
        // list must then be empty.
        row(pending, 0).performClick();
        WorkFormDetailsActivity last = Robolectric.buildActivity(WorkFormDetailsActivity.class, shadowOf(forms).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("last pending form", () -> "RW0004".equals(text(last.getWindow().getDecorView(), R.id.tv_work_code)));
        last.findViewById(R.id.tv_confirm).performClick();
        FormSupport.confirmSuccess(last);
        TestSupport.waitFor("pending tab emptied", () -> pending.getAdapter().getItemCount() == 0);
    }
}
