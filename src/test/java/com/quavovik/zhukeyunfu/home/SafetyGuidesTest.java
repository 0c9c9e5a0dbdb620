/*
 * Walks two home tiles under Robolectric: the 知鸟 tile opens a guide grid, whose item passes an int
 * topic index to the guide screen, and a course list, whose item opens a course page; the 健康医生
 * tile lists articles in a RecyclerView and opens one. The intent each click records is popped and
 * built into its activity by hand. Finally the network goes offline, and a refresh triggered on
 * the doctor pager's visible page must end, with a toast.
 */
package com.quavovik.zhukeyunfu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.home.BirdKnownActivity;
import com.quavovik.zhukeyunfu.ui.home.HeatstrokeActivity;
import com.quavovik.zhukeyunfu.ui.home.InductionTrainingActivity;
import com.quavovik.zhukeyunfu.ui.home.SafeDoctorActivity;
import com.quavovik.zhukeyunfu.ui.home.SafeDoctorDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 知鸟 tile opens the guides (a guide shows the topic its extra names) and courses; 健康医生 lists and opens articles, and an offline pull-down on the topic shown ends. */
@RunWith(AppTestRunner.class)
public class SafetyGuidesTest {

    /** The refresh layout of the pager's page on screen (the neighbouring page is laid out beside it). */
    private static SmartRefreshLayout pageOnScreen(ViewPager pager) {
        // A ViewPager keeps neighbouring pages as children laid out side by side, so the visible
        // one is the child whose left edge equals the pager's scroll offset; with 480-pixel pages
        // and the second page current, scrollX is 480 and matches the child at left 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return (SmartRefreshLayout) page.findViewById(R.id.swiperefreshlayout);
        }
        // Reached when no child lines up with the scroll offset, such as while a page is
        // mid-scroll.
        throw new AssertionError("no page on screen");
    }

    @Test
    public void birdTileOpensGuidesAndCourses() throws Exception {
        MainActivity main = MainTabs.open();
        main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.rl_bird).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BirdKnownActivity.class.getName(), open.getComponent().getClassName());
        BirdKnownActivity bird = Robolectric.buildActivity(BirdKnownActivity.class, open).setup().get();

        AdapterView<?> guides = (AdapterView<?>) bird.findViewById(R.id.gv);
        // Position 10 of the guide grid yields an intent whose "title" extra is the int 2, not
        // text; the guide screen turns it into its heading.
        guides.performItemClick(null, 10, 10);
        Intent guide = shadowOf(bird).getNextStartedActivity();
        assertEquals(2, guide.getIntExtra("title", -1));
        HeatstrokeActivity drowning = Robolectric.buildActivity(HeatstrokeActivity.class, guide).setup().get();
        assertEquals("溺水急救", ((TextView) drowning.findViewById(R.id.tv_title)).getText().toString());

        // The course list is looked up again on each poll because it may be absent, or have no
        // adapter, until the courses load.
        TestSupport.waitFor("courses", () -> bird.findViewById(R.id.bird_horizontallistview) != null
                && ((AdapterView<?>) bird.findViewById(R.id.bird_horizontallistview)).getAdapter() != null
                && ((AdapterView<?>) bird.findViewById(R.id.bird_horizontallistview)).getAdapter().getCount() == 2);
        AdapterView<?> courses = (AdapterView<?>) bird.findViewById(R.id.bird_horizontallistview);
        // Unlike the guide grid, this list passes the course name as a String "title" extra.
        courses.performItemClick(null, 1, 1);
        Intent course = shadowOf(bird).getNextStartedActivity();
        assertEquals("高处作业规范", course.getStringExtra("title"));
        InductionTrainingActivity training = Robolectric.buildActivity(InductionTrainingActivity.class, course).setup().get();
        WebView page = (WebView) training.findViewById(R.id.induction_webview);
        TestSupport.waitFor("course page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>高处作业规范</h3><p>两米以上作业必须系好安全带。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.rl_doctor).performClick();
        SafeDoctorActivity doctor = MainTabs.next(main, SafeDoctorActivity.class);
        TestSupport.waitFor("articles", () -> doctor.findViewById(R.id.recyleview) != null
                && ((RecyclerView) doctor.findViewById(R.id.recyleview)).findViewHolderForAdapterPosition(1) != null);
        View second = ((RecyclerView) doctor.findViewById(R.id.recyleview)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("护腰常识", ((TextView) second.findViewById(R.id.title)).getText().toString());
        second.performClick();
        SafeDoctorDetailActivity article = MainTabs.next(doctor, SafeDoctorDetailActivity.class);
        WebView text = (WebView) article.findViewById(R.id.safeDoctordetail);
        TestSupport.waitFor("article", () -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>搬运重物时屈膝下蹲。</p>", shadowOf(text).getLastLoadDataWithBaseURL().data);

        TestSupport.offline();
        // Each page, including the neighbour laid out beside the visible one, holds a refresh
        // layout with the same id, so the layout is taken from the page on screen.
        SmartRefreshLayout shown = pageOnScreen((ViewPager) doctor.findViewById(R.id.view_pager));
        // autoRefresh starts the refresh in code instead of a drag gesture; the assertions then
        // expect the failure toast and a finished refresh.
        shown.autoRefresh();
        assertEquals("网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse("page on screen still refreshing", shown.isRefreshing());
    }
}
