/*
 * Shows a contact's profile passed in the intent and lets the user call the contact, text them, or
 * add or remove them as a friend. onActivityStart binds the views, reads the FriendsAdd extra,
 * fills the text fields and chooses the add or delete label from FRIENDSTATU, then posts the
 * username to the chat registration endpoint. onClick routes the three clickable layouts: phone
 * and message hand the username to the dialer or an SMS app, and the third either opens the delete
 * confirmation dialog or sends a chat contact request on a worker thread. The friendsinformation
 * field set in onActivityStart is read by every handler, so it must be set before any click
 * arrives.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.FriendsAdd;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FriendsInformationActivity2 extends BaseActivity{
    private static final String TAG = "FriendsInformationActivity2";
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_project)
    TextView tv_project;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_qq)
    TextView tv_qq;
    @Bind(R.id.tv_wechat)
    TextView tv_wechat;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.tv_type_work)
    TextView tv_type_work;
    @Bind(R.id.tv_add_friendinformation)
    TextView tv_add_friendinformation;
    @Bind(R.id.layout_phone)
    LinearLayout layout_phone;
    @Bind(R.id.layout_message)
    LinearLayout layout_message;
    /**
     * Set once from the "FriendsAdd" extra. The activity must be started with a serializable
     * FriendsAdd under that key, because without it onActivityStart throws on first use.
     */
    FriendsAdd friendsinformation;
    /**
     * Created fresh for each add request and dismissed on the UI thread when the request ends,
     * whether it succeeds or fails.
     */
    private ProgressDialog progressDialog;
    String title = "好友信息";
    /**
     * 删除好友
     */
    Dialog  dialog;
    @Override
    protected String setToolBarTitle() {
        return title;
    }
    @Override
    protected int getInAnimator()
    {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor()
    {
        return R.color.biaoti;
    }
    @Override
    protected int getOutAnimator()
    {
        return R.anim.slide_right_out;
    }
    @Override
    protected int setLayout() {

        return R.layout.activity_friends_information2;
    }
    @Override
    protected void onActivityStart() {
        // Must come before the setText calls below, because it is what fills tv_name and the other
        // fields through the ViewBinder.
        ButterKnife.bind(this);
        friendsinformation = (FriendsAdd) getIntent().getExtras().getSerializable("FriendsAdd");

        // A null getter shows an empty string, and the "" + prefix turns any other value into text
        // for setText.
        tv_name.setText(friendsinformation.getPEOPLENAME() == null ? "": "" + friendsinformation.getPEOPLENAME());
        tv_phone.setText(friendsinformation.getUSERNAME() == null ? "" : "" + friendsinformation.getUSERNAME());
        tv_qq.setText(friendsinformation.getQQCODE() == null ? "" : "" + friendsinformation.getQQCODE());
        tv_wechat.setText(friendsinformation.getWECHAT() == null ? "": "" + friendsinformation.getWECHAT());
        tv_email.setText(friendsinformation.getEMAIL() == null ? "": "" + friendsinformation.getEMAIL());
        // 好友状态为 "0" 时显示删除好友，否则显示添加好友

        if(friendsinformation.getFRIENDSTATU().equals("0")){
            tv_add_friendinformation.setText("删除好友");
        } else{
            tv_add_friendinformation.setText("添加好友");
        }
        // The username is also the number shown in tv_phone and the account used for chat, so it
        // is passed here as the phone.
        getDataHuanXin(friendsinformation.getUSERNAME());

    }

    @OnClick({ R.id.layout_phone, R.id.layout_message,R.id.layout_add_friendinformation})
    public void onClick(View view) {
        // Dispatches on the id of the layout whose click the ViewBinder forwarded.
        switch (view.getId()) {//电话
            case R.id.layout_phone:
                // A blank username such as "  " trims to empty and only shows a toast, so no empty
                // tel: URI is ever started.
                if (friendsinformation.getUSERNAME() == null || friendsinformation.getUSERNAME().trim().equals("")) {
                    Toast.makeText(this, "对不起，电话不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (friendsinformation.getUSERNAME() != null&&!friendsinformation.getUSERNAME().equals("")) {
                        // ACTION_CALL places the call at once rather than opening the dialer,
                        // which Android allows only when the app holds the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + friendsinformation.getUSERNAME()));
                        startActivity(intent);
                    }
                }
                break;
            // 信息
            case R.id.layout_message:
                if (friendsinformation.getUSERNAME() == null || friendsinformation.getUSERNAME().trim().equals("")) {
                    Toast.makeText(this, "对不起，电话不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (friendsinformation.getUSERNAME() != null&&!friendsinformation.getUSERNAME().equals("")) {
                        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the
                        // number, with no message body.
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("smsto:" + friendsinformation.getUSERNAME()));
                        startActivity(intent);
                    }
                }
                break;
            //添加/删除好友
            case R.id.layout_add_friendinformation:
                // 好友状态为 "0" 时弹出删除确认框
                if (friendsinformation.getFRIENDSTATU().equals("0")) {
                    // Deletion goes through a confirmation dialog first, and nothing is removed
                    // until its confirm button is pressed.
                    setDialogDeleteFriendsShow(friendsinformation.getUSERNAME());
                } else {
                    // The chat account is the user name (phone number), as in the delete path.
                    if (EMClient.getInstance().getCurrentUser().equals(friendsinformation.getUSERNAME())) {
                        // A request to add your own account is refused before any network call is
                        // made.
                        new EaseAlertDialog(this, R.string.not_add_myself).show();
                        return;
                    }
                    // A username already in the contact map is never sent a new request, and the
                    // blacklist check only decides which of two messages is shown.
                    if (DemoHelper.getInstance().getContactList().containsKey(friendsinformation.getUSERNAME())) {
                        //提示已在好友列表中(在黑名单列表里)，无需添加
                        if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(friendsinformation.getUSERNAME())) {
                            new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                            return;
                        }
                        new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
                        return;
                    }

                    // An outside touch cannot cancel the dialog, so it stays until the worker
                    // thread posts a result back.
                    progressDialog = new ProgressDialog(this);
                    String stri = getResources().getString(R.string.Is_sending_a_request);
                    progressDialog.setMessage(stri);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // addContact blocks on the network, so it runs off the UI thread, and both
                    // outcomes return through runOnUiThread because dialogs and toasts must be
                    // touched on the UI thread.
                    new Thread(new Runnable() {
                        public void run() {

                            try {
                                //demo写死了个reason，实际应该让用户手动填入
                                String s = getResources().getString(R.string.Add_a_friend);
                                EMClient.getInstance().contactManager().addContact(friendsinformation.getUSERNAME(), s);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                        String s1 = getResources().getString(R.string.send_successful);
                                        Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();

                                    }
                                });
                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                        String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                                        // The exception text is appended to the failure message,
                                        // so a null message shows up as the text "null".
                                        Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * 删除好友确认对话框
     */
    public void setDialogDeleteFriendsShow( final String userName ) {
        // A new dialog is built on every call and kept in the field so that both button listeners
        // can dismiss it.
        dialog = new Dialog( this, R.style.Dialog );
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_friends, null);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The call blocks, so the chat contact is deleted on a worker thread. A
                            // HyphenateException is only logged, so the server request still goes
                            // out even if this step fails.
                            EMClient.getInstance().contactManager().deleteContact(userName);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The server removal identifies the friend by IDENTIFICATION rather than by
                // username, and it is sent only when a network is available. Neither callback acts
                // on the response.
                if (IsInternet.isNetworkAvalible(mContext)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("identification", "" + friendsinformation.getIDENTIFICATION());
                    params.put("accountid", "" + AppApplication.baseInfo.ID);
                    params.put("sessionid", "" + AppApplication.baseInfo.sessionid);

                    OkHttp.postAsync(mContext, Contances.Comm + Contances.REMOVEPERSON, params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }

                        @Override
                        public void requestSuccess(String result) throws Exception {
                        }
                    });
                }
                // The dialog closes at once, without waiting for the chat deletion or the server
                // request to finish.
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置位置
        window.setGravity(Gravity.CENTER);
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        this.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽度
        // 设置宽度
        int width = d.widthPixels;
        int height = d.heightPixels;

        // The width is 60% of the screen width, so a 1080-pixel-wide screen gives (int)(1080 *
        // 0.6) = 648 pixels. The height stays as the layout sets it, and an alpha of 0.7 makes the
        // whole window partly see-through.
        params.width = (int) (width * 0.6);
        params.alpha = 0.7f;
        window.setAttributes(params);
        dialog.show();
    }
    /**
     * Starts an SMS app only when isGlobalPhoneNumber accepts the number, and does nothing
     * otherwise. The sms_body extra fills in the message text.
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }

    /**
     * Posts the account id, the session id and the contact's username to the EASEMOBREGISTER
     * endpoint. Without a network it only shows a toast.
     */
    private void getDataHuanXin(String phone) {
        //首先访问网络看看 能不能访问
        if (IsInternet.isNetworkAvalible(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("accountid", "" + AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("username", phone);

            OkHttp.postAsync(this, Contances.Comm + Contances.EASEMOBREGISTER, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    // getBoolean throws a JSONException when the response has no "success" key,
                    // and that exception leaves requestSuccess.
                    new JSONObject(result).getBoolean("success");
                }
            });
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same page name, so that the time
        // tracked covers the period the page is visible.
        MobclickAgent.onPageStart("FriendsInformationActivity2");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendsInformationActivity2");
    }

    /**
     * Posts the given value as "identification" to the GETPERSONINFO endpoint and reads the data
     * string when the response reports success.
     */
    private void getData(String phone) {
        //首先访问网络看看 能不能访问
        if (IsInternet.isNetworkAvalible(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("accountid", "" + AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("identification", phone);

            OkHttp.postAsync(this, Contances.Comm + Contances.GETPERSONINFO, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {}
                @Override
                public void requestSuccess(String result) throws Exception {
                    final JSONObject object = new JSONObject(result);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        String data = object.getString("data");
                        Gson gson=new Gson();
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
