/*
 * Drives the app under Robolectric through three flows: a home-grid tile to the career history
 * screen, the mine tab's fifth grid item to the help centre and one article, and the knowledge
 * tree from its root down to a topic page. Robolectric records started activities instead of
 * launching them, so after each click the recorded intent is popped and its activity is built by
 * hand. A last offline pass reopens the help centre and expects a network toast with no dialog
 * left showing.
 */
package com.quavovik.zhukeyunfu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.quavovik.zhukeyunfu.ui.home.CommonActivity;
import com.quavovik.zhukeyunfu.ui.home.CommonListActivity;
import com.quavovik.zhukeyunfu.ui.home.CommonListDetailActivity;
import com.quavovik.zhukeyunfu.ui.home.HelpCenterActivity;
import com.quavovik.zhukeyunfu.ui.home.HelpCenterDetailActivity;
import com.quavovik.zhukeyunfu.ui.home.ProfessionalHistoryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Career history from the home grid, the help centre from the mine tab, and the GETLEVEL tree. */
@RunWith(AppTestRunner.class)
public class CareerAndTrainingTest {

    /**
     * Builds a new row from the adapter with no view to recycle, so rows can be read before the
     * ListView has laid out any children; each call returns a separate view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void careerHistoryHelpCentreAndKnowledgeTreeShowTheServersData() throws Exception {
        MainActivity main = MainTabs.open();
        RecyclerView grid = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tab0").getView()
                .findViewById(R.id.id_recyclerview);
        // The view holder stays null until the RecyclerView lays out adapter position 2, the third
        // tile, so clicking before the wait would fail.
        TestSupport.waitFor("home grid", () -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Pops the intent the click recorded; a second call returns the next recorded intent or
        // null.
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfessionalHistoryActivity.class.getName(), history.getComponent().getClassName());
        ProfessionalHistoryActivity career = Robolectric.buildActivity(ProfessionalHistoryActivity.class, history).setup().get();
        ListView jobs = (ListView) career.findViewById(R.id.lv_professional_history);
        TestSupport.waitFor("career history", () -> jobs.getAdapter().getCount() > 0);
        // The expected name line puts two spaces between the name and the age.
        assertEquals("张三  36岁", text(career.getWindow().getDecorView(), R.id.tv_professional_name));

        ((RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_mine);
        // The mine fragment, tagged tab3, may not exist right after the radio check, so the wait
        // guards the lookup below.
        TestSupport.waitFor("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        GridView mine = (GridView) main.getSupportFragmentManager().findFragmentByTag("tab3").getView()
                .findViewById(R.id.mine_gridview);
        // Position and id 4 select the fifth grid cell; the view argument is null, so the click
        // handler runs without an item view.
        mine.performItemClick(null, 4, 4);
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView articles = (ListView) help.findViewById(R.id.list_help);
        TestSupport.waitFor("help articles", () -> articles.getAdapter().getCount() == 2);
        assertEquals("首页点击考勤即可查看每日记录。", text(row(articles, 1), R.id.textTitle));
        // Row 1 is the second of the exactly two articles waited for above; a freshly built row is
        // passed as the clicked view.
        articles.performItemClick(row(articles, 1), 1, 1);
        HelpCenterDetailActivity article = Robolectric.buildActivity(HelpCenterDetailActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        // The expected URL is the server base read from the zhukeyunfu.server system property
        // followed by the article's help path.
        assertEquals(System.getProperty("zhukeyunfu.server") + "help/2.html",
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());

        // The tree root is started directly with a title extra and the id "0", not through a
        // screen of the app.
        CommonActivity root = Robolectric.buildActivity(CommonActivity.class,
                new Intent().putExtra("title", "知识库").putExtra("id", "0")).setup().get();
        ListView kinds = (ListView) root.findViewById(R.id.lv_comon);
        // The adapter is null until data arrives, so the null check must run before the count.
        TestSupport.waitFor("knowledge kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
        kinds.performItemClick(row(kinds, 0), 0, 0);
        Intent kind = shadowOf(root).getNextStartedActivity();
        assertEquals(CommonListActivity.class.getName(), kind.getComponent().getClassName());
        CommonListActivity safety = Robolectric.buildActivity(CommonListActivity.class, kind).setup().get();
        ListView topics = (ListView) safety.findViewById(R.id.lv_listcomon);
        TestSupport.waitFor("topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        assertEquals("防火安全", text(row(topics, 1), R.id.tv_item));
        topics.performItemClick(row(topics, 1), 1, 1);
        Intent topic = shadowOf(safety).getNextStartedActivity();
        assertEquals(CommonListDetailActivity.class.getName(), topic.getComponent().getClassName());
        CommonListDetailActivity detail = Robolectric.buildActivity(CommonListDetailActivity.class, topic).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.listdetail_common_webview);
        // The topic arrives through loadDataWithBaseURL, so the wait polls Robolectric's record of
        // that call rather than a loaded URL.
        TestSupport.waitFor("topic page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>动火作业须办理动火证。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        // From here requests fail; the mine grid found earlier is reused for the same fifth-item
        // click.
        TestSupport.offline();
        mine.performItemClick(null, 4, 4);
        Robolectric.buildActivity(HelpCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        // The most recent dialog must have been dismissed after the failure rather than left
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
