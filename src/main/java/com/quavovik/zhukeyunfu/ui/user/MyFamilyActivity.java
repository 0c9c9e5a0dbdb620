/*
 * Shows the user's family members in a list. BaseActivity supplies the layout, title, color and
 * animations through the overridden hooks, and onActivityStart wires up the list and the add
 * button. Each onResume refetches the list with OkHttp.postAsyncList. requestSuccessList then
 * refills the one data list shared with the adapter, so notifyDataSetChanged shows the new rows.
 * Tapping a row sends that MyFamily to UpdateMyFamilyActivity as a Parcelable extra, and tapping
 * the layout opens AddMyFamilyActivity.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.MyFamily;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyFamilyActivity extends BaseActivity implements OkHttp.DataCallBackList {
    private static final String TAG = "MyFamilyActivity";
    private LinearLayout layout_my_family;
    private ListView lv_my_family;
    /**
     * The adapter holds this same list reference, so it must be changed in place, never
     * reassigned; otherwise the adapter would keep showing the old rows.
     */
    private List<MyFamily> data = new ArrayList<>();
    private MyFamilyAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_my_family;
    }

    @Override
    protected String setToolBarTitle() {
        return "我的家人";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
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
    protected void onActivityStart() {
        layout_my_family = (LinearLayout) findViewById(R.id.layout_my_family);
        lv_my_family = (ListView) findViewById(R.id.lv_my_family);
        adapter = new MyFamilyAdapter(this,data);
        lv_my_family.setAdapter(adapter);
        layout_my_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JumpActivityWithAnimator comes from BaseActivity and opens the add screen.
                JumpActivityWithAnimator(AddMyFamilyActivity.class);
            }
        });
        lv_my_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFamilyActivity.this,UpdateMyFamilyActivity.class);
                Bundle bundle = new Bundle();
                // The cast needs MyFamily to implement Parcelable, or a ClassCastException is
                // thrown. The receiving screen reads the item under the key "MyFamily".
                bundle.putParcelable("MyFamily", (Parcelable) data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on creation, so returning from the add or
        // update screen shows their changes. When offline, the list keeps whatever it held before.
        if (IsInternet.isNetworkAvalible(this)) {
            String URL = Contances.Comm + Contances.folklist;
            // The anonymous TypeToken keeps the generic type List<MyFamily> so the response can be
            // parsed into MyFamily objects; the final argument 9 is passed through to
            // OkHttp.postAsyncList as given.
            OkHttp.postAsyncList(this,URL,new TypeToken<List<MyFamily>>(){}, this,9);
        }else {
            MyToast.showToast(this,"无网络");
        }
       // This page start is paired with the page end in onPause for MobclickAgent's per-screen
       // statistics.
       MobclickAgent.onPageStart("MyFamilyActivity" ); // 统计页面
    }
    // 获取服务器数据的回调
    @Override
    public void requestSuccessList(List<?> result, boolean success, int code, String msg) throws Exception {
        // The list is cleared before adding the new rows, so a refetch replaces the old entries
        // rather than appending duplicates.
        if (success){
            data.clear();
            data.addAll((Collection<? extends MyFamily>) result);
            adapter.notifyDataSetChanged();
        }else {
         // On failure the server's own message is shown and the current rows stay as they are.
         MyToast.showToast(this,msg);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFamilyActivity");
    }
    class  MyFamilyAdapter extends BaseAdapter {
        Context context;
        List<MyFamily> data;
        public MyFamilyAdapter(Context context, List<MyFamily> data) {
            super();
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the shared list, so it changes whenever
            // requestSuccessList refills it.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_family_item,null);
                holder.tv_family_name = (TextView) convertView.findViewById(R.id.tv_family_name);
                holder.tv_family_phone = (TextView) convertView.findViewById(R.id.tv_family_phone);
                holder.tv_family_relationship = (TextView) convertView.findViewById(R.id.tv_family_relationship);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyFamily myFamily = data.get(position);
            holder.tv_family_name.setText("姓名："+myFamily.NAME);
            holder.tv_family_phone.setText("手机："+myFamily.PHONE);
            // The third text view, despite its field name, shows the MAILBOX value with the
            // mailbox label.
            holder.tv_family_relationship.setText("邮箱："+myFamily.MAILBOX);
            return convertView;
        }
    }
    /**
     * Caches the three text views of one row layout so getView can set them without looking them
     * up again.
     */
    class ViewHolder{
        TextView tv_family_name;
        TextView tv_family_phone;
        TextView tv_family_relationship;
    }
}
