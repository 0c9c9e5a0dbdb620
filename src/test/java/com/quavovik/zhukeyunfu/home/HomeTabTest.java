/*
 * Exercises the home tab and the notification centre against seeded server data. The first test
 * waits for the banner and message pagers to fill. A message page must open its news URL in a
 * browser, and a banner must open its HTML page. The test then reaches the notification centre
 * from the Mine tab and opens a notification's detail. The second test checks that deleting needs
 * a ticked row and that a deletion still holds when the centre is opened again. openCentre opens a
 * centre and returns it only after its refresh dialog has closed.
 */
package com.quavovik.zhukeyunfu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.home.BannerItemActivity;
import com.quavovik.zhukeyunfu.ui.home.NotifiCenterActivity;
import com.quavovik.zhukeyunfu.ui.home.NotificationCenterDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's banner and message pager, a banner's page, and the notification centre with its detail. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeShowsSeededBannerAndMessagesAndANotificationOpensItsDetail() throws Exception {
        // Opens the main screen; the home fragment is tagged "tab0".
        MainActivity main = MainTabs.open();
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        // The banner widget wraps its pager, which is its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        ViewPager messages = (ViewPager) home.findViewById(R.id.viewpager_message);
        // Both pagers load asynchronously, so the test waits for both seeded pages in each and for
        // page views to exist before it taps one.
        TestSupport.waitFor("banner and messages", () -> banner.getAdapter() != null
                && banner.getAdapter().getCount() == 2 && messages.getAdapter().getCount() == 2
                && banner.getChildCount() > 0 && messages.getChildCount() > 0);

        View page = messages.getChildAt(0);
        assertEquals("项目部召开安全例会", ((TextView) page.findViewById(R.id.tv_massage1)).getText().toString());
        page.performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        // The message link is the server base from the "zhukeyunfu.server" system property plus
        // "news/1.html", handed to a browser through ACTION_VIEW.
        assertEquals(System.getProperty("zhukeyunfu.server") + "news/1.html", news.getDataString());

        banner.getChildAt(0).performClick();
        // A banner tap opens its own screen, which receives the banner title as the "title" extra.
        BannerItemActivity item = MainTabs.next(main, BannerItemActivity.class);
        assertEquals("安全生产月", item.getIntent().getStringExtra("title"));
        WebView web = (WebView) item.findViewById(R.id.induction_webview);
        // The page body is loaded into the WebView later with loadDataWithBaseURL, so the test
        // polls until that call has been made.
        TestSupport.waitFor("banner page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>安全生产月</h3><p>六月是安全生产月，请佩戴好安全帽。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        ((RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_mine);
        // Checking the Mine radio button creates the "tab3" fragment asynchronously.
        TestSupport.waitFor("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        ((GridView) main.getSupportFragmentManager().findFragmentByTag("tab3").getView()
                .findViewById(R.id.mine_gridview)).performItemClick(null, 1, 1);
        // The item at grid position 1 opens the notification centre.
        NotifiCenterActivity centre = MainTabs.next(main, NotifiCenterActivity.class);
        assertTrue(MainTabs.shows(centre.findViewById(R.id.common_top_bar), "通知中心"));
        ListView list = (ListView) centre.findViewById(R.id.list_notification);
        TestSupport.waitFor("notifications", () -> list.getAdapter().getCount() == 2);
        // The row view is built straight from the adapter, so the test does not depend on the
        // ListView having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("本周五上午统一体检。", ((TextView) row.findViewById(R.id.textDesc)).getText().toString());
        list.performItemClick(row, 0, 0);
        NotificationCenterDetailActivity detail = MainTabs.next(centre, NotificationCenterDetailActivity.class);
        // The detail text is the notification title followed directly by its description.
        assertEquals("体检安排本周五上午统一体检。",
                ((TextView) detail.findViewById(R.id.notification_detail)).getText().toString());
    }

    /**
     * Opens a centre and returns only after the dialog shown during its load has closed, so the
     * list then holds the server's notifications.
     */
    private static NotifiCenterActivity openCentre() throws Exception {
        NotifiCenterActivity centre = Robolectric.buildActivity(NotifiCenterActivity.class).setup().get();
        // The latest dialog is captured right after setup, when it is the refresh dialog that the
        // centre showed while starting.
        Dialog refreshing = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("server notifications", () -> !refreshing.isShowing());
        return centre;
    }

    @Test
    public void deleteNeedsATickedRowAndADeletedNotificationStaysDeleted() throws Exception {
        // The user is logged in before the centre opens, so it loads that user's notifications.
        TestSupport.login();
        NotifiCenterActivity centre = openCentre();
        ListView list = (ListView) centre.findViewById(R.id.list_notification);
        // The delete button stays hidden until edit mode is turned on.
        assertFalse(centre.findViewById(R.id.delete).isShown());
        ArrayList<View> edit = new ArrayList<>();
        // The edit button has no id in the top bar, so it is found by its text.
        centre.findViewById(R.id.common_top_bar).findViewsWithText(edit, "编辑", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        centre.findViewById(R.id.delete).performClick();
        // Deleting with nothing ticked only shows a toast and removes nothing.
        assertEquals("请至少选择一项进行删除", ShadowToast.getTextOfLatestToast());

        // Ticks the first row through its select image on a view built from the adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageSelect).performClick();
        centre.findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // A newly opened centre reloads from the server, so a single remaining row, the second
        // notification, shows that the deletion was kept.
        ListView again = (ListView) openCentre().findViewById(R.id.list_notification);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("明日8:00-12:00生活区停水。", ((TextView) again.getAdapter().getView(0, null, again)
                .findViewById(R.id.textDesc)).getText().toString());
    }
}
