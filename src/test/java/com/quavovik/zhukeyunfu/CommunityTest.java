/*
 * Drives the community fragment of the main screen through its three radio-selected pages in a
 * single test, keeping one MainActivity and one community fragment for every step. Each page is
 * reached through page(), which clicks a radio button, drains the main looper and returns the view
 * of the child fragment then in the community frame. List contents are read through rows(), which
 * has the adapter build every row fresh. Data comes from the stub server off the main thread and
 * is posted back to the main looper, so checks are polled with TestSupport.waitFor.
 */
package com.quavovik.zhukeyunfu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.quavovik.zhukeyunfu.choosecity.SortFriendsModel;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.friend.FriendsCircleActivity;
import com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The community tab's ranking (seeded step figures in order), friends (a friend's profile; a long press deletes one) and information pages. */
@RunWith(AppTestRunner.class)
public class CommunityTest {

    /**
     * Switches the community fragment to the page behind radioId and returns that page's root view
     * from frame_community.
     */
    private static View page(Fragment community, int radioId) {
        ((RadioButton) community.getView().findViewById(radioId)).performClick();
        // The idle lets the work queued by the click run before the frame is looked up, so the
        // returned view belongs to the page just selected.
        shadowOf(Looper.getMainLooper()).idle();
        return community.getChildFragmentManager().findFragmentById(R.id.frame_community).getView();
    }

    /**
     * Builds each row with a null convertView, so the adapter inflates a fresh view from its
     * current data and the list need not be laid out. It joins the text of the given ids with
     * single spaces; ids name and stepcount give one string per row: the name, a space, then the
     * step text.
     */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            // The separator is skipped before the first id, so a single id yields just that view's
            // text with no leading space.
            for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            rows.add(sb.toString());
        }
        return rows;
    }

    @Test
    public void rankingShowsSeededStepsInOrderAndFriendsAndInformationOpen() throws Exception {
        MainActivity main = MainTabs.open();
        Fragment community = MainTabs.show(main, R.id.rb_community, 2);

        View ranking = page(community, R.id.rb_ranking);
        ListView list = (ListView) ranking.findViewById(R.id.list_paihang);
        // Today's list is only awaited by its count of three rows; its content is not checked
        // before switching to yesterday.
        TestSupport.waitFor("today's ranking", () -> list.getAdapter().getCount() == 3);
        ranking.findViewById(R.id.yesterday_paihang).performClick();
        // Comparing the whole list checks the order and the step text of all three rows at once,
        // so the wait ends only after yesterday's data has replaced today's.
        TestSupport.waitFor("yesterday's ranking", () -> rows(list, R.id.name, R.id.stepcount)
                .equals(asList("李四 10400步", "张三 8200步", "王五 6100步")));
        assertEquals("第2名", ((TextView) ranking.findViewById(R.id.self_rank)).getText().toString());
        assertEquals("消耗310卡路里", ((TextView) ranking.findViewById(R.id.self_calulicount)).getText().toString());
        ranking.findViewById(R.id.self_zan_image).performClick(); // the heart on one's own (2nd) row
        // Advances virtual time by 600 ms so main-looper work scheduled within that span after the
        // click can run before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The wait only notices that some like count changed; the exact assertion after it pins
        // the change to the second row, the same place as the self rank.
        TestSupport.waitFor("like shown", () -> !rows(list, R.id.zancount).equals(asList("0", "0", "0")));
        assertEquals(asList("0", "1", "0"), rows(list, R.id.zancount));

        ListView friends = (ListView) page(community, R.id.rb_friends).findViewById(R.id.lv_friends);
        TestSupport.waitFor("friends", () -> friends.getAdapter().getCount() == 1
                && "李四".equals(((SortFriendsModel) friends.getAdapter().getItem(0)).getName()));
        // With a null view and id 0 this calls the list's item-click listener for position 0, the
        // only friend.
        friends.performItemClick(null, 0, 0);
        FriendsInformationActivity friend = MainTabs.next(main, FriendsInformationActivity.class);
        TestSupport.waitFor("friend's profile", () -> "李四".equals(((TextView) friend.findViewById(R.id.tv_username)).getText().toString()));

        page(community, R.id.rb_information).findViewById(R.id.tv_friends_circle).performClick();
        FriendsCircleActivity circle = MainTabs.next(main, FriendsCircleActivity.class);
        assertEquals("张三", ((TextView) circle.findViewById(R.id.tv_friends_name)).getText().toString());
        assertEquals("36岁", ((TextView) circle.findViewById(R.id.tv_friends_age)).getText().toString());

        // Adds the friend as a chat contact too, so the delete below has a contact to remove; the
        // last wait checks that the chat client's in-memory list is empty afterwards.
        EMClient.getInstance().contactManager().addContact("13800000001", "");
        // page() is called again to switch back from the information page, and the list is taken
        // from the view shown now.
        ListView again = (ListView) page(community, R.id.rb_friends).findViewById(R.id.lv_friends);
        TestSupport.waitFor("friends again", () -> again.getAdapter().getCount() == 1);
        // Calls the long-click listener directly with a null view; the dialog it opens is read
        // back through ShadowDialog.
        again.getOnItemLongClickListener().onItemLongClick(again, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor("friend deleted", () -> again.getAdapter().getCount() == 0);
        // The stub server's friends table must be an empty JSON array, so the delete has to reach
        // the server as well as the adapter.
        assertEquals("[]", StubServer.table("friends"));
        TestSupport.waitFor("chat contact deleted", () -> EMClient.getInstance().contactManager().getAllContactsFromMemory().isEmpty());
    }
}
