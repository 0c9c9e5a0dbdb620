/*
 * Shows an IC card balance and its recharge records. initView binds the ListView to an adapter
 * over the activity's own data list, then starts a list request whose result returns through
 * requestSuccessList on this activity. On result code 0 the balance text is set and the shared
 * list is refilled, and the adapter shows the new rows after notifyDataSetChanged. Codes 1 and 2
 * show a toast instead.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.IcCard;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IcCardActivity extends BaseActivity implements OkHttp.DataCallBackList{

    private static final String TAG = "IcCardActivity";
    private ListView lv_iccard;

    private TextView tv_iccard_balance;

    IcCardAdapter icCardAdapter;
    /**
     * The same list object is handed to IcCardAdapter, so it must be changed in place with clear
     * and addAll; if it were replaced, the adapter would keep showing the old list.
     */
    private ArrayList<IcCard> data = new ArrayList<>();
    @Override
    protected int setLayout() {
        return R.layout.activity_iccard;
    }

    @Override
    protected String setToolBarTitle() {
        return "IC余额";
    }

    private void initView() {
        lv_iccard = (ListView) findViewById(R.id.lv_iccard);
        tv_iccard_balance = (TextView) findViewById(R.id.tv_iccard_balance);
        icCardAdapter = new IcCardAdapter(this, data);
        lv_iccard.setAdapter(icCardAdapter);
        // The result type is given as a TypeToken for List<IcCard>, and requestSuccessList relies
        // on this when it casts the List<?> to IcCard items.
        OkHttp.postAsyncList(this, Contances.Comm + Contances.ICCARD, new TypeToken<List<IcCard>>(){}, this, 1);
    }

    @Override
    protected void onActivityStart() {
        initView();
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    public void requestSuccessList(List<?> result, boolean success, int resultCode, String balance) throws Exception {
        // Any result code other than 0, 1 or 2 is ignored, with no change and no message.
        if (resultCode == 0){
            tv_iccard_balance.setText(balance);

            // Clearing first means the list holds only the latest response's records, and an empty
            // result empties it.
            data.clear();
            data.addAll((List<IcCard>)result);

            icCardAdapter.notifyDataSetChanged();
        }else if (resultCode == 1){
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
        }else if (resultCode == 2){
            Toast.makeText(this, "系统异常", Toast.LENGTH_SHORT).show();
        }

    }

    class IcCardAdapter extends BaseAdapter{
        Context context;
        ArrayList<IcCard> data;

        public IcCardAdapter(Context context, ArrayList<IcCard> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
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
            ViewHolder holder = null;

            // Row views are recycled: a new row is inflated only when convertView is null,
            // otherwise its ViewHolder is read back from the tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_iccard_item,null);
                holder.tv_iccard_record_date = (TextView) convertView.findViewById(R.id.tv_iccard_record_date);
                holder.tv_iccard_record_time = (TextView) convertView.findViewById(R.id.tv_iccard_record_time);
                holder.tv_iccard_record_number = (TextView) convertView.findViewById(R.id.tv_iccard_record_number);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            IcCard icCard = data.get(position);
            holder.tv_iccard_record_date.setText(icCard.rechargedate);
            holder.tv_iccard_record_time.setText(icCard.time);
            // Amounts are shown as recharges with a leading plus; for example, a rechargeamount of
            // 50 displays as "+50".
            holder.tv_iccard_record_number.setText("+"+icCard.rechargeamount);

            return convertView;
        }
    }
    /**
     * Holds the three text views of one row so that recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView tv_iccard_record_date;
        TextView tv_iccard_record_time;
        TextView tv_iccard_record_number;
    }
    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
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
}
