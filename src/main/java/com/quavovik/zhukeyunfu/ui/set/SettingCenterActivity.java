/*
 * Runs the settings screen: it opens the password or phone change screens and performs logout.
 * Logout clears stored user data, resets shared application state, disconnects the Bluetooth
 * service, notifies other components through EventBus and a broadcast, and then opens the login
 * screen. Clicks reach onClick through the view binder's debounced listeners. The activity
 * registers with EventBus in onCreate, unregisters in onDestroy, and publishes itself through the
 * static instance field. A result with request code 1 carries a contact URI; getContactPhone turns
 * it into a phone number, which is saved as the emergency contact.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseInfo;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.user.ChangePasswordActivity;
import com.quavovik.zhukeyunfu.ui.user.ChangePhoneOldActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.quavovik.zhukeyunfu.utils.SaveSlideShowUtils;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 描述： 设置中心
 */
public class SettingCenterActivity extends WeikeBaseActivity {
    /**
     * Holds the most recently created instance of this screen, assigned in onCreate.
     */
    public static SettingCenterActivity instance = null;
    public static final String TAG = SettingCenterActivity.class.getSimpleName();

    @Bind(R.id.common_top_bar)
    CommonTopBar commonTopBar;

    @Bind(R.id.change_password)
    ItemLinearLayout change_password;

    @Bind(R.id.change_phone)
    ItemLinearLayout change_phone;

    @Bind(R.id.tv_logoout)
    TextView tv_logoout;

    public Context mContext;

    /**
     * Static entry point; the caller's string travels with the intent under the "source" extra.
     */
    public static void startSettingActivity(Context activity, String source) {
        Intent intent = new Intent(activity, SettingCenterActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_setting);
        // Registration here and unregistration in onDestroy must stay paired, or EventBus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
        mContext = this;
        instance = this;
        // Registers this activity with the application object, whose exit() the logout branch
        // calls.
        AppApplication.getInstance().addActivity(this);
        commonTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initTitleBar() {
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle("设置中心");
        // Back navigation opens MainActivity and finishes this screen instead of simply returning
        // to the previous one.
        commonTopBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingCenterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();

    }


    //点击事件
    @OnClick({R.id.change_password, R.id.change_phone, R.id.tv_logoout})
    @Override
    public void onClick(View v) {

        // The ids come from the three clickable views wired in the view binder; any other id
        // matches no case and does nothing.
        switch (v.getId()) {
            case R.id.change_password:
                JumpActivityWithAnimator(ChangePasswordActivity.class);
                break;
            case R.id.change_phone:
                JumpActivityWithAnimator(ChangePhoneOldActivity.class);
                break;
            case R.id.tv_logoout:    //退出登录
                //User_id 置为空,清除数据
                SPUtils.putString(this, "userID", "");
                boolean isSuccess = SaveBaseInfoUtils.deletedata(this);
                Log.d(TAG, isSuccess ? "清除数据成功" : "清除数据失败");
                AppApplication.byhand = true;
                AppApplication.baseInfo = null;
                // baseInfo is replaced with a fresh BaseInfo instead of being left null, so code
                // that reads it after logout gets an object.
                AppApplication.baseInfo = new BaseInfo();
                AppApplication.isConnected = false;//logout
                // The Bluetooth service reference is static on MainActivity and may be null, so it
                // is checked before disconnect is called.
                if (MainActivity.mBluetoothLeService != null) {
                    MainActivity.mBluetoothLeService.disconnect();
                    Log.d(TAG, "断开连接");
                }
                SaveSlideShowUtils.deletedataSlideShow(this);
                // Other components learn of the logout through this EventBus event and the
                // broadcast below; a receiver must filter on exactly this action string to get it.
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                Intent intent=new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT");
                sendBroadcast(intent);
                AppApplication.getInstance().exit();

                JumpActivityWithAnimator(LoginActivity.class);

                AppApplication.getInstance().exit();
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the last phone number stored for the contact on the cursor's current row. It returns
     * an empty string when HAS_PHONE_NUMBER is zero or when the phone query yields no rows. The
     * cursor passed in must already be positioned on a row.
     */
    private String getContactPhone(Cursor cursor) {
        String phone = "";
        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            //获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            //获得联系人电话的cursor
            Cursor phone1 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phone1.moveToFirst()) {
                // Each row overwrites phone, so for a contact with two numbers the number in the
                // second row is returned.
                for (; !phone1.isAfterLast(); phone1.moveToNext()) {
                    int index = phone1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int type = phone1.getInt(phone1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    phone = phone1.getString(index);
                }
                if (!phone1.isClosed()) {
                    phone1.close();
                }
            }
        }
        return phone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the only one handled; the chosen contact's URI arrives in data.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // managedQuery ties the cursor to the activity's lifecycle. moveToFirst
                    // positions it so getContactPhone can read the row's columns.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    String phoneResult = getContactPhone(cursor);
                    // When the contact has no phone number, an empty string is stored under
                    // EMERGENCY_CONTACT.
                    SPUtils.putString(mContext, SPUtils.EMERGENCY_CONTACT, phoneResult);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so analytics records time spent on
        // this page.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
