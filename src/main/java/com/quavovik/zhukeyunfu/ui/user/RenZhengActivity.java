/*
 * Collects a name and ID-card number and posts them, with the current account id and session id,
 * to the server's card-identify endpoint; this activity is its own OkHttp callback. A text watcher
 * keeps the confirm button disabled and grey until both trimmed fields have text. A reply whose
 * message asks the user to log in first clears the stored login, resets application state, unbinds
 * the device and opens LoginActivity. Any other reply appears in a dialog; on success, the
 * returned person details are first copied into AppApplication.baseInfo and saved to disk.
 * Confirming a success dialog records the verified flag in preferences and moves to MainActivity.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseInfo;
import com.quavovik.zhukeyunfu.bean.Renzheng;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 实名认证页面
 */
public class RenZhengActivity extends BaseActivity implements OkHttp.DataCallBack {

    private EditText mCardname;
    private EditText mCardnumber;
    private Button mMakesurebutton;

    private Gson mGson;
    /**
     * Preference key under which a successful verification is stored as true.
     */
    private String isrenzheng = "isrenzheng";
    private String TAG = "RenZhengActivity";

    @Override
    protected void onActivityStart() {
        // initview must run before initlistener, because the listeners are attached to the views
        // it looks up.
        initview();
        initlistener();
    }

    private void initlistener() {
        // One watcher serves both fields and re-checks both on every edit.
        mCardname.addTextChangedListener(textWatcher);
        mCardnumber.addTextChangedListener(textWatcher);
        mMakesurebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in idCard for the emptiness check below.
                idCard = mCardnumber.getText().toString();
                // The name is checked first, so with both fields empty only the name message
                // shows.
                if (mCardname.getText().toString().isEmpty()) {
                    Toast.makeText(RenZhengActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (!mCardname.getText().toString().isEmpty() && !(idCard.isEmpty())) {
                        // No request is sent without a network. Otherwise the form map is posted
                        // asynchronously with this activity as callback, so the reply arrives in
                        // requestSuccess or requestFailure.
                        if (IsInternet.isNetworkAvalible(RenZhengActivity.this)) {
                            String url = Contances.Comm + Contances.CARDIDENTIFY;
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("accountid", AppApplication.baseInfo.ID);
                            stringMap.put("idCard", mCardnumber.getText().toString());
                            stringMap.put("name", mCardname.getText().toString());
                            // Appending "" turns the session id into its string form for the form
                            // map.
                            stringMap.put("sessionid", AppApplication.baseInfo.sessionid + "");
                            OkHttp.getInstance();
                            OkHttp.postAsync(RenZhengActivity.this, url, stringMap, RenZhengActivity.this);
                        } else {
                            Toast.makeText(RenZhengActivity.this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RenZhengActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initview() {
        mCardname = (EditText) findViewById(R.id.cardname);
        mCardnumber = (EditText) findViewById(R.id.cardnumber);
        mMakesurebutton = (Button) findViewById(R.id.makesurebutton);
    }


    /**
     * A field initializer, so the watcher exists before onActivityStart attaches it; its callback
     * reads both EditTexts, which initview has set by then.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only input counts as empty here and disables the button with the grey
            // oval background and #999999 text. Otherwise the button is enabled with white text.
            if (TextUtils.isEmpty(mCardname.getText().toString().trim()) || TextUtils.isEmpty(mCardnumber.getText().toString().trim())) {
                mMakesurebutton.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg_oval));
                mMakesurebutton.setTextColor(Color.parseColor("#999999"));
                mMakesurebutton.setEnabled(false);
            } else {
                mMakesurebutton.setBackground(getResources().getDrawable(R.drawable.shape_button_rectangle_gray));
                mMakesurebutton.setTextColor(Color.parseColor("#ffffff"));
                mMakesurebutton.setEnabled(true);
            }
        }
    };
    /**
     * Starts empty and is overwritten with the ID field's text on each confirm tap.
     */
    String idCard = "";

    @Override
    public void requestFailure(Request request, IOException e1) {
        // Only a toast is shown; the form keeps its text, so confirm can be tapped again.
        Toast.makeText(RenZhengActivity.this, "身份证信息同步服务器失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void requestSuccess(String result) throws Exception {
        Log.d(TAG, result);
        mGson = new Gson();
        final Renzheng renzheng = mGson.fromJson(result, Renzheng.class);
        // The login-required phrase is tested before isSuccess, so such a reply takes the logout
        // path whatever its success flag says.
        if (renzheng.getMessage().contains("请先登录")) {
            // Logout path: the stored user id is blanked, the saved base info deleted, and
            // baseInfo replaced by an empty BaseInfo, so later field reads see a fresh object
            // rather than null.
            SPUtils.putString(RenZhengActivity.this, "userID", "");
            Log.d("OkHttp", SaveBaseInfoUtils.deletedata(RenZhengActivity.this) ? "清除数据成功" : "清除数据失败");
            AppApplication.byhand = true;
            AppApplication.baseInfo = null;
            AppApplication.baseInfo = new BaseInfo();
            AppApplication.isConnected = false;
            // The Bluetooth service is a static on MainActivity and may not exist yet, hence the
            // null check.
            if (MainActivity.mBluetoothLeService != null) {
                MainActivity.mBluetoothLeService.disconnect();
                Log.d("OkHttp", "断开连接");
            }
            // Other components learn of the logout through the UNBIND_DEVICE event and the LOGOUT
            // broadcast.
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
            sendBroadcast(new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT"));
            AppApplication.getInstance().exit();
            startActivity(new Intent(RenZhengActivity.this, LoginActivity.class));
            AppApplication.getInstance().exit();
        } else {
            if (renzheng.isSuccess()) {
                Renzheng.Person person = renzheng.getPerson();
                // Person fields are copied into the shared baseInfo before the dialog, so they are
                // in memory even if the dialog is never confirmed; IDPHOTOFILE fills both the
                // photo and image URL fields.
                AppApplication.baseInfo.USERNAME = person.USERNAME;
                AppApplication.baseInfo.IDENTIFICATION = person.IDENTIFICATION;
                AppApplication.baseInfo.PEOPLENAME = person.PEOPLENAME;
                AppApplication.baseInfo.AGE = person.AGE;
                AppApplication.baseInfo.SEXTEXT = person.SEX;
                AppApplication.baseInfo.WORKTYPE = person.WORKTYPENAME;
                AppApplication.baseInfo.IDPHOTOFILE = person.IDPHOTOFILE;
                AppApplication.baseInfo.IMGURL = person.IDPHOTOFILE;
                // Saving and image caching sit in separate try blocks, so a failure in one only
                // prints a stack trace, and the other step and the dialog still run.
                try {
                    SaveBaseInfoUtils.saveObject(SaveBaseInfoUtils.serialize(AppApplication.baseInfo), RenZhengActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ImageCacheUtils.saveImageToDisk(RenZhengActivity.this, AppApplication.baseInfo.IDPHOTOFILE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shown for failed replies too, carrying the server's own message.
            showDialog(renzheng);
        }


    }

    private void showDialog(final Renzheng renzheng) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RenZhengActivity.this);
        builder.setTitle("提示");
        builder.setMessage(renzheng.getMessage());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // On failure, the dialog just closes and leaves the form for another attempt.
                if (renzheng.isSuccess()) {
                    // The verified flag is written only here, so leaving without confirming a
                    // success dialog keeps its earlier value.
                    SPUtils.putBoolean(RenZhengActivity.this, isrenzheng, true);
                    JumpActivityWithAnimator(MainActivity.class);
                    finish();
                }

            }
        });

        AlertDialog dialog = builder.create();
        // A touch outside the dialog won't dismiss it, so the positive button is the usual way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    /**
     * Hooks overridden from BaseActivity supply the entry and exit animations, layout, title bar
     * colour and title text.
     */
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
        return R.layout.activity_renzheng;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        return "实名认证";
    }
}
