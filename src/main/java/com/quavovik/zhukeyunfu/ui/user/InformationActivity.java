/*
 * Shows the logged-in user's personal profile, lets the user edit height, weight and contact
 * fields, and manages the list of family members. onCreate fills name, sex, age and phone from
 * AppApplication.baseInfo and SPUtils, then getInfoData loads the editable fields into
 * informationpersonal. onResume and each successful delete request the family list, and
 * requestSuccessList fills the adapter with the result. When the top bar's back action finds that
 * a field differs from informationpersonal, it offers to upload the changes through
 * updataInformation, which closes the screen on success. Family rows are swipe layouts tracked in
 * sets so that opening one closes the others; a row's menu deletes that member through setDelete.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.InformationPersonal;
import com.quavovik.zhukeyunfu.bean.MyFamily;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.view.SwipeListLayout;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.ListViewUtil;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONObject;

/**
 *个人信息
 */

public class InformationActivity extends AppCompatActivity implements OkHttp.DataCallBackList {
    /**
     * Used both as the log tag and as the page name passed to MobclickAgent in onResume and
     * onPause.
     */
    private static final String TAG = "InformationActivity";
    @Bind(R.id.common_top_bar)
     CommonTopBar common_top_bar;
    @Bind(R.id.llayout_purchase_top)
     LinearLayout llayout_purchase_top;
    @Bind(R.id.tv_name)
     TextView tv_name;
    @Bind(R.id.tv_sex)
     TextView tv_sex;
    @Bind(R.id.tv_age)
     TextView tv_age;
    @Bind(R.id.tv_position)
     TextView tv_position;
    @Bind(R.id.tv_type_work)
    TextView tv_type_work;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.et_email)
    EditText et_email;
    @Bind(R.id.et_qq)
    EditText et_qq;
    @Bind(R.id.et_wechat)
    EditText et_wechat;
    @Bind(R.id.et_address)
    EditText et_address;
    @Bind(R.id.layout_add_family)
    LinearLayout layout_add_family;
    @Bind(R.id.lv_my_family)
    ListView lv_my_family;
    @Bind(R.id.view_line)
    View view_line;



    /**
     * Baseline for change detection on back navigation. It starts as an empty object, so its
     * fields stay null until getInfoData replaces it with the server's data.
     */
    private InformationPersonal informationpersonal = new InformationPersonal();

    /**
     * One loading dialog shared by the load, upload and delete requests; each call sets its own
     * text before showing it.
     */
    private LoadingDialog mDialog;//加载框

    /**
     * The same list instance is handed to MyFamilyAdapter, so clearing and refilling it here plus
     * notifyDataSetChanged is how the ListView is updated.
     */
    private List<MyFamily> data = new ArrayList<>();
    private MyFamilyAdapter adapter;
    /**
     * Swipe rows currently open; the scroll listener and MyOnSlipStatusListener use it to keep at
     * most one row open.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Must run right after setContentView, because every line below uses the bound fields.
        ButterKnife.bind(this);
        // Hides and pads the status bar only on API 21 and above; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            ImmersedStatusbarUtils.statusBarHide(this);
            ImmersedStatusbarUtils.initAfterSetContentView(this, llayout_purchase_top);
        }
        common_top_bar.setUpNavigateMode();
        common_top_bar.setTitle("个人信息");
        common_top_bar.setUpNavigateForDeviceListActivity(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuit OR over the editable fields only. Units are stripped first so the
                // text matches the raw server value, e.g. "170cm" becomes "170" and equals HEIGHT
                // "170", so no change is reported.
                boolean isupdate = isUpdate(tv_type_work.getText().toString().trim(), informationpersonal.WORKTYPENAME)||
                isUpdate(tv_height.getText().toString().trim().replace("cm",""), informationpersonal.HEIGHT)||
                isUpdate(tv_weight.getText().toString().trim().replace("kg",""), informationpersonal.WEIGHT)||
                isUpdate(et_email.getText().toString().trim(), informationpersonal.EMAIL)||
                isUpdate(et_qq.getText().toString().trim(), informationpersonal.QQCODE)||
                isUpdate(et_wechat.getText().toString().trim(), informationpersonal.WECHAT)||
                isUpdate(et_address.getText().toString().trim(), informationpersonal.CONADDRESS);

                if (isupdate){
                    // Confirm dismisses and uploads, and the screen closes only if the upload
                    // succeeds. Cancel discards the edits by finishing.
                    PromptUtil.showPromptDialog2(InformationActivity.this, null, "是否要修改个人信息", getResources().getString(R.string.base_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            updataInformation();
                        }
                    }, getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    });
                }else {
                    finish();
                }
            }
        });

        // Falls back to the saved login name when baseInfo has no person name.
        if (AppApplication.baseInfo.PEOPLENAME == null){
            String loginuser = SPUtils.getString(this, "loginuser", "");
            tv_name.setText(""+ loginuser);
        }else {
            tv_name.setText("" + AppApplication.baseInfo.PEOPLENAME);
        }
        // Created before getInfoData, which shows it; the null checks elsewhere guard against use
        // before this point.
        mDialog = new LoadingDialog(InformationActivity.this, "正在加载...");
        tv_sex.setText("" + AppApplication.baseInfo.SEXTEXT);
        tv_age.setText("" + AppApplication.baseInfo.AGE);
        tv_phone.setText(""+SPUtils.getString(InformationActivity.this, "userphone", ""));
        // The adapter starts empty; rows appear when requestSuccessList receives the family list.
        adapter = new MyFamilyAdapter(this, data);
        lv_my_family.setAdapter(adapter);
        layout_add_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InformationActivity.this, AddMyFamilyActivity.class);
                startActivity(intent);
            }
        });
        lv_my_family.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Closes every open swipe row as soon as the user starts dragging the list, so no
                // row stays half-revealed while scrolling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        getInfoData();
    }

    /**
     * Returns true when the field text differs from the stored value, except that empty text
     * against a null value counts as unchanged. For example, "" vs null gives false, "a" vs null
     * gives true and "170" vs "170" gives false. str1 must not be null; every caller passes
     * getText().toString().
     */
    private boolean isUpdate(String str1,String str2) {
        Log.e(TAG,"str:"+str1+",str2:"+str2);
        if (!str1.equals(str2)&&!(str1.equals("")&&str2==null)){
            return true;
        }
        return false;
    }

    /**
     * With no network it only shows a toast; the fields keep whatever onCreate set.
     */
    private void getInfoData() {
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.setText("正在加载。。。");
                mDialog.show();
            }
            Map<String, String> mapP = new HashMap<String, String>();
            // Every request in this screen sends the same accountid and sessionid pair taken from
            // baseInfo.
            mapP.put("accountid", "" + AppApplication.baseInfo.ID);
            mapP.put("sessionid", AppApplication.baseInfo.sessionid);
            OkHttp.postAsync(InformationActivity.this, Contances.Comm + Contances.MYINFORMATION, mapP, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    // Even when the profile request fails, the family list is still requested; its
                    // reply arrives in requestSuccessList with flag 9.
                    OkHttp.postAsyncList(InformationActivity.this, Contances.Comm + Contances.folklist, new TypeToken<List<MyFamily>>() {
                    }, InformationActivity.this, 9);
                    Log.e(TAG,"requestFailure:");
                }
                @Override
                public void requestSuccess(String result) throws Exception {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    // If success is false, or data is missing or JSON null, the fields and
                    // informationpersonal are left as they were.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        String data = jsonObject.isNull("data") ? null : jsonObject.getString("data");
                        if (data != null) {
                            informationpersonal = gson.fromJson(data, InformationPersonal.class);
                            // Null values are shown as empty text, which isUpdate then treats as
                            // unchanged. Height and weight get "cm" and "kg" suffixes that
                            // onClick, isUpdate and updataInformation strip off again.
                            tv_type_work.setText(informationpersonal.WORKTYPENAME == null ? "" :informationpersonal.WORKTYPENAME + "");
                            tv_height.setText(informationpersonal.HEIGHT == null ? "" : informationpersonal.HEIGHT + "cm");
                            tv_weight.setText(informationpersonal.WEIGHT == null ? "" : informationpersonal.WEIGHT + "kg");

                            et_email.setText(informationpersonal.EMAIL == null ? "" : informationpersonal.EMAIL + "");
                            et_qq.setText( informationpersonal.QQCODE == null ? "" : informationpersonal.QQCODE + "");
                            et_wechat.setText( informationpersonal.WECHAT == null ? "" : informationpersonal.WECHAT + "");
                            et_address.setText(informationpersonal.CONADDRESS == null ? "" : informationpersonal.CONADDRESS + "");

                        }
                    }
                }
            });
        } else {
            MyToast.showToast(this, "无网络");
        }
    }

    /**
     * Starts the analytics page, paired with onPageEnd in onPause. It reloads the family list
     * every time the screen comes back into view, so members added or edited in other screens
     * appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        OkHttp.postAsyncList(InformationActivity.this, Contances.Comm + Contances.folklist, new TypeToken<List<MyFamily>>() {
        }, this, 9);

    }
    /**
     * Value that the wheel dialog's confirm button writes back. onClick seeds it with the current
     * value, and the wheel's selection listener overwrites it.
     */
    String temp;
    @OnClick({R.id.layout_height, R.id.layout_weight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_height:
                // An empty field defaults to 90; any other text must be a plain integer or
                // parseInt throws.
                String heightstr = tv_height.getText().toString().replace("cm", "");
                int height= 90;
                if (!heightstr.isEmpty()) {
                    height = Integer.parseInt(heightstr);
                }
                // The value is kept within 90–250. The wheel index is the value minus 90, so 170
                // selects index 80, which holds "170".
                if (height<90){
                    height=90;
                }
                if (height>250){
                    height=250;
                }
                // Seeding temp means that confirming without moving the wheel writes back the same
                // value.
                temp = height+"";
                setDialogSmokeAlarmShow(0,getHeightNumbers(),height-90);
                break;
            case R.id.layout_weight:
                // Weight works the same way with a floor of 40. For example, 65 gives index 25,
                // which holds "65".
                String weightstr = tv_weight.getText().toString().replace("kg", "");
                int weight= 40;
                if (!weightstr.isEmpty()) {
                    weight = Integer.parseInt(weightstr);
                }
                if (weight<40){
                    weight= 40;
                }
                if (weight>200){
                    weight=200;
                }
                temp = weight+"";
                setDialogSmokeAlarmShow(1,getWeightNumbers(),weight-40);

                break;
        }

    }
    /**
     * Shared by both dialog builders below; each call replaces the previous dialog, and the button
     * listeners dismiss whichever one is current.
     */
    Dialog dialog;
    /**
     * Builds a custom confirm dialog. Confirm dismisses and uploads; cancel dismisses and closes
     * the screen.
     */
    public void setDialogUpdataShow() {
        dialog = new Dialog(InformationActivity.this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(InformationActivity.this);
        View layout1 = inflater.inflate(R.layout.dialog_updatainformation_show, null);
        TextView tv_confirm = (TextView) layout1.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) layout1.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updataInformation();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        Display display;
        DisplayMetrics dm = new DisplayMetrics();
        display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        dialog.setContentView(layout1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog is 70% of the display's width and centered.
        p.width = (int) (display.getWidth() * 0.7);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        dialog.show();

    }
    /* 用户信息修改 */
    private void updataInformation() {
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.setText("上传中。。。");
                mDialog.show();
            }
            Map<String, String> mapP = new HashMap<String, String>();
            mapP.put("accountid", "" + AppApplication.baseInfo.ID);
            mapP.put("sessionid", AppApplication.baseInfo.sessionid);
            // The unit is stripped so the server gets a bare number, e.g. "170cm" is sent as
            // "170"; an empty field is sent as "".
            String height = tv_height.getText().toString().trim();//身高
            try {
                height = height.replace("cm","");
                mapP.put("height", "" + height);
            } catch (Exception e) {
                mapP.put("height", "" + height);
            }
            String weight = height;
            try {
                // The weight key always gets the weight field's own text with "kg" removed.
                weight = tv_weight.getText().toString().trim();//体重
                weight = weight.replace("kg","");
                mapP.put("weight", "" + weight);
            } catch (Exception e) {
                mapP.put("weight", "" + weight);
            }

            // Empty contact fields are sent as empty strings, not left out.
            mapP.put("email", "" + et_email.getText().toString().trim());
            mapP.put("qqcode", "" + et_qq.getText().toString().trim());
            mapP.put("wechat", "" + et_wechat.getText().toString().trim());
            mapP.put("conaddress", "" + et_address.getText().toString().trim());

            OkHttp.postAsync(InformationActivity.this, Contances.Comm + Contances.MODIFYMYINFO, mapP, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    Toast.makeText(InformationActivity.this, "网络异常，请稍后重试。", Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"requestFailure:");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    boolean success = jsonObject.getBoolean("success");
                    // The screen closes only when the server reports success, but the server's
                    // message is shown as a toast either way.
                    if (success) {
                        finish();
                    }
                    Toast.makeText(InformationActivity.this, message, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            MyToast.showToast(this, "无网络");
        }
    }

    /**
     * flage selects the field: 0 for height and 1 for weight; any other value shows no title and
     * writes nothing back. data is the list of value strings and selectedIndex is the starting
     * position in it.
     */
    public void setDialogSmokeAlarmShow(final int flage,ArrayList data,int selectedIndex) {
       dialog = new Dialog(InformationActivity.this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(InformationActivity.this);
        View layout1 = inflater.inflate(R.layout.dialog_wheelview_view, null);
        TextView tv_title = (TextView) layout1.findViewById(R.id.tv_title);
        if (flage==0){
            tv_title.setText("身高");
        }else if (flage==1){
            tv_title.setText("体重");
        }
        TextView tv_confirm = (TextView) layout1.findViewById(R.id.tv_confirm);
        final  WheelView wheel_view_wv= (WheelView) layout1.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(data, selectedIndex);
        // Each wheel change overwrites temp, so confirm writes the last selected item.
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                temp = item;
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
            }
        });
        // Appends the unit that matches flage. If the dialog is closed without confirming, the
        // text view is unchanged, and the next onClick reseeds temp.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (flage==0){
                    tv_height.setText(temp + "cm");
                }else if (flage==1){
                    tv_weight.setText(temp + "kg");
                }
            }
        });

        Display display;
        DisplayMetrics dm = new DisplayMetrics();
        display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        dialog.setContentView(layout1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * 0.7);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        dialog.show();
    }
    /**
     * Returns "90" through "249", 160 entries, where index i holds the value 90 + i.
     */
    private ArrayList getHeightNumbers() {
        ArrayList<String> numbers = new ArrayList<>();
        for (int i = 90; i < 250; i++) {
            numbers.add(i + "");
        }
        return numbers;
    }

    /**
     * Returns "40" through "199", 160 entries, where index i holds the value 40 + i.
     */
    private ArrayList getWeightNumbers() {
        ArrayList<String> numbers = new ArrayList<>();
        for (int i = 40; i < 200; i++) {
            numbers.add(i + "");
        }
        return numbers;
    }


    /**
     * Handles every postAsyncList call in this class; all of them pass flag 9, so flage is not
     * checked. On success it replaces the whole list rather than appending. The unchecked cast
     * relies on the TypeToken passed with each request.
     */
    @Override
    public void requestSuccessList(List<?> list, boolean success, int flage, String message) throws Exception {
        if (success) {
            data.clear();
            // The divider is shown only when there are two or more members; with zero or one it is
            // hidden.
            if (1<list.size()){
                view_line.setVisibility(View.VISIBLE);
            }else{
                view_line.setVisibility(View.GONE);
            }
            data.addAll((Collection<? extends MyFamily>) list);
            adapter.notifyDataSetChanged();
            // Resizes the ListView to its current children after the data changes, through
            // ListViewUtil.
            ListViewUtil.setListViewHeightBasedOnChildren(lv_my_family);

        } else {
            MyToast.showToast(this,message);
        }

    }
    /**
     * id is sent as familyid. A successful delete triggers a fresh list request rather than
     * removing the row locally; a failure leaves the list unchanged.
     */
    public void  setDelete(String id){
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.setText("删除中。。。");
                mDialog.show();
            }
            Map<String, String> mapP = new HashMap<String, String>();
            mapP.put("accountid", "" + AppApplication.baseInfo.ID);
            mapP.put("sessionid", AppApplication.baseInfo.sessionid);
            mapP.put("familyid", id);

            OkHttp.postAsync(InformationActivity.this, Contances.Comm + Contances.REMOVEFOLK, mapP, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    Toast.makeText(InformationActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();

                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    boolean  success=jsonObject.getBoolean("success");
                    String message=jsonObject.getString("message");
                    if (success){
                        OkHttp.postAsyncList(InformationActivity.this, Contances.Comm + Contances.folklist, new TypeToken<List<MyFamily>>() {
                        }, InformationActivity.this, 9);
                    }
                    Toast.makeText(InformationActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MyToast.showToast(this, "无网络");
        }
    }


    /**
     * Reads rows straight from the shared data list by position; getItem and getItemId return
     * constants and are not used by getView.
     */
    class MyFamilyAdapter extends BaseAdapter {
        Context context;
        List<MyFamily> data;

        public MyFamilyAdapter(Context context, List<MyFamily> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Inflates a row and caches its child views in a ViewHolder tag only for new rows;
            // recycled rows reuse the cached views.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_my_family_item, null);
                viewholder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                viewholder.content = (LinearLayout) convertView.findViewById(R.id.content);
                viewholder.tv_family_name = (TextView) convertView.findViewById(R.id.tv_family_name);
                viewholder.tv_family_phone = (TextView) convertView.findViewById(R.id.tv_family_phone);
                viewholder.tv_family_relationship = (TextView) convertView.findViewById(R.id.tv_family_relationship);
                viewholder.menu = (TextView) convertView.findViewById(R.id.menu);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            MyFamily myFamily = data.get(position);
            viewholder.tv_family_name.setText(""+myFamily.NAME);
            viewholder.tv_family_phone.setText(""+myFamily.PHONE);
            viewholder.tv_family_relationship.setText(""+myFamily.RELATIONSHIP);
            // Listeners are reattached on every getView because recycled rows would otherwise keep
            // the previous position. The tapped member is passed to UpdateMyFamilyActivity as a
            // Parcelable under the key "MyFamily".
            viewholder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(InformationActivity.this,UpdateMyFamilyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MyFamily",data.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            // Each bind gives the row's swipe layout a new listener, which reports its open or
            // close state to the shared sets.
            viewholder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(viewholder.sll_main));
            viewholder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu revealed by swiping deletes this member straight away, with no
                    // confirmation step.
                    Log.e(TAG,"data.get(position).ID:"+data.get(position).ID);
                    setDelete(data.get(position).ID);
                }
            });

            return convertView;
        }

        class ViewHolder {
            SwipeListLayout sll_main;
            LinearLayout content;
            TextView tv_family_name;
            TextView tv_family_phone;
            TextView tv_family_relationship;
            TextView menu;
        }
    }




    /**
     * Keeps at most one row open. When a row opens, every row already in sets is closed with
     * animation and removed, then the new row is added. Any other status removes the row from sets
     * if it is there.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }

                }

                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        /**
         * The animation callbacks are not needed here and do nothing.
         */
        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }
    }

    /**
     * Ends the analytics page that onResume started.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
