/*
 * Collects a family member's details, checks them and posts them to the server, closing the page
 * once the server reports success. The relation comes from a lazily built popup, the gender from
 * two radio buttons and the rest from text fields. save validates relation, name and phone in that
 * order before any request. getFamily is the hook that turns an add into an edit: when it returns
 * a member, save adds that member's ID and posts to modifyfolk instead.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.MyFamily;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.FamilyRelationPopupWindow;
import com.quavovik.zhukeyunfu.utils.IsInternet;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 添加家人: relation (picked from the family_relation popup), gender, name, phone, mailbox and address, saved with
 * addfolk. {@link UpdateMyFamilyActivity} edits an existing member with the same form.
 */
public class AddMyFamilyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Protected so subclasses can reach the same form views.
     */
    protected TextView tv_relationship;
    protected EditText et_name, et_phone, et_mailbox, et_address;
    protected RadioButton rb_male, rb_female;
    /**
     * Built on the first tap and reused afterwards, so its listener is set only once.
     */
    private FamilyRelationPopupWindow mRelationPopup;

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
        return R.layout.activity_add_my_family;
    }

    @Override
    protected String setToolBarTitle() {
        return "添加家人";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        tv_relationship = (TextView) findViewById(R.id.tv_relationship);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_mailbox = (EditText) findViewById(R.id.et_mailbox);
        et_address = (EditText) findViewById(R.id.et_address);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        tv_relationship.setOnClickListener(this);
        findViewById(R.id.btn_save_family).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relationship:
                if (mRelationPopup == null) {
                    mRelationPopup = new FamilyRelationPopupWindow(this);
                    mRelationPopup.setOnItemClickLitener(new FamilyRelationPopupWindow.GetFamilyRelationValue() {
                        @Override
                        public void relationValue(String relation) {
                            // save reads the chosen relation back from this label, so the label is
                            // the only record of it.
                            tv_relationship.setText(relation);
                            mRelationPopup.dismiss();
                        }
                    });
                }
                mRelationPopup.showPopupWindow(v);
                break;
            case R.id.btn_save_family:
                save();
                break;
        }
    }

    /** The member being edited, or null when adding. */
    protected MyFamily getFamily() {
        return null;
    }

    private void save() {
        String relationship = tv_relationship.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so only one toast shows per
        // tap.
        if (TextUtils.isEmpty(relationship)) {
            Toast.makeText(this, "请选择关系", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone must pass isMobile; mailbox and address are optional and are sent even when
        // empty.
        if (!ChangePhoneOldActivity.isMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!IsInternet.isNetworkAvalible(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        params.put("relationship", relationship);
        // Any state other than female checked, including neither button checked, is sent as 男.
        params.put("gender", rb_female.isChecked() ? "女" : "男");
        params.put("name", name);
        params.put("phone", phone);
        params.put("mailbox", et_mailbox.getText().toString().trim());
        params.put("address", et_address.getText().toString().trim());
        String url = Contances.Comm + Contances.addfolk;
        // A non-null member switches the endpoint and adds its ID as familyid; editing a member
        // with ID 7, for example, posts familyid=7 to modifyfolk.
        if (getFamily() != null) {
            params.put("familyid", getFamily().ID);
            url = Contances.Comm + Contances.modifyfolk;
        }
        OkHttp.postAsync(this, url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(AddMyFamilyActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // The reply must carry message and success; a missing key makes JSONObject throw
                // before the toast or finish.
                Toast.makeText(AddMyFamilyActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                // The page closes only on success; otherwise the form stays filled so the user can
                // retry.
                if (object.getBoolean("success")) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (mRelationPopup != null && mRelationPopup.isShowing()) {
            mRelationPopup.dismiss();
        }
        super.onDestroy();
    }
}
