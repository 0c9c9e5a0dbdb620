/*
 * Shows the signed-in user's work history. onActivityStart finds the views, posts the account and
 * session ids when the network is up, shows a loading dialog and attaches MyAdapter to the shared
 * ProfessionalHistorys list. The OkHttp callback requestSuccess parses the JSON reply and fills
 * the header with the cached head image, sex icon, and name plus age. It then refills that same
 * list in place and notifies the adapter. requestFailure and every path through requestSuccess
 * close the dialog when one exists.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.ProfessionalHistory;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfu.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 显示 个人职业履历
 */
public class ProfessionalHistoryActivity extends Activity implements OkHttp.DataCallBack {
    private static final String TAG = "ProfessionalHistoryActivity";
    private ListView lv_professional_history;
    private MyAdapter adapter;
    /**
     * Shared by reference with MyAdapter. requestSuccess clears and refills this object rather
     * than assigning a new list, so the adapter keeps seeing the current rows.
     */
    private List<ProfessionalHistory> ProfessionalHistorys=new ArrayList<>();
    private TextView tv_professional_name;
    private CircleImageView civ_professional;
    private ImageView iv_sex;
    /**
     * Only created when the network check passes; otherwise it stays null, which is why both
     * callbacks check it before closing.
     */
    private LoadingDialog mDialog;//对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_history);
        initStatusBarColor();
        // Must run after setContentView, because initView looks up the views that this method then
        // uses.
        onActivityStart();

        AppApplication.getInstance().addActivity(this);
    }

    protected void onActivityStart() {
        initView();
        // Without a network only a toast appears; the adapter is still attached below, so the
        // screen shows an empty list.
        if (IsInternet.isNetworkAvalible(ProfessionalHistoryActivity.this)) {
            mDialog = new LoadingDialog(ProfessionalHistoryActivity.this, "加载中...");
            Map<String, String> map = new HashMap<>();
            // Appending "" turns each value into a string for the form map.
            map.put("accountid", AppApplication.baseInfo.ID + "");
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            OkHttp.postAsync(ProfessionalHistoryActivity.this, Contances.Comm + Contances.PROFESSIONALEX, map, ProfessionalHistoryActivity.this);
            if (mDialog != null)
                mDialog.show();
        } else {
            MyToast.showToast(ProfessionalHistoryActivity.this, "无网络");
        }
        // The adapter wraps the same list object that requestSuccess later refills.
        adapter = new MyAdapter(this,ProfessionalHistorys);
        lv_professional_history.setAdapter(adapter);



    }

    @TargetApi(21)
    public void initStatusBarColor() {
        // Adds the translucent-status window flag on KitKat (API 19) and later; older versions
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int FLAG_TRANSLUCENT_STATUS = 0x04000000;
            Window window = getWindow();
            window.addFlags(FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initView() {
        lv_professional_history = (ListView) findViewById(R.id.lv_professional_history);
        tv_professional_name = (TextView) findViewById(R.id.tv_professional_name);
        civ_professional = (CircleImageView) findViewById(R.id.civ_professional);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
    }

    /**
     * Closes the screen; the View argument is not used.
     */
    public void goback(View view) {
        finish();
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();

        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // The finally block closes the dialog even when parsing throws; the exception still
        // reaches the caller through the throws clause.
        try {
        JSONObject object = new JSONObject(result);
        // getBoolean and getString throw if the key is missing, so the reply must carry both
        // "success" and "message" even on success.
        boolean success = object.getBoolean("success");
        String msg = object.getString("message");
        if (success) {
            JSONObject o = object.getJSONObject("data");
            // The head image comes from the image cache under the logged-in user's IMGURL, not
            // from this reply. A cache miss, or a failure while setting the bitmap, shows the
            // default head.
            Bitmap bm = ImageCacheUtils
                    .getbitmapfromCache(AppApplication.baseInfo.IMGURL);
            if (bm == null) {
                civ_professional.setImageResource(R.mipmap.ic_i_head);
            } else {
                try {
                    civ_professional
                            .setImageBitmap(bm);
                } catch (Exception e) {
                    civ_professional
                            .setImageResource(R.mipmap.ic_i_head);
                }
            }
            String uname = o.getString("uname");
            String sex=o.getString("sex");
            // Only "男" and "女" set an icon; any other value leaves iv_sex as it was.
            if("男".equals(sex)){
                iv_sex.setImageDrawable(getResources().getDrawable(R.mipmap.male));
            }else if("女".equals(sex)){
                iv_sex.setImageDrawable(getResources().getDrawable(R.mipmap.female));
            }

            String age  =o.getString("age");
            try{
                // For uname "A" and age "35" the label becomes "A  35岁". A non-numeric age fails
                // to parse, and the name is shown alone.
                uname=uname+"  "+Integer.parseInt(age)+"岁";
            }catch (Exception e){
                e.printStackTrace();
            }

            tv_professional_name.setText(uname);

            String  experience  =o.getString("experience");
            // Gson returns null for a null or empty "experience", in which case the list is left
            // empty.
            List<ProfessionalHistory>   list  =new Gson().fromJson(experience,new TypeToken<List<ProfessionalHistory>>(){}.getType());
            // Clearing and adding in place keeps the adapter's reference valid; a failed reply
            // never reaches this point, so the old rows stay.
            ProfessionalHistorys.clear();
            if (list != null)
                ProfessionalHistorys.addAll(list);
             adapter.notifyDataSetChanged();
        } else {
            // When success is false, the server's message is shown and the list is left unchanged.
            MyToast.showToast(ProfessionalHistoryActivity.this,msg);
        }
        } finally {
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    /**
     * Renders one row per ProfessionalHistory. The constructor replaces the field's initial empty
     * list with the caller's list, so the size and contents always follow the activity's list.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        List<ProfessionalHistory> ProfessionalHistorys=new ArrayList<>();

        public MyAdapter(Context context,List<ProfessionalHistory>  ProfessionalHistorys) {
            this.context = context;
            this.ProfessionalHistorys=ProfessionalHistorys;
        }


        @Override
        public int getCount() {
            return ProfessionalHistorys.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read only through getView, which indexes the list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on every call, but it is discarded when a recycled view
            // supplies its own holder through the tag.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                // Inflated without a parent; the holder is stored as the tag so later calls with
                // this recycled view skip the findViewById lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.professional_history_item, null);
                viewHolder.tv_professional_history_time = (TextView) convertView.findViewById(R.id.tv_professional_history_time);
                viewHolder.tv_professional_history_work_time = (TextView) convertView.findViewById(R.id.tv_professional_history_work_time);
                viewHolder.tv_professional_project_name = (TextView) convertView.findViewById(R.id.tv_professional_project_name);
                viewHolder.tv_professional_team_group = (TextView) convertView.findViewById(R.id.tv_professional_team_group);
                viewHolder.tv_professional_type_work = (TextView) convertView.findViewById(R.id.tv_professional_type_work);
                viewHolder.tv_professional_native_place = (TextView) convertView.findViewById(R.id.tv_professional_native_place);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProfessionalHistory ph=ProfessionalHistorys.get(position);

            // The join and leave dates are joined by "-". For example, "2017-01" and "2018-03"
            // give "2017-01-2018-03".
            viewHolder.tv_professional_history_time.setText(ph.JOINPROJECTDATE+"-"+ph.LEAVEPROJECTDATE);
            viewHolder.tv_professional_history_work_time.setText(ph.years);
            viewHolder.tv_professional_project_name.setText(ph.ORGNAME);
            viewHolder.tv_professional_team_group.setText(ph.LABORGROUPNAME);
            viewHolder.tv_professional_type_work.setText(ph.WORKTYPE);
            viewHolder.tv_professional_native_place.setText(ph.ADDRESS);



            return convertView;
        }


    }

    /**
     * Holds the six text views of one row, kept as the row view's tag.
     */
    class ViewHolder {

        TextView tv_professional_history_time;
        TextView tv_professional_history_work_time;
        TextView tv_professional_project_name;
        TextView tv_professional_team_group;
        TextView tv_professional_type_work;
        TextView tv_professional_native_place;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timing that onPause ends with the same page name.
        MobclickAgent.onPageStart("ProfessionalHistoryActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfessionalHistoryActivity");
    }
}
