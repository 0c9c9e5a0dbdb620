/*
 * Lets the user pick a daily step target from a fixed, non-looping list in a wheel view and saves
 * it when the top bar's save option is tapped. onCreate sets the layout, wires the top bar, reads
 * the intent extras and then fills the wheel. The wheel listener and the save handler share the
 * position field. Saving writes the target and the blood-pressure flag to preferences and
 * application statics and pushes goals to a bracelet-type device. When the intent held extras,
 * saving also stores the UserModel through LitePal, sends it to the device via CommandManager and
 * returns to MainActivity.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.pickerview.targetView.LoopListener;
import com.quavovik.zhukeyunfu.pickerview.targetView.TargetView;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 设备记步目标设置页面
 */
public class PersonalTargetActivity extends WeikeBaseActivity {
    public static final String TAG = "PersonalTargetActivity";
    /**
     * True only when the launching intent carried an extras bundle; it selects the full user-setup
     * branch of the save handler.
     */
    private boolean flag = false;
    private UserModel mUserModel;
    private ArrayList<String> datalist;
    /**
     * Index into datalist of the chosen target: set from the stored value in init, replaced on
     * each wheel selection and read when saving.
     */
    private int position;
    private String stepCount;
    /**
     * Taken from the BP_reference extra, false when absent, and written back unchanged on save.
     */
    private boolean isOpenBloodPressurereference;
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.loopview)
    TargetView loopview;

    //启动当前Activity
    public static void startPersonalTargetActivity(Context cxt) {
        // Starts the page without extras, so flag stays false and saving stores only the target
        // and flag.
        Intent intent = new Intent(cxt, PersonalTargetActivity.class);
        cxt.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_target);
        initTopBar();
        inidatas();

        init();


    }

    /**
     * 数据初始化
     */
    private void init() {
        datalist = new ArrayList<>();
        // Builds 27 targets from 4000 to 30000 in steps of 1000; for example i = 4 gives 4000 +
        // 4000 = "8000".
        for (int i = 0; i < 27; i++) {
            String s = new String(4000 + i * 1000 + "");
            datalist.add(s);
        }


        loopview.setList(datalist);
        loopview.setNotLoop();
        stepCount = SPUtils.getString(mContext, SPUtils.TARGET_STEP_COUNT_STRING, "8000");
        // The default "8000" is at index 4. The lookup uses string equality, so a stored value
        // must match an entry's text exactly to be found; indexOf gives -1 otherwise.
        position = datalist.indexOf(stepCount);
        loopview.setCurrentItem(position);
        loopview.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Only the index is kept here; the target string is fetched from datalist at save
                // time.
                position = item;
            }
        });
    }

    /**
     * 标题栏初始化
     */
    private void initTopBar() {


        mCommonTopBar.setUpNavigateForDeviceListActivity(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setTitle(R.string.personal_target);
        mCommonTopBar.setVisibility(View.VISIBLE);
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            private int mCount;


            @Override
            public void onClick(View v) {
                // The chosen entry is stored as text and, below, parsed to an int for
                // TARGET_STEP_COUNT; every entry is all digits, so parseInt succeeds.
                SPUtils.putString(mContext, SPUtils.TARGET_STEP_COUNT_STRING, datalist.get(position));
                SPUtils.putBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, isOpenBloodPressurereference);

                AppApplication.isOpenBloodPressureReference = isOpenBloodPressurereference;
                AppApplication.TARGET_STEP_COUNT = Integer.parseInt(datalist.get(position));
                String connectedDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
                // Goals go to the device only when the stored connected-device name counts as a
                // bracelet type.
                if (AppApplication.isBraceletType(connectedDeviceName)) {
                    AppApplication.mApplication.setGoals((datalist.get(position)));
                }
                if (flag) {
                    // With no UserModel rows, the incoming model is inserted and sent to the
                    // device only if the insert succeeds. Otherwise row id 1 is overwritten, and
                    // the first stored row is read back and sent.
                    if (DataSupport.count(UserModel.class) == 0) {
                        if (mUserModel.save()) {
                            Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                            CommandManager.getInstance(mContext).setUserInfo(mUserModel);
                            CommandManager.getInstance(mContext).setSleepRange(1, mUserModel);
                            CommandManager.getInstance(mContext).setBloodPressureReference(mUserModel);
                            Log.w("aaaa", "onClick: count " + DataSupport.count(UserModel.class));
                        } else {
                            Log.d(TAG, "save usermodel failed");
                        }
                    } else {
                        mUserModel.update(1);
                        Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                        UserModel first = DataSupport.findFirst(UserModel.class);
                        CommandManager.getInstance(mContext).setUserInfo(first);
                        CommandManager.getInstance(mContext).setSleepRange(1, first);
                        CommandManager.getInstance(mContext).setBloodPressureReference(first);
                    }
                    // Both setup flags are switched on once and stay true on later saves.
                    boolean is_user_info_updated = SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED, false);
                    if (!is_user_info_updated)
                        SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED, true);
                    boolean is_user_info_set = SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_SET, false);
                    if (!is_user_info_set)
                        SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_SET, true);
                    // After MainActivity is started, any open user-info and settings pages are
                    // closed through their static instance references.
                    MainActivity.startMainActivity(PersonalTargetActivity.this);
                    if (UserInfoActivity.instance != null) {
                        UserInfoActivity.instance.finish();
                    }
                    if (SettingActivity.instance != null) {
                        SettingActivity.instance.finish();
                    }
                } else {
                    // Launched without extras, only the target and flag written above are saved.
                    Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                }

                // Both branches close this page.
                finish();

            }
        });

    }

    /**
     * 获取数据
     */
    private void inidatas() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Read straight from the intent, independent of the bundle check below.
        isOpenBloodPressurereference = intent.getBooleanExtra("BP_reference", false);
        // Any extras make the bundle non-null, so flag reflects whether the intent had extras at
        // all, not which ones.
        if (bundle != null) {
            mUserModel = (UserModel) bundle.getSerializable("UserModel");
            flag = true;
        } else {
            flag = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so analytics times the span
        // this page is in front under TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
