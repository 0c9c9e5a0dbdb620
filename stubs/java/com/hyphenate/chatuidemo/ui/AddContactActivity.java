// Stand-in for the Hyphenate chat demo's AddContactActivity: a plain screen saying what it is.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AddContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Add contact");
        setContentView(text);
    }
}
