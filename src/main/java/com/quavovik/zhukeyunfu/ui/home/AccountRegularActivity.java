/*
 * A list screen whose rows each draw one fixed value in a CycleView, where tapping any row opens
 * the detail screen. onActivityStart fills mData, then finds the list and sets the adapter, then
 * adds the click listener. The adapter reads mData for both its row count and each row's value.
 * Layout, title, color, animations and Umeng page tracking are handed to the shared base activity.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.CycleView;
import com.umeng.analytics.MobclickAgent;

public class AccountRegularActivity extends BaseActivity {
    private static final String TAG = "AccountRegularActivity";
    private ListView mList_accountregular;
    /**
     * One entry per row: the array length is the row count, and each value is passed to that row's
     * CycleView.
     */
    private int[] mData;

    /**
     * The order matters: the adapter's getCount reads mData, and initlistener uses the ListView
     * that initview finds, so swapping the steps would reach a null field.
     */
    @Override
    protected void onActivityStart() {
        initdata();
        initview();
        initlistener();
    }

    private void initdata() {
        mData = new int[]{30, 50, 70, 90, 100};
    }

    private void initlistener() {
        mList_accountregular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is not read, so every row opens the same detail screen.
                JumpActivityWithAnimator(AccountRegularDetailActivity.class);
            }
        });
    }

    private void initview() {
        mList_accountregular = (ListView) findViewById(R.id.list_accountregular);
        mList_accountregular.setAdapter(new Myadapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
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
        return R.layout.activity_accountregular;
    }

    @Override
    protected String setToolBarTitle() {
        return "定期宝";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on each call without reusing convertView, then passes mData[position]
         * to the row's CycleView; position 2, for example, gets 70.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View view = View.inflate(AccountRegularActivity.this, R.layout.listitem_accountregular, null);
            holder.mCycleView = (CycleView) view.findViewById(R.id.cycleview);
            view.setTag(holder);
            holder.mCycleView.setdata(mData[position]);
            return view;
        }

        class ViewHolder {
            CycleView mCycleView;
            TextView percent1;
            TextView percent2;
            TextView percent3;
            TextView number;
        }
    }

}
