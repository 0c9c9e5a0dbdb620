/*
 * Searches people by account text and lists the matches; tapping a match opens
 * AddSeekFriendsDetailsActivity and closes this screen. The activity is its own OkHttp callback.
 * The search button posts the typed text with the account id, the session id and a fixed first
 * page of 20 rows. requestSuccess replaces datas and refreshes MyAdapter, which renders datas
 * directly. Views are found with findViewById in onActivityStart, so they are null until it runs.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.EaseFriendsMob;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AddSeekFriendsActivity extends BaseActivity implements OkHttp.DataCallBack {
    private static final String TAG = "AddSeekFriendsActivity";
    ImageView iv_seek_friend;
    EditText et_seek_friend;
    /**
     * Shared by MyAdapter and the click handler; its contents are replaced on every successful
     * response.
     */
    List<EaseFriendsMob> datas = new ArrayList<>();
    MyAdapter adapter;

    LinearLayout layout_seek_friends;
    /**
     * Created anew inside requestSuccess before any parsing.
     */
    private Gson mGson;
    String title = "添加好友";
    ListView lv_seek_friemds;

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
        iv_seek_friend = (ImageView) findViewById(R.id.iv_seek_friend);
        et_seek_friend = (EditText) findViewById(R.id.et_seek_friend);
        layout_seek_friends = (LinearLayout) findViewById(R.id.layout_seek_friends);
        lv_seek_friemds = (ListView) findViewById(R.id.lv_seek_friemds);
        adapter = new MyAdapter(this);
        lv_seek_friemds.setAdapter(adapter);
        lv_seek_friemds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row goes to the details screen as the Serializable "EaseFriendsMob",
                // with its USERNAME as "userId". finish() then removes this screen, so going back
                // from the details does not return here.
                datas.get(position);
                Intent intent = new Intent(AddSeekFriendsActivity.this, AddSeekFriendsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("EaseFriendsMob", datas.get(position));
                intent.putExtra("userId", datas.get(position).getUSERNAME());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        iv_seek_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming.
                String s = et_seek_friend.getText().toString();
                if (s == null) {
                    Toast.makeText(AddSeekFriendsActivity.this, "请输入搜索人账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When offline, nothing is sent and no message is shown.
                if (IsInternet.isNetworkAvalible(AddSeekFriendsActivity.this)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("userID", "" + AppApplication.baseInfo.ID);
                    params.put("scanname", "" + s);
                    params.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                    // Only page 1 with 20 rows is requested, so at most the first page of matches
                    // is listed.
                    params.put("page", "1");
                    params.put("rows", "20");

                    // Passing this activity as the callback routes the response to requestSuccess
                    // or requestFailure below.
                    OkHttp.postAsync(AddSeekFriendsActivity.this, Contances.Comm + Contances.SCANPERSONINFO, params, AddSeekFriendsActivity.this);
                }
            }
        });
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed request is only logged, and the list is left unchanged.
        Log.e(TAG, "IOException:");
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // code, message and data are all read before success is checked, so each key must be
        // present even in a failure response. A missing key makes JSONObject throw, and the
        // exception propagates out of this method.
        JSONObject object = new JSONObject(result);
        boolean success = object.getBoolean("success");
        object.getInt("code");
        String message = object.getString("message");
        String data = object.getString("data");
        mGson = new Gson();
        // On success the list is cleared and refilled from data parsed as a list of
        // EaseFriendsMob. Otherwise the server's message is shown and the old rows stay.
        if (success == true) {
            datas.clear();
            List<EaseFriendsMob> baies = mGson.fromJson(data, new TypeToken<List<EaseFriendsMob>>() {
            }.getType());
            datas.addAll(baies);

            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(AddSeekFriendsActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the context it inflates with and reads datas live for its count and rows.
     */
    class MyAdapter extends BaseAdapter {
        Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }


        @Override
        public int getCount() {
            return datas.size();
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
            View view = null;
            // A new row inflates friends_seek_item and stores its holder as the tag. A recycled
            // row takes its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.friends_seek_item, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.iv_photo = (CircleImageView) view.findViewById(R.id.iv_photo);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(datas.get(position).getPEOPLENAME());
            holder.tv_content.setText(datas.get(position).getORGNAME());
            // The photo is loaded through the shared AppApplication imageLoader, with
            // Contances.Comm prepended and the shared display options.
            AppApplication.imageLoader.displayImage(Contances.Comm + datas.get(position).getIDPHOTOFILE(), holder.iv_photo, AppApplication.options);
            return view;
        }
    }


    /**
     * Declared static so it holds no reference to the activity, only the three child views of one
     * row.
     */
    final static class ViewHolder {
        private CircleImageView iv_photo;
        private TextView tv_title;
        private TextView tv_content;
    }

}
