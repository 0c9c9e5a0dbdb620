/*
 * Shows three fragments as swipeable pages under a tab strip, each created with its own state
 * string, "1", "0" or "4", passed as an argument. The pager adapter serves fragments from list and
 * tab labels from the titles array by the same index. The string array therefore needs at least as
 * many entries as there are fragments.
 */
package com.quavovik.zhukeyunfu.ui.home.workform;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkFormActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter adapter;
    private String[] titles;
    private List<Fragment> list;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WorkFormActivity.class));
    }

    @Override
    protected void onActivityStart() {
        initView();
    }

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
        return R.layout.activity_work_form;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.work_form_title);
    }

    public void initView() {
        // Loaded before the adapter is set, since setupWithViewPager reads the page titles through
        // it.
        titles = getResources().getStringArray(R.array.work_form_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        list = new ArrayList<>();
        list.add(new WorkFormMatterFragment().newInstance("1"));
        list.add(new WorkFormEndFragment().newInstance("0"));
        list.add(new WorkFormCancelFragment().newInstance("4"));
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 3 covers every other page of the three, so all fragments stay created while
        // the user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Inner class that reads the activity's list and titles, so both must be filled before it is
     * set on the pager.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
