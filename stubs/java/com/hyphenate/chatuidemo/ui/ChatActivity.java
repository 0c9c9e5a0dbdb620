// Stand-in for the Hyphenate chat demo's ChatActivity: a plain screen naming the chat partner (extra "userId").
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String userId = getIntent().getStringExtra("userId");
        text.setText("Chat with " + (userId == null ? "" : userId));
        setContentView(text);
    }
}
