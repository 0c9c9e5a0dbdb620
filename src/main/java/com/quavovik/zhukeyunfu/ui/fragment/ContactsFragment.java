/*
 * Shows a three-page pager of conversations, friends and companies under a header with an
 * add-friend button, opening on the company page. onCreateView inflates the layout, binds the
 * annotated fields through ButterKnife, applies the status bar helper to the header, then builds
 * the page list and hands it to the adapter. The adapter only serves the prebuilt fragments from
 * that list, and the page listener just logs selections.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.ui.fragment.contacts.CompanyFragment;
import com.quavovik.zhukeyunfu.ui.fragment.contacts.FriendsFragment;
import com.quavovik.zhukeyunfu.ui.friend.AddFriendsActivity;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment {
    private static final String TAG = "ContactsFragment";

    @Bind(R.id.contacts_add)
    ImageView contacts_add;

    @Bind(R.id.contacts_viewpager)
    ViewPager contacts_viewpager;

    @Bind(R.id.contacts_layout_message)
    LinearLayout contacts_layout_message;
    @Bind(R.id.contacts_iv_message)
    ImageView contacts_iv_message;
    @Bind(R.id.contacts_tv_message)
    TextView contacts_tv_message;
    @Bind(R.id.contacts_view_message)
    View contacts_view_message;


    @Bind(R.id.contacts_layout_personal)
    LinearLayout contacts_layout_personal;
    @Bind(R.id.contacts_iv_personal)
    ImageView contacts_iv_personal;
    @Bind(R.id.contacts_tv_personal)
    TextView contacts_tv_personal;
    @Bind(R.id.contacts_view_personal)
    View contacts_view_personal;

    @Bind(R.id.contacts_layout_company)
    LinearLayout contacts_layout_company;
    @Bind(R.id.contacts_iv_company)
    ImageView contacts_iv_company;
    @Bind(R.id.contacts_tv_company)
    TextView contacts_tv_company;
    @Bind(R.id.contacts_view_company)
    View contacts_view_company;

    @Bind(R.id.home_relativelayout)
    RelativeLayout home_relativelayout;


    /**
     * The order of this list fixes the pager positions: 0 conversations, 1 friends, 2 companies.
     */
    private List<Fragment> list;

    private TabFragmentPagerAdapter adapter;
    /**
     * Captured once in onCreateView and used as the Context of the add-friend Intent.
     */
    Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);


        // Every @Bind field is null until this runs, so anything that touches them must come after
        // it.
        ButterKnife.bind(this, view);
        context = getActivity();

        // This must follow binding because it receives home_relativelayout, which is null before
        // ButterKnife.bind.
        ImmersedStatusbarUtils.initAfterSetContentView(getActivity(), home_relativelayout);

        //添加好友
        contacts_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AddFriendsActivity.class);
                startActivity(intent);
            }
        });


        contacts_viewpager.setOnPageChangeListener(new MyPagerChangeListener());
        list = new ArrayList<>();
        ConversationListFragment myFragment = new ConversationListFragment();//环信的聊天记录页面
        list.add(myFragment);
        list.add(new FriendsFragment());//联系人，自定义的页面
        list.add(new CompanyFragment());

        // 默认显示第三页
        adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), list);
        contacts_viewpager.setAdapter(adapter);
        // Index 2 is the CompanyFragment, the last of the three entries added above.
        contacts_viewpager.setCurrentItem(2);
        return view;
    }


    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int state, float state2, int state3) {
        }

        @Override
        public void onPageSelected(int position) {
            // Logs on every page change without using position; nothing else reacts to the
            // selection.
            Log.e(TAG, "MyPagerChangeListener");
        }
    }

    /**
     * viewpager的适配器
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mlist;//用来接收参数的
        private FragmentManager mfragmentManager;

        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mlist = list;
        }

        /**
         * FragmentPagerAdapter calls getItem only when its manager has no fragment tagged for that
         * position, so after a state restore the restored pages are shown and these list entries
         * go unused.
         */
        @Override
        public Fragment getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public int getCount() {
            // This is the pager's page count, three with the list built in onCreateView; valid
            // positions run from 0 to size minus one.
            return mlist.size();
        }


    }
}
