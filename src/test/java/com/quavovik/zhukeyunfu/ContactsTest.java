/*
 * Exercises the contacts fragment of the main screen against the stub server and the app's local
 * friend store. The first test takes one friend from search through add, call, SMS and delete,
 * then expands the company tree. The second test saves friends locally, cuts the network and
 * refreshes. Friend lists are read by names() from the adapter's items, and server-driven changes
 * are polled with TestSupport.waitFor.
 */
package com.quavovik.zhukeyunfu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.choosecity.SortFriendsModel;
import com.quavovik.zhukeyunfu.db.DataManage;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.friend.AddFriendsActivity;
import com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab's friend list (add by search, call/SMS, delete; offline, the saved friends) and the company tree. */
@RunWith(AppTestRunner.class)
public class ContactsTest {

    /**
     * Reads names from the adapter's items, not from row views, so no inflation or layout is
     * needed; the order is the adapter's order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortFriendsModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Builds a friend for the local store whose user name and chat id are both user; passing an
     * empty user gives a friend with no user name.
     */
    private static EaseMob saved(String user, String name) {
        EaseMob friend = new EaseMob();
        friend.setUSERNAME(user);
        friend.setEASEMOBID(user);
        friend.setPEOPLENAME(name);
        return friend;
    }

    /**
     * The caller passes the action label it expects; waiting for that text ensures the profile has
     * loaded and settled into add or delete mode before anything is clicked.
     */
    private static FriendsInformationActivity waitForProfile(FriendsInformationActivity info, String button) throws Exception {
        TextView label = (TextView) info.findViewById(R.id.tv_add_friends);
        TestSupport.waitFor("profile " + button, () -> button.equals(label.getText().toString()));
        return info;
    }

    @Test
    public void searchAddCallAndDeleteFriendAndOpenCompanyTree() throws Exception {
        MainActivity main = MainTabs.open();
        View contacts = MainTabs.show(main, R.id.rb_contacts, 1).getView();
        ListView friends = (ListView) contacts.findViewById(R.id.lv_friends);
        // The stub server's seed gives exactly one friend, and the later lists are checked against
        // it.
        TestSupport.waitFor("seeded friend", () -> names(friends).equals(asList("李四")));

        contacts.findViewById(R.id.contacts_add).performClick();
        AddFriendsActivity add = MainTabs.next(main, AddFriendsActivity.class);
        assertTrue(MainTabs.shows(add.findViewById(R.id.common_top_bar), "添加好友"));
        ((EditText) add.findViewById(R.id.et_search_friends)).setText("王五");
        add.findViewById(R.id.iv_search_friends).performClick();
        ListView found = (ListView) add.findViewById(R.id.lv__search_friends);
        TestSupport.waitFor("search result", () -> found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.tv_friends_phone)).getText().toString());
        // The profile is opened from the search screen, so the next activity is taken from add,
        // not from main.
        found.performItemClick(row, 0, 0);
        FriendsInformationActivity info = waitForProfile(MainTabs.next(add, FriendsInformationActivity.class), "添加好友");
        assertEquals("王五", ((TextView) info.findViewById(R.id.tv_username)).getText().toString());
        // Adding on the profile updates the list in the contacts tab of main; the new friend is
        // expected after the seeded one.
        info.findViewById(R.id.layout_add_friends).performClick();
        TestSupport.waitFor("friend list refreshed", () -> names(friends).equals(asList("李四", "王五")));

        // Position 1 is the friend just added, so this profile is expected to show the delete
        // label.
        friends.performItemClick(friends.getAdapter().getView(1, null, friends), 1, 1);
        FriendsInformationActivity friend = waitForProfile(MainTabs.next(main, FriendsInformationActivity.class), "删除好友");
        // CALL_PHONE is granted before the click, so the call intent with a tel: URI for the
        // friend's number is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        friend.findViewById(R.id.layout_phone).performClick();
        Intent call = shadowOf(friend).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        friend.findViewById(R.id.layout_message).performClick();
        // The same idle after the SMS click lets the smsto: intent be started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("smsto:13800000002", shadowOf(friend).getNextStartedActivity().getDataString());
        // The positive button confirms the delete; afterwards the list falls back to the seeded
        // friend alone, a toast is shown and the profile finishes.
        friend.findViewById(R.id.layout_add_friends).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("friend removed", () -> names(friends).equals(asList("李四")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, friend.isFinishing());

        RecyclerView tree = (RecyclerView) contacts.findViewById(R.id.rv_content);
        // Two top-level nodes are awaited first. findViewHolderForAdapterPosition finds holders
        // only for laid-out items, so MainTabs.layout is called before each lookup.
        TestSupport.waitFor("company tree", () -> tree.getAdapter().getItemCount() == 2);
        MainTabs.layout(tree);
        tree.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first node expands it in place from two rows to four; the second layout
        // gives a holder for the new row at position 1, which shows a name followed by a count in
        // parentheses.
        assertEquals(4, tree.getAdapter().getItemCount());
        MainTabs.layout(tree);
        assertEquals("木工班  (1)", ((TextView) tree.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * With the network off, a refresh lists the locally saved friends. The friend saved with an
     * empty user name is left out, and the other appears after the seeded one.
     */
    @Test
    public void offlineRefreshListsSavedFriendsPastOneWithoutUserName() throws Exception {
        MainActivity main = MainTabs.open();
        ListView friends = (ListView) MainTabs.show(main, R.id.rb_contacts, 1).getView().findViewById(R.id.lv_friends);
        TestSupport.waitFor("seeded friend", () -> names(friends).equals(asList("李四")));
        // Both friends go only into the local store through DataManage; the stub server is not
        // told of them.
        DataManage store = DataManage.getInstance(main);
        store.insertEaseMob(saved("", "无名"));
        store.insertEaseMob(saved("13800000002", "王五"));
        // The network is cut only after the seeded friend has arrived, so that first load came
        // from the server.
        TestSupport.offline();
        ((SmartRefreshLayout) friends.getParent()).autoRefresh();
        // The list is checked after each of two refreshes, so a repeated offline refresh must give
        // the same two names with no duplicates.
        assertEquals(asList("李四", "王五"), names(friends));
        ((SmartRefreshLayout) friends.getParent()).autoRefresh();
        assertEquals(asList("李四", "王五"), names(friends));
    }
}
