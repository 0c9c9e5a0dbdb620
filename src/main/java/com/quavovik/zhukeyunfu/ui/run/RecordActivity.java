/*
 * Hosts a RecordFragment in the hold_fragment container and reports the page to MobclickAgent
 * while it is in the foreground. startRecordActivity launches it from any Context, and onCreate
 * sets the layout before placing or reusing the fragment.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.fragment.RecordFragment;
import com.umeng.analytics.MobclickAgent;

public class RecordActivity extends WeikeBaseActivity {


    private static final String TAG = "RecordActivity";
    private RecordFragment mRecordFragment;

    public static void startRecordActivity(Context context) {
        context.startActivity(new Intent(context, RecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initFragment();
    }

    private void initFragment() {
        // After the activity is recreated, the fragment manager restores fragments into the
        // container, so an existing RecordFragment is reused instead of adding a second one on
        // top.
        if (getSupportFragmentManager().findFragmentById(R.id.hold_fragment) instanceof RecordFragment) {
            mRecordFragment = (RecordFragment) getSupportFragmentManager().findFragmentById(R.id.hold_fragment);
            return;
        }
        mRecordFragment = new RecordFragment();
        // Uses commitAllowingStateLoss, so a commit made after state is saved is not rejected.
        // A fresh fragment is added only when the container does not already hold one.
        getSupportFragmentManager().beginTransaction().add(R.id.hold_fragment, mRecordFragment).commitAllowingStateLoss();
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each period the page is visible.
        MobclickAgent.onPageStart("RecordActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordActivity");
    }
}
