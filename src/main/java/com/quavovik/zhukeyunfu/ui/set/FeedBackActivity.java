/*
 * Lets the user type feedback, mark it as a bug report or a suggestion, and post it to the server.
 * initView finds the views and wires them: the two check boxes keep each other opposite, and the
 * confirm button checks the text, builds the form fields and sends them through OkHttp.postAsync
 * with this activity as the callback. requestFailure and requestSuccess then report the outcome
 * with a toast, and only a reply whose code is 0 closes the screen. onResume and onPause bracket
 * the page for analytics under TAG.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends WeikeBaseActivity implements OkHttp.DataCallBack{
    private static final String TAG = "FeedBackActivity";
    EditText et_feedback_content;
    CheckBox cb_feedback_bug;
    /**
     * isBug starts true, so feedback sent with no box touched counts as a bug report. The
     * listeners below keep isBug and isSuggest in step with the boxes.
     */
    boolean isBug = true;
    CheckBox cb_feedback_suggest;
    boolean isSuggest;
    RadioGroup rg_feedback;
    Button btn_feedback_confirm;
    /**
     * option carries the feedbacktype value the click handler sends, 1 for a bug and 2 for a
     * suggestion.
     */
    int option = -1;

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();

    }
    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.suggestion);
    }
    private void initView(){
        mCommonTopBar.setVisibility(View.VISIBLE);

        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        cb_feedback_bug = (CheckBox) findViewById(R.id.cb_feedback_bug);
        cb_feedback_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box unchecks the other, and unchecking it checks the other, so
                // after any user change only one box is on. The cascaded setChecked fires the
                // other listener, which updates its own flag.
                isBug = isChecked;
                if (isBug){
                    cb_feedback_suggest.setChecked(false);
                } else {
                    cb_feedback_suggest.setChecked(true);
                }

            }
        });
        cb_feedback_suggest = (CheckBox) findViewById(R.id.cb_feedback_suggest);
        cb_feedback_suggest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSuggest = isChecked;
                if (isSuggest){
                    cb_feedback_bug.setChecked(false);
                } else {
                    cb_feedback_bug.setChecked(true);
                }

            }
        });
        rg_feedback = (RadioGroup) findViewById(R.id.rg_feedback);
        btn_feedback_confirm = (Button) findViewById(R.id.btn_feedback_confirm);
        btn_feedback_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_feedback_content.getText().toString();
                // Only an exactly empty string is rejected here, so text made only of spaces
                // passes and is sent.
                if (content.equals("")){
                    Toast.makeText(FeedBackActivity.this,"内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The suggestion flag is tested first. For example, with the suggestion box on,
                // option becomes 2 and feedbacktype is sent as "2".
                if (isSuggest)
                    option = 2;
                else if (isBug)
                    option = 1;
                Map<String, String> map = new HashMap<String, String>();
                map.put("content", content);
                // The numeric ID becomes a string by appending an empty string, because the map
                // holds only strings.
                map.put("userid", AppApplication.baseInfo.ID+"");
                map.put("feedbacktype", option+"");
                map.put("sessionid", AppApplication.baseInfo.sessionid);
                // 判断网络是否可用
                if (IsInternet.isNetworkAvalible(FeedBackActivity.this)) {
                    // The URL is Contances.Comm joined with Contances.FEEDBACK. Passing this
                    // activity as the callback routes the reply to requestFailure or
                    // requestSuccess.
                    OkHttp.postAsync(FeedBackActivity.this, Contances.Comm + Contances.FEEDBACK, map, FeedBackActivity.this);
                }else{
                    Toast.makeText(FeedBackActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void requestFailure(Request request, IOException e) {
        // An IO failure shows the same submit-failed toast as a non-zero reply, and the screen
        // stays open so the user can try again.
        Toast.makeText(this,"提交失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // code starts at -1, so unparsable JSON or a missing code field, which throws
        // JSONException and is caught, falls through to the failure toast.
        int code = -1;
        try
        {
            JSONObject json = new JSONObject(result);
            code = json.getInt("code");

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Only code 0 counts as success. A toast then confirms it and finish closes the screen.
        if (code == 0){
            Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,"提交失败",Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so the analytics page views
        // pair up.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
