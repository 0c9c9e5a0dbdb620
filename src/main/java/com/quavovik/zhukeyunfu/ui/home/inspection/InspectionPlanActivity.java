/*
 * Shows the inspection plans for one selected day and, when a plan is tapped, its check-point
 * details in a bottom dialog. The day is held both in the time string and in its split year, month
 * and day parts. The previous and next taps and the date picker change the day and call
 * getdatafrominternet. Both network callbacks refill a shared list in place (InspectionPlans or
 * WorkTypes) and post a message to mHandler, whose what code picks the adapter to notify. An item
 * click fetches details by plan id and opens the dialog bound to WorkTypes.
 */
package com.quavovik.zhukeyunfu.ui.home.inspection;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.ImageUrlList;
import com.quavovik.zhukeyunfu.bean.InspectionPlan;
import com.quavovik.zhukeyunfu.bean.InspectionPlanDetails;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.het.comres.widget.CommonTopBar;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/*

巡检计划
*/
public class InspectionPlanActivity extends BaseActivity {
    /**
     * Serves as the log tag and also as the page name for the analytics tracking in onResume and
     * onPause.
     */
    private static final String TAG = "InspectionActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.tv_project_name)
    TextView tv_project_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.lv_build_school)
    ListView lv_build_school;
    /**
     * Backing list of MyAdapter; the request callback clears and refills this same instance rather
     * than replacing it, so the adapter keeps seeing the current data.
     */
    List<InspectionPlan> InspectionPlans = new ArrayList<>();

    /**
     * Current day as a dash-separated string; onActivityStart and getDataBefor split it into year,
     * month and day, so it must hold at least three dash-separated parts.
     */
    String time =DateUtils.getCurTime2();


    /**
     * The day parts are kept as strings and parsed with Integer.parseInt wherever numbers are
     * needed; month is one-based here, unlike in the date picker.
     */
    String year;
    String month;
    String day;
    /**
     * Created lazily by the first fetch and shared by both requests; each network callback closes
     * it when it is non-null.
     */
    private LoadingDialog mDialog;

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
        return R.layout.activity_inspectionlplan;
    }

    @Override
    protected String setToolBarTitle() {
        return "巡检计划";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }


    /**
     * Binds the views, sets the bold project name and the item click handler, shows the initial
     * day, starts the first fetch when a network is available, then attaches the list adapter.
     */
    @Override
    protected void onActivityStart() {
        // Has to run before any of the bound fields below are used, since they stay null until
        // bound.
        ButterKnife.bind(this);
        tv_project_name.getPaint().setFakeBoldText(true);

        // Appending an empty string turns a null ORGNAME into the text null instead of passing
        // null to setText.
        tv_project_name.setText(AppApplication.baseInfo.ORGNAME + "");
        lv_build_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes InspectionPlans directly; this matches the rows because
                // MyAdapter reads the same list.
                getDataDetails(InspectionPlans.get(i).getID());
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                view.getLocationInWindow(location);
                int x2 = location[0];
                int y2 = location[1];
                // The dialog's adapter is built over WorkTypes, so whatever the detail request
                // loads into that list appears once handler message 3 notifies mytypeadapter.
                setDialogWorkAddTypeShow(y2 + 80, view.getBottom());
            }
        });
        //分割出年月日
        String[] dates = time.split("-");
        year = dates[0];
        month = dates[1];
        day = dates[2];
        // Only the month is parsed, which drops its leading zero; for example, month 05 and day 07
        // display as 5-07.
        tv_time.setText(Integer.parseInt(month)  + "-" + day);
        if (IsInternet.isNetworkAvalible(InspectionPlanActivity.this)) {
            if (mDialog == null) {
                mDialog = new LoadingDialog(InspectionPlanActivity.this, "正在刷新数据...");
            }
            if (mDialog == null) {
                mDialog.show();
            }
            // The unsplit time string is sent as the request date.
            getdatafrominternet(time);
        }
        // The adapter is created after the fetch is started, and handler message 1 refreshes the
        // list through this field.
        adapter = new MyAdapter(this, InspectionPlans);
        lv_build_school.setAdapter(adapter);
    }
//    点击事件
    @OnClick({R.id.layout_time_befor, R.id.layout_time_next, R.id.tv_time})
    public void onClick(View v) {
        // Handles all three ids from the annotation, since the ViewBinder forwards every click to
        // this method.
        switch (v.getId()) {
            case R.id.layout_time_befor://上一天
                getDataBefor(-1);
                break;
            case R.id.layout_time_next://下一天
                getDataBefor(1);
                break;
            case R.id.tv_time://选择时间
                // The picker takes a zero-based month, hence month-1; for example, a stored month
                // of 05 opens the picker on index 4.
                DatePickerDialog dialog = new DatePickerDialog(InspectionPlanActivity.this, AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
                dialog.show();
                break;

        }
    }

    /**
     * Moves the selected day by n (−1 from the previous button, +1 from the next) through
     * DateUtils.getSomeDay, then repeats the split, display and fetch steps of onActivityStart.
     */
    private void getDataBefor(int n) {
        time = DateUtils.getSomeDay(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day),n);
        //分割出年月日
        String[] dates = time.split("-");
        year = dates[0];
        month = dates[1];
        day = dates[2];
        tv_time.setText(Integer.parseInt(month)  + "-" + day);
        if (IsInternet.isNetworkAvalible(InspectionPlanActivity.this)) {
            if (mDialog == null) {
                mDialog = new LoadingDialog(InspectionPlanActivity.this, "正在刷新数据...");
            }
            if (mDialog == null) {
                mDialog.show();
            }
            getdatafrominternet(time);
        }

    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            InspectionPlanActivity.this.year = year + "";
            // 9 < month + 1 means the one-based month already has two digits and needs no padding.
            if (9 < month + 1) {
                InspectionPlanActivity.this.month = (month + 1) + "";
            } else {
                InspectionPlanActivity.this.month = "0" + (month + 1);
            }
            if (9 < day) {
                InspectionPlanActivity.this.day = day + "";
            } else {
                InspectionPlanActivity.this.day = "0" + day;
            }
            tv_time.setText((month+1)  + "-" + InspectionPlanActivity.this.day);
            //判断网络状态
            if (IsInternet.isNetworkAvalible(InspectionPlanActivity.this)) {
                if (mDialog == null) {
                    mDialog = new LoadingDialog(InspectionPlanActivity.this, "正在刷新数据...");
                }
                if (mDialog == null) {
                    mDialog.show();
                }
                getdatafrominternet(InspectionPlanActivity.this.year + "-"+  InspectionPlanActivity.this.month + "-" +  InspectionPlanActivity.this.day );
            }
        }
    };

    /**
     * Posts the account id, session id and the day to the task-plan endpoint. A response with
     * success true replaces InspectionPlans with the parsed data array and sends message 1, while
     * success false sends message 2. A failure only logs and closes the loading dialog.
     */
    private void getdatafrominternet(String date) {
        if (IsInternet.isNetworkAvalible(InspectionPlanActivity.this)) {
            String url = Contances.Comm + Contances.INSPECTTASKPLAN;
            Map<String, String> params = new HashMap<>();
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("inspecttime", date);
            OkHttp.postAsync(InspectionPlanActivity.this, url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                    if (mDialog != null) {
                        mDialog.close();
                    }
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.e(TAG, "result:" + result);
                    Gson gson = new Gson();
                    // The dialog is closed before parsing, so it closes even if the JSON handling
                    // below throws.
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws if success is missing or not a boolean; in that case this
                    // method leaves the list untouched and sends no message.
                    Boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        // The TypeToken keeps the generic element type at runtime, so Gson parses
                        // the data field's JSON text into InspectionPlan objects.
                        List<InspectionPlan> bean = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<InspectionPlan>>() {}.getType());
                        // Clearing before adding means the list holds only the latest day's plans.
                        InspectionPlans.clear();
                        InspectionPlans.addAll(bean);
                        // The list view is refreshed from mHandler rather than here; this callback
                        // only changes the data.
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }
            });

        }
    }

    /**
     * This dialog state is replaced on every item click, because each call to
     * setDialogWorkAddTypeShow builds a new dialog, list view and adapter.
     */
    Dialog dialog;
    ListView lv_inspectionplandetails;
    MyDetailsAdapter mytypeadapter;

    /**
     * Inflates the detail layout, binds a new MyDetailsAdapter over WorkTypes, and shows the
     * dialog full width at the bottom of the screen at half the display height. For example, a
     * 1920-pixel-high display gives a 960-pixel dialog.
     */
    public void setDialogWorkAddTypeShow(int y, int bottom) {
        //设置dialog
        dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_inspectionplandetails_show, null);
        lv_inspectionplandetails = (ListView) view.findViewById(R.id.lv_inspectionplandetails);
        mytypeadapter = new MyDetailsAdapter(this, WorkTypes);

        lv_inspectionplandetails.setAdapter(mytypeadapter);
        dialog.setContentView(view);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();

        //下面这些设置可以指定dialog的显示位置
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int height = display.getHeight();
        wl.height = height / 2;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Backing list for every MyDetailsAdapter; getDataDetails refills it in place.
     */
    List<InspectionPlanDetails> WorkTypes = new ArrayList<>();

    /**
     * Follows the same request pattern as getdatafrominternet, sending the plan id as inspectoddid
     * to the details endpoint. Success true refills WorkTypes and sends message 3; otherwise it
     * sends message 4.
     */
    private void getDataDetails(String id) {
        if (IsInternet.isNetworkAvalible(InspectionPlanActivity.this)) {
            String url = Contances.Comm + Contances.GETINSPECTINFO;
            Map<String, String> params = new HashMap<>();
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("inspectoddid", id);
            OkHttp.postAsync(InspectionPlanActivity.this, url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                    if (mDialog != null) {
                        mDialog.close();
                    }
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new Gson();
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        List<InspectionPlanDetails> bean =  gson.fromJson(jsonObject.getString("data"),new TypeToken<List<InspectionPlanDetails>>() {}.getType());
                        WorkTypes.clear();
                        WorkTypes.addAll(bean);
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    MyAdapter adapter;
    /**
     * Maps message codes to refreshes: 1 refreshes the plan list and 3 the detail list, while 2
     * and any other code do nothing beyond the base handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://巡检key adapter
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    break;
                case 3://任务列表 任务详情的adapter
                    mytypeadapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //adater 巡检的adapter
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<InspectionPlan> DataBeans;

        /**
         * Keeps the list reference it is given, so in-place changes to InspectionPlans appear
         * after notifyDataSetChanged.
         */
        MyAdapter(Context context, List<InspectionPlan> dataBeans) {
            this.context = context;
            this.DataBeans = dataBeans;
        }

        @Override
        public int getCount() {
            return DataBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new holder is made on every call but is replaced by the tagged one when a row view
            // is recycled.
            ViewHolder viewHolder = new ViewHolder();
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.inspectionplan_item, null);
                viewHolder.tv_inspectionplan_id = (TextView) view.findViewById(R.id.tv_inspectionplan_id);
                viewHolder.tv_inspectionplan_inspectiontime = (TextView) view.findViewById(R.id.tv_inspectionplan_inspectiontime);
                viewHolder.tv_inspectionplan_status = (TextView) view.findViewById(R.id.tv_inspectionplan_status);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            InspectionPlan dataBean = DataBeans.get(i);
            // The row number is the one-based position, not the plan's own id.
            viewHolder.tv_inspectionplan_id.setText((i + 1) + "");
            viewHolder.tv_inspectionplan_inspectiontime.setText(dataBean.getINSPECTIONTIME() == null ? "" : dataBean.getINSPECTIONTIME());
            try {
                // STATUS 0 to 3 each get a label and a matching colour resource. Any other number
                // matches no case, so a recycled row keeps its previous label and colour.
                switch (Integer.parseInt(dataBean.getSTATUS())) {
              case 0:
                  viewHolder.tv_inspectionplan_status.setText("正常");
                  viewHolder.tv_inspectionplan_status.setTextColor(getResources().getColor(R.color.inspection_status0));
                  break;
              case 1:
                  viewHolder.tv_inspectionplan_status.setText("巡检中");
                  viewHolder.tv_inspectionplan_status.setTextColor(getResources().getColor(R.color.inspection_status1));
                  break;
              case 2:
                  viewHolder.tv_inspectionplan_status.setText("异常");
                  viewHolder.tv_inspectionplan_status.setTextColor(getResources().getColor(R.color.inspection_status2));
                  break;
              case 3:
                  viewHolder.tv_inspectionplan_status.setText("未开始");
                  viewHolder.tv_inspectionplan_status.setTextColor(getResources().getColor(R.color.inspection_status3));
                  break;
          }
            }catch (Exception e){
                e.printStackTrace();
                viewHolder.tv_inspectionplan_status.setText("正常");
                viewHolder.tv_inspectionplan_status.setTextColor(getResources().getColor(R.color.inspection_status0));
            }
            return view;
        }
    }

    class ViewHolder {
        TextView tv_inspectionplan_id;
        TextView tv_inspectionplan_inspectiontime;
        TextView tv_inspectionplan_status;
    }
    //adater  详情的adapter
    class MyDetailsAdapter extends BaseAdapter {
        private Context context;
        private List<InspectionPlanDetails> DataBeans;

        MyDetailsAdapter(Context context, List<InspectionPlanDetails> dataBeans) {
            this.context = context;
            this.DataBeans = dataBeans;
        }

        @Override
        public int getCount() {
            return DataBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewDetailsHolder viewHolder = new ViewDetailsHolder();
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.inspectionplandetails_item, null);
                viewHolder.tv_inspectionplan_id = (TextView) view.findViewById(R.id.tv_inspectionplan_id);
                viewHolder.tv_inspectionplan_inspectiontime = (TextView) view.findViewById(R.id.tv_inspectionplan_inspectiontime);
                viewHolder.tv_jilu = (TextView) view.findViewById(R.id.tv_jilu);
                viewHolder.iv_jilu = (ImageView) view.findViewById(R.id.iv_jilu);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewDetailsHolder) view.getTag();
            }
            final InspectionPlanDetails dataBean = DataBeans.get(i);
            // The place name is shown with every 点 character removed.
            viewHolder.tv_inspectionplan_id.setText(dataBean.getPLACENAME().replace("点",""));
            viewHolder.tv_inspectionplan_inspectiontime.setText(dataBean.getINSPECTTIME() == null ? "" : dataBean.getINSPECTTIME());
            // Declared final so the click listener can capture it; each row's listener keeps its
            // own image list.
            final List<ImageUrlList> imagelist = dataBean.getIMAGELIST();
            // With images, the photo view replaces the no-record text and shows the last image in
            // the list; without images, the text shows and the photo view is hidden.
            if (imagelist.size()> 0) {
                viewHolder.tv_jilu.setVisibility(View.GONE);
                viewHolder.iv_jilu.setVisibility(View.VISIBLE);
                viewHolder.iv_jilu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转 浏览照片的页面
                        Intent intent = new Intent(InspectionPlanActivity.this, SpaceImageDetailActivity.class);
                        // The viewer opens at the last index, the same image the thumbnail shows;
                        // for example, three images give position 2.
                        intent.putExtra("position", imagelist.size() -1);
                        intent.putExtra("images", (Serializable) imagelist);
                        startActivity(intent);
                    }
                });
                // If loading fails, Picasso shows the add-photo drawable in place of the image.
                Picasso.with(context).load(imagelist.get(imagelist.size() - 1 ).getIMAGEURL())
                        .error(R.drawable.inpection_add_photo)
                        .into(viewHolder.iv_jilu);
            } else {
                viewHolder.tv_jilu.setVisibility(View.VISIBLE);
                viewHolder.iv_jilu.setVisibility(View.GONE);
            }
            return view;
        }
    }

    class ViewDetailsHolder {
        TextView tv_inspectionplan_id;
        TextView tv_inspectionplan_inspectiontime;
        TextView tv_jilu;
        ImageView iv_jilu;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
