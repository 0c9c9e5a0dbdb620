// Stand-in for the Hyphenate chat demo's ConversationListFragment: a plain page listing the current user's contacts
// as conversations.
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

public class ConversationListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        StringBuilder sb = new StringBuilder("Conversations");
        for (String name : EMClient.getInstance().contactManager().getAllContactsFromMemory()) {
            sb.append('\n').append(name);
        }
        text.setText(sb.toString());
        return text;
    }
}
