/*
 * Drives the login screen. On start it restores the saved phone number, the remember-password
 * choice and any saved password from SPUtils. It then posts the trimmed credentials and app
 * version through OkHttp, with the reply coming back through the DataCallBack methods. A
 * successful reply is parsed with Gson into Login and copied field by field into the shared
 * AppApplication.baseInfo. That object is then serialized to storage, several preference keys are
 * written, an EaseMob record is inserted if none exists, and MainActivity replaces this screen.
 * mDialog is opened when a request goes out and closed on the failure, rejection, parse-error and
 * success paths.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.bean.Login;
import com.quavovik.zhukeyunfu.db.DataManage;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.Md5Util;
import com.quavovik.zhukeyunfu.utils.PackageUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class LoginActivity extends Activity implements OkHttp.DataCallBack {
    private static final String TAG = "LoginActivity";
    private EditText mUsername;
    private EditText mPassword;
    private LinearLayout mRootview;
    private Gson mGson;
    private Login mLogin;
    private LoadingDialog mDialog;
    private TextView mForget_password;
    private LoadingDialog dialog;
    private int versionCode;
    private String versionName;
    private CheckBox cb_feedback_bug;
    boolean toggleState = true;
    boolean toggleCustomMovement = true;
    boolean isRememberPassword = true;
    private int color = 0xff2C9FDD;
    private long startTime;
    private long endTime;

    /**
     * The order matters: initview must run first because initlistener and initloginuser
     * dereference the views it looks up, and both read preferences before the user can type.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initStatusBarColor();
        initview();
        initlistener();
        initloginuser();
        initdialog();
        // Registering here lets the back-key handler's AppApplication.exit() reach this activity
        // along with the others.
        AppApplication.getInstance().addActivity(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initStatusBarColor() {
        // FLAG_TRANSLUCENT_STATUS draws the layout under the status bar on API 19 and later; older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    private void initlistener() {
        mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the root layout dismisses the soft keyboard using the tapped
                // view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // The password saved under "userpassword" is put back only when the remember box ends up
        // checked; with nothing saved the field gets the empty default.
        String userpassword = SPUtils.getString(LoginActivity.this, "userpassword", "");
         // The default of true means a first launch, with no stored choice, starts with the
         // remember box checked.
         Boolean is = SPUtils.getBoolean(LoginActivity.this,"isChecked",true);
        if (is){
            cb_feedback_bug.setChecked(true);
        }else {
            cb_feedback_bug.setChecked(false);
        }
        if (cb_feedback_bug.isChecked()) {
            mPassword.setText(userpassword +"");
        } else {
            mPassword.setText("");
        }

        // The listener is attached after the restored state is applied, so restoring does not
        // trigger a write. It only persists the choice; the password itself is saved or cleared in
        // requestSuccess, based on the box state at that moment.
        cb_feedback_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, isChecked + "");
                if (isChecked) {
                    SPUtils.putBoolean(LoginActivity.this,"isChecked",true);

                } else {
                    SPUtils.putBoolean(LoginActivity.this,"isChecked",false);
                }
            }
        });
        mForget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-password link and zhuCe both open CAPTCHAActivity and differ only in
                // the extras: isZhuce 0 here, versus isZhuce 1 plus login_skip true there.
                Intent intent = new Intent(LoginActivity.this,CAPTCHAActivity.class);
                intent.putExtra("isZhuce", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

            }
        });
    }

    private void initloginuser() {

        String userphone = SPUtils.getString(LoginActivity.this, "userphone", "");
        // The field is prefilled only when a phone number was saved by an earlier successful
        // login; setSelection moves the cursor to the end of that text.
        if (!userphone.equals("")) {
            mUsername.setText(userphone);
            mUsername.setSelection(userphone.length());
        }
    }

    private void initdialog() {
        mDialog = new LoadingDialog(this, "正在登录中...");
    }

    private void initview() {
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        mRootview = (LinearLayout) findViewById(R.id.rootview);
        cb_feedback_bug = (CheckBox) findViewById(R.id.cb_feedback_bug);
        mForget_password = (TextView) findViewById(R.id.forget_password);

    }

    private void changeColor() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * Validates the two fields, builds the form map and starts the asynchronous post. The reply
     * arrives later in requestSuccess or requestFailure.
     */
    public void denglu(final View view) {
        Log.d(TAG,"登录");
        // The dialog is rebuilt if it is missing, so the show and close calls below have something
        // to act on.
        if (mDialog == null) {
            initdialog();
        }
        // Both checks use trimmed text, so a field holding only spaces counts as empty, and the
        // same trimmed values are what get sent.
        if (mUsername.getText().toString().trim().isEmpty() || mPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();

        } else {
            String url = Contances.Comm + Contances.LOGIN_URL;
            Map<String, String> map = new HashMap<String, String>();
            map.put("account", mUsername.getText().toString().trim());
            map.put("password", mPassword.getText().toString().trim());
            map.put("packagename","com.quavovik.zhukeyunfu");
            // If the version name cannot be read, the "edition" key is simply left out and the
            // request is still sent.
            try {
                String appVersonName = PackageUtils.getAppVersonName(LoginActivity.this);
                map.put("edition",appVersonName);
            } catch (PackageManager.NameNotFoundException e) {
            }

            map.put("model","1");
            // The dialog is shown only after the post has been queued. When offline, nothing is
            // sent and the toast explains why.
            if (IsInternet.isNetworkAvalible(this)) {
                OkHttp.postAsync(this, url, map, this);
                if (mDialog != null) {
                    mDialog.show();
                }
            } else {
                Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                if (mDialog != null) {
                    mDialog.close();
                }
            }
        }

    }

    public void zhuCe(View view) {
        Intent intent = new Intent(LoginActivity.this,CAPTCHAActivity.class);
        intent.putExtra("isZhuce",1);
        intent.putExtra("login_skip",true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void forgetPassword(View view) {
    }
    /**
     * Toggles the password field between masked and plain text. It checks against the shared
     * PasswordTransformationMethod instance, so any other method, including none, is treated as
     * plain and switches to masked.
     */
    public void hidePassWord(View view){
        TransformationMethod method = mPassword.getTransformationMethod();
        if (PasswordTransformationMethod.getInstance().equals(method)){//明文显示
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {//隐藏
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    @Override
    public void requestFailure(Request request, IOException e) {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        Log.d(TAG, (AppApplication.baseInfo == null) + "");
        JSONObject json = new JSONObject(result);
        boolean success = json.getBoolean("success");
        if (success) {
            mGson = new Gson();
            try {
                // Any exception while mapping or saving, such as a missing data object or a null
                // CAROUSEL, lands in the catch below, which closes the dialog and asks the user to
                // update.
                mLogin = mGson.fromJson(result, Login.class);
                // These assignments expect AppApplication.baseInfo and its CAROUSEL member to
                // already exist; the log line above records whether baseInfo was null.
                AppApplication.baseInfo.ID = mLogin.getData().getUSERID();
                AppApplication.baseInfo.PASSWORD = mLogin.getData().getPASSWORD();
                AppApplication.baseInfo.PEOPLENAME = mLogin.getData().getNAME();
                AppApplication.baseInfo.IMGURL = mLogin.getData().getIMGURL();
                AppApplication.baseInfo.WORKTYPEID = mLogin.getData().getWORKTYPEID();
                AppApplication.baseInfo.AUTHENTICATIONSTATUS = mLogin.getData().getAUTHENTICATIONSTATUS() + "";
                AppApplication.baseInfo.ORGID = mLogin.getData().getORGID();
                AppApplication.baseInfo.IDENTIFICATION = mLogin.getData().getIDENTIFICATION();
                AppApplication.baseInfo.UPDATE_DATE = mLogin.getData().getUPDATE_DATE();
                AppApplication.baseInfo.SYS_COMPANY_CODE = mLogin.getData().getSYS_COMPANY_CODE();
                AppApplication.baseInfo.AGE = mLogin.getData().getAGE();
                AppApplication.baseInfo.SEXTEXT = mLogin.getData().getSEXTEXT();
                AppApplication.baseInfo.IMGBASE64 = mLogin.getData().getIMGBASE64();
                AppApplication.baseInfo.ORGNAME = mLogin.getData().getORGNAME();
                AppApplication.baseInfo.LABORTEAMID = mLogin.getData().getLABORTEAMID();
                AppApplication.baseInfo.LABORGROUPID = mLogin.getData().getLABORGROUPID();
                AppApplication.baseInfo.ONLINESTATUS = mLogin.getData().getONLINESTATUS();
                AppApplication.baseInfo.LASTONLINETIME = mLogin.getData().getLASTONLINETIME();
                AppApplication.baseInfo.IDPHOTOFILE = mLogin.getData().getIDPHOTOFILE();
                AppApplication.baseInfo.WORKTYPE = mLogin.getData().getWORKTYPE();
                AppApplication.baseInfo.CAROUSEL.IMAURL = mLogin.getData().getCAROUSEL().getIMGURL();
                AppApplication.baseInfo.UPLOADINTERVALLONLAT = mLogin.getData().getUPLOADINTERVALLONLAT();
                AppApplication.baseInfo.sessionid =mLogin.getData().getSessionid();
                AppApplication.baseInfo.USERNAME =mLogin.getData().getUSERNAME();
                AppApplication.baseInfo.easemobid =mLogin.getData().getEasemobid();
                AppApplication.baseInfo.easemobtoken =mLogin.getData().getEasemobtoken();
                AppApplication.baseInfo.INFORMATION =mLogin.getData().getINFORMATION();
                AppApplication.baseInfo.RINGMACADDRESS =mLogin.getData().getRINGMACADDRESS();
                AppApplication.baseInfo.specialworktype =mLogin.getData().getSpecialworktype();
                AppApplication.baseInfo.PINGASTATUS =mLogin.getData().getPINGASTATUS();

                //保存用户的头像到本地
                ImageCacheUtils.saveImageToDisk(this, AppApplication.baseInfo.IMGURL);

                // The phone number is stored on every successful login and prefilled next time.
                // The password is stored only when the box is checked; otherwise any older saved
                // password is overwritten with an empty string.
                SPUtils.putString(LoginActivity.this, "userphone" , mUsername.getText().toString().trim());
                if (cb_feedback_bug.isChecked()) {
                    SPUtils.putString(LoginActivity.this, "userpassword" , mPassword.getText().toString().trim());
                } else {
                    SPUtils.putString(LoginActivity.this, "userpassword" , "");
                }
                try {
                    // baseInfo is serialized and saved so it can be restored later. A failure here
                    // is only printed and the login still continues.
                    String str = SaveBaseInfoUtils.serialize(AppApplication.baseInfo);
                    SaveBaseInfoUtils.saveObject(str, LoginActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDialog != null) {
                    mDialog.close();
                }

                MobclickAgent.onProfileSignIn(mUsername.getText().toString().trim() + "");
                MobclickAgent.onProfileSignOff();
                // 存储用户id
                SPUtils.putString(this, "userID", mLogin.getData().getUSERID() + "");
                SPUtils.putBoolean(this,"isfromloginActivity",true);
                DataManage dataManage = DataManage.getInstance(this);
                // An EaseMob record with an empty EASEMOB_ID is taken to mean none is stored for
                // this USERNAME. It is then filled from baseInfo and inserted, so repeat logins do
                // not insert duplicates.
                EaseMob easeMob = dataManage.getEaseMob(AppApplication.baseInfo.USERNAME);
                if (easeMob.getEASEMOB_ID().equals("")){
                    easeMob.setUSERNAME(AppApplication.baseInfo.USERNAME);
                    easeMob.setEASEMOBID(AppApplication.baseInfo.easemobid);
                    easeMob.setPEOPLENAME(AppApplication.baseInfo.PEOPLENAME);
                    easeMob.setIDPHOTOFILE(AppApplication.baseInfo.IMGURL);
                    dataManage.insertEaseMob(easeMob);
                }

                // The username is passed both as is and as its MD5 hash, computed by Md5Util.
                AppApplication.mApplication.login(AppApplication.baseInfo.USERNAME, Md5Util.toMD5(AppApplication.baseInfo.USERNAME));
                // MainActivity is started before this screen is finished, and the slide transition
                // matches the one used by the other screen changes here.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                finish();

            } catch (Exception e) {
                mDialog.close();
                Toast.makeText(this, "数据解析异常,请下载最新版本", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The server answered but reported success as false, so only a toast is shown and the
            // dialog is dismissed.
            Toast.makeText(this, "登录失败，请检查账号及密码", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
         AppApplication.getInstance().exit();
            System.exit(0);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause, so MobclickAgent records
        // time spent on this screen.
        MobclickAgent.onPageStart("LoginActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
    }
}
