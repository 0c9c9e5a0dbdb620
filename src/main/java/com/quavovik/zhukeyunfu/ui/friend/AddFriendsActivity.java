/*
 * Screen for finding people to add as friends, either by typed name or by scanning a QR code. The
 * search button, the keyboard's search action and a scan result returned to onActivityResult all
 * lead to getData. getData posts the name with the current account id and session id and, on a
 * successful response, replaces the contents of FriendsAdds and refreshes the list. MyAdapter
 * renders FriendsAdds directly, so the adapter and the item click listener share that one list by
 * position. Tapping a row opens the user's own information page when the row is the logged-in
 * account, otherwise a friend information page.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.bean.FriendsAdd;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.friend.zxing.activity.CaptureActivity;
import com.quavovik.zhukeyunfu.ui.user.InformationActivity;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.het.comres.widget.CommonTopBar;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 添加好友页面
 */
public class AddFriendsActivity extends BaseActivity implements TextView.OnEditorActionListener {


    /**
     * Returned by setToolBarTitle as the toolbar text.
     */
    String title = "添加好友";

    @Bind(R.id.common_top_bar)
    CommonTopBar common_top_bar;
    @Bind(R.id.et_search_friends)
    EditText et_search_friends;
    @Bind(R.id.iv_search_friends)
    ImageView iv_search_friends;
    @Bind(R.id.lv__search_friends)
    ListView lv__search_friends;
    @Bind(R.id.right_img_one)
    ImageView right_img_one;
    /**
     * Backing list for MyAdapter and the row click handler; getData's callback replaces its whole
     * contents on each successful search.
     */
    private List<FriendsAdd> FriendsAdds = new ArrayList<>();
    MyAdapter adaper;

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
        return R.layout.activity_friends_add;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        return title;
    }

    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private static final String TAG = "FriendsCircleActivity";

    @Override
    protected void onActivityStart() {
        // Fills the @Bind fields through the generated ViewBinder; every field use below depends
        // on this running first.
        ButterKnife.bind(this);
        // The top bar's right image becomes the entry point for QR scanning.
        right_img_one.setImageResource(R.drawable.scan_qr);
        right_img_one.setVisibility(View.VISIBLE);
        adaper = new MyAdapter();
        lv__search_friends.setAdapter(adaper);

        right_img_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddFriendsActivity.this, CaptureActivity.class);
                // Request code 161 is the value onActivityResult checks to recognise a scan
                // result, so the two must stay equal.
                startActivityForResult(intent, 161);

            }
        });

        iv_search_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the checks, so input such as "  " counts as empty,
                // and the trimmed text is what gets searched.
                String seek = et_search_friends.getText().toString().trim();
                if (seek == null) {
                    Toast.makeText(AddFriendsActivity.this, "请输入搜索用户", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (seek.isEmpty()) {
                    Toast.makeText(AddFriendsActivity.this, "请输入搜索用户", Toast.LENGTH_SHORT).show();
                    return;
                }
                getData(seek);
            }
        });
        et_search_friends.setOnEditorActionListener(this);

        lv__search_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes FriendsAdds directly, matching the order in which MyAdapter
                // draws the rows.
                FriendsAdd friendsAdd = FriendsAdds.get(position);
                // A row with a null or empty USERNAME is treated as an unregistered person: a
                // toast names them and nothing is opened.
                if (friendsAdd.getUSERNAME() == null) {
                    Toast.makeText(mContext, friendsAdd.getPEOPLENAME() + "还没有注册。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (friendsAdd.getUSERNAME().equals("")) {
                    Toast.makeText(mContext, friendsAdd.getPEOPLENAME() + "还没有注册。", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A row whose ID equals the logged-in account's ID leads to the user's own
                // information page instead of a friend page.
                if (friendsAdd.getID().equals(AppApplication.baseInfo.ID)) {
                    JumpActivityWithAnimator(InformationActivity.class);
                } else {
                    // The EaseMob handed to FriendsInformationActivity is built from the row with
                    // an empty photo file; it travels as the Serializable "easemob" and the
                    // USERNAME as "userId".
                    EaseMob easeMob = new EaseMob();
                    easeMob.setEASEMOB_ID(friendsAdd.getID());
                    easeMob.setEASEMOBID(friendsAdd.getEASEMOBID());
                    easeMob.setIDPHOTOFILE("");
                    easeMob.setPEOPLENAME(friendsAdd.getPEOPLENAME());
                    easeMob.setUSERNAME(friendsAdd.getUSERNAME());
                    Intent intent = new Intent(mContext, FriendsInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("easemob", easeMob);
                    intent.putExtra("userId", friendsAdd.getUSERNAME());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * onResume and onPause report the start and end of this page under TAG, so each start has a
     * matching end.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Checks connectivity first; when offline it only shows a toast and sends no request.
     */
    private void getData(String seek) {
        if (IsInternet.isNetworkAvalible(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("accountid", "" + AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("name", seek);
            // Posts to Contances.Comm + SEARCHPERSON; results arrive only through the callback
            // below.
            OkHttp.postAsync(this, Contances.Comm + Contances.SEARCHPERSON, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    // A failed request is only logged, and the list keeps whatever results it
                    // showed before.
                    Log.e(TAG, "requestFailure:");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.e(TAG, "result:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    // When success is false, the list stays unchanged and no message is shown.
                    if (success) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        List<FriendsAdd> friendsAddList = gson.fromJson(data, new TypeToken<List<FriendsAdd>>() {
                        }.getType());
                        // Clearing before addAll replaces the previous results instead of
                        // appending to them. notifyDataSetChanged follows both steps, so the
                        // adapter's count matches the new list.
                        FriendsAdds.clear();
                        FriendsAdds.addAll(friendsAddList);
                        adaper.notifyDataSetChanged();

                    }


                }
            });
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode:" + requestCode);
        Log.e(TAG, "CaptureActivity.RESULT_CODE_QR_SCAN:" + 161);
        Log.e(TAG, "requestCode:" + requestCode);
        Log.e(TAG, "RESULT_OK:" + RESULT_OK);
        // Only request code 161 is handled, and resultCode is not checked, so any returned intent
        // with data is searched.
        if (requestCode == 161) {
            if (data != null) {
                String content = data.getStringExtra("qr_scan_result");//取出扫描结果，按最后一个 # 之后的内容搜索
                Log.e(TAG, "content:" + content);
                // The search uses the last "#" segment. For example, "a#b#123" splits into
                // ["a","b","123"] and searches "123", text with no "#" is searched whole, and "a#"
                // splits into ["a"] because split drops trailing empty strings.
                String[] split = content.split("#");
                getData(split[split.length - 1]);
            }
        }
    }

    /**
     * Reads FriendsAdds live for its count and rows. getItem returns null and getItemId returns 0,
     * so callers index FriendsAdds themselves.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FriendsAdds.size();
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
            ViewHloder holder = null;
            View view = null;

            // A new row inflates item_friendsadd and keeps its child views in a holder stored as
            // the tag. A recycled row reuses that holder without calling findViewById again.
            if (convertView == null) {
                holder = new ViewHloder();
                view = LayoutInflater.from(AddFriendsActivity.this).inflate(R.layout.item_friendsadd, null);
                holder.iv_friends_icon = (ImageView) view.findViewById(R.id.iv_friends_icon);
                holder.tv_friends_name = (TextView) view.findViewById(R.id.tv_friends_name);
                holder.tv_friends_phone = (TextView) view.findViewById(R.id.tv_friends_phone);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHloder) view.getTag();
            }
            FriendsAdd friendsAdd = FriendsAdds.get(position);
            String idphotofile = friendsAdd.getIDPHOTOFILE();
            // The photo path is appended to the Contances.Comm prefix; ic_i_head shows until the
            // image loads.
            Picasso.with(AddFriendsActivity.this).load(Contances.Comm + idphotofile).placeholder(R.mipmap.ic_i_head).into(holder.iv_friends_icon);

            // The "" + prefix converts the value to a String, so a null name or USERNAME appears
            // as the text "null".
            holder.tv_friends_name.setText("" + friendsAdd.getPEOPLENAME());
            holder.tv_friends_phone.setText("" + friendsAdd.getUSERNAME());
            return view;
        }


    }

    /**
     * Caches one row's child views so getView can rebind recycled rows without looking them up
     * again.
     */
    class ViewHloder {
        ImageView iv_friends_icon;
        TextView tv_friends_name;
        TextView tv_friends_phone;

    }


    /**
     * Handles only the keyboard's search action and returns true to consume it; any other action
     * returns false so default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Emptiness is judged on the trimmed text, but getData receives the text as typed,
            // untrimmed.
            String seek = et_search_friends.getText().toString();
            if (seek.trim().isEmpty()) {
                Toast.makeText(this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
                return true;
            }
            if (!seek.trim().isEmpty()) {
                getData(seek);
                // After a search starts, the soft keyboard is hidden using the token of the
                // currently focused window.
                InputMethodManager imm = (InputMethodManager) et_search_friends.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            return true;
        }
        return false;
    }
}
