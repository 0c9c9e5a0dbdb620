/*
 * Shows the profile of one person passed in from AddSeekFriendsActivity and sends them a contact
 * request through the EMClient contact manager. It reuses the search screen's layout, hiding the
 * search bar and list and showing the layout_friends section. The person arrives as the intent
 * extra "EaseFriendsMob". The request runs on a background thread and reports its outcome on the
 * UI thread, closing the screen once the request is sent.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.EaseFriendsMob;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleImageView;
import com.hyphenate.chat.EMClient;

public class AddSeekFriendsDetailsActivity extends BaseActivity {
    String title = "添加好友";
    LinearLayout layout_friends;
    TextView tv_username, tv_sex, tv_age, tv_laborteamname, tv_orgname, tv_laborgroupname, tv_worktypename, tv_address;
    CircleImageView iv_photo;
    TextView tv_add_friends;
    EaseFriendsMob easefriendsmob;
    private static final String TAG = "AddSeekFriendsDetailsActivity";

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        // The search screen's layout is reused, so onActivityStart must hide the search parts and
        // reveal the details section.
        return R.layout.activity_add_seek_friends;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        return title;
    }

    @Override
    protected void onActivityStart() {
        // Hides the search bar and results list that belong to the shared layout.
        findViewById(R.id.layout_seek_friends).setVisibility(View.GONE);
        findViewById(R.id.lv_seek_friemds).setVisibility(View.GONE);

        layout_friends = (LinearLayout) findViewById(R.id.layout_friends);
        layout_friends.setVisibility(View.VISIBLE);
        iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_laborteamname = (TextView) findViewById(R.id.tv_laborteamname);
        tv_orgname = (TextView) findViewById(R.id.tv_orgname);
        tv_laborgroupname = (TextView) findViewById(R.id.tv_laborgroupname);
        tv_worktypename = (TextView) findViewById(R.id.tv_worktypename);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_add_friends = (TextView) findViewById(R.id.tv_add_friends);
        Intent intent = getIntent();
        // The userId extra, which AddSeekFriendsActivity sets to the chosen person's USERNAME,
        // replaces the default title value.
        title = intent.getStringExtra("userId");
        Bundle bundle = intent.getExtras();
        try {
            // AddSeekFriendsActivity stores the person under this exact key, so the two keys must
            // stay equal.
            easefriendsmob = (EaseFriendsMob) bundle.getSerializable("EaseFriendsMob");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each profile field is copied from the bean into its view. The photo path is prefixed
        // with Contances.Comm like the list rows.
        AppApplication.imageLoader.displayImage(Contances.Comm + easefriendsmob.getIDPHOTOFILE(), iv_photo, AppApplication.options);
        tv_username.setText(easefriendsmob.getPEOPLENAME());
        tv_sex.setText(easefriendsmob.getGENDER());
        tv_age.setText(easefriendsmob.getAGE());
        tv_laborteamname.setText(easefriendsmob.getLABORTEAMNAME());
        tv_orgname.setText(easefriendsmob.getORGNAME());
        tv_laborgroupname.setText(easefriendsmob.getLABORGROUPNAME());
        tv_worktypename.setText(easefriendsmob.getWORKTYPENAME());
        tv_address.setText(easefriendsmob.getADDRESS());

        tv_add_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addContact runs on a new thread, and every UI change goes back through
                // runOnUiThread because toasts and finish belong on the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String s = getResources().getString(
                                    R.string.Add_a_friend);
                            // Sends the request to the person's USERNAME with the Add_a_friend
                            // string resource as its message.
                            EMClient.getInstance().contactManager().addContact(easefriendsmob.getUSERNAME(), s);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String s1 = getResources().getString(
                                            R.string.send_successful);
                                    Toast.makeText(getApplicationContext(), s1,
                                            Toast.LENGTH_LONG).show();
                                    // The screen closes only after a successful send; on failure
                                    // it stays open so the user can tap again.
                                    finish();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String s2 = getResources().getString(
                                            R.string.Request_add_buddy_failure);
                                    // The failure toast appends the exception's message to the
                                    // Request_add_buddy_failure text.
                                    Toast.makeText(
                                            getApplicationContext(),
                                            s2 + e.getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }


}
