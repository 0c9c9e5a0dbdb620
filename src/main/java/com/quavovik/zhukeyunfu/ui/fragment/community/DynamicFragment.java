/*
 * Lists news items from the server's NOTIFICATIONMESSAGE call, fetched once each time the view is
 * created. The adapter is bound to mDynamics, so the success callback refills that list and
 * notifies the adapter. Until the list has items the ListView shows tv_dynamic_empty, whose text
 * becomes the failure message when the request fails.
 */
package com.quavovik.zhukeyunfu.ui.fragment.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 动态: the latest news of the site (sendnews), newest first, as title, time and content.
 */
public class DynamicFragment extends BaseFragment {
    /**
     * Outlives the view, since it is a field the adapter wraps directly.
     */
    private final List<String> mDynamics = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tv_dynamic_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        ListView lv_dynamic = (ListView) view.findViewById(R.id.lv_dynamic);
        tv_dynamic_empty = (TextView) view.findViewById(R.id.tv_dynamic_empty);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mDynamics);
        lv_dynamic.setAdapter(mAdapter);
        lv_dynamic.setEmptyView(tv_dynamic_empty);
        loadDynamics();
        return view;
    }

    private void loadDynamics() {
        Map<String, String> params = new HashMap<>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        // Only the first page is requested; no later page is asked for here.
        params.put("page", "1");
        OkHttp.postAsync(getActivity(), Contances.Comm + Contances.NOTIFICATIONMESSAGE, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                tv_dynamic_empty.setText("加载失败");
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                JSONArray data = object.optJSONArray("data");
                // A false success flag, a missing data array or a detached fragment leaves the
                // list as it was; a missing success key makes getBoolean throw out of this method.
                if (!object.getBoolean("success") || data == null || !isAdded()) {
                    return;
                }
                // Cleared before filling so a repeat load after the view is recreated does not
                // double the list.
                mDynamics.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // One string per item: TITLE A, CREATE_DATE B and CONTENT C give "A  B" with
                    // "C" on the next line; optString turns a missing key into an empty string.
                    mDynamics.add(item.optString("TITLE") + "  " + item.optString("CREATE_DATE") + "\n" + item.optString("CONTENT"));
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
