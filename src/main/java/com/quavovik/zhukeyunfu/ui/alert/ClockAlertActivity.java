/*
 * Lists alarm reminders stored in the local LitePal database and opens ClockSettingActivity,
 * either to add a reminder or to edit the tapped one. onCreate builds the adapter over the stored
 * rows. onResume reloads all rows on every return to the screen, gives them to the adapter and
 * toggles the empty hint. The public static isAddClock flag records which of the two paths opened
 * the settings screen.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.AlertAdapter;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ClockAlertActivity extends WeikeBaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ClockAlertActivity.class.getSimpleName();

    public static void startClockAlertActivity(Context context) {
        context.startActivity(new Intent(context, ClockAlertActivity.class));
    }

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.lv_clock)
    ListView lv_clock;
    @Bind(R.id.tv_add_clock)
    TextView tv_add_clock;
    /**
     * Static, so its value outlives this instance and other classes can read it; it is true after
     * the add icon and false after an item tap.
     */
    public static boolean isAddClock = false;
    private List<AlertModel> alertModels;
    private AlertAdapter alertAdapter;
    private CommandManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alert);
        ButterKnife.bind(this);
        mManager = CommandManager.getInstance(this);
        initTitleBar();
        initAdapter();
    }

    private void initAdapter() {
        // findAll returns every AlertModel row; onResume repeats the query, so on first launch the
        // rows are read twice.
        alertModels = DataSupport.findAll(AlertModel.class);
        alertAdapter = new AlertAdapter(this, alertModels, mManager);
        lv_clock.setAdapter(alertAdapter);
        lv_clock.setOnItemClickListener(this);
    }

    private void upUI() {
        // The hint shows only for an empty list: 0 rows makes it visible, and 1 or more hides it.
        if (alertModels.size() > 0) {
            tv_add_clock.setVisibility(View.GONE);
        } else {
            tv_add_clock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.clock_alert);
        mCommonTopBar.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_add_clock})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_clock:
                isAddClock = true;
                ClockSettingActivity.startClockSettingActivity(mContext);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so that rows written while this screen was hidden appear.
        alertModels = DataSupport.findAll(AlertModel.class);
        alertAdapter.setAlertModels(alertModels);
        upUI();
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ClockSettingActivity.class);
        // The list position, which is the row's index in the findAll result shown in the list.
        intent.putExtra("position", position);
        startActivity(intent);
        // Set after startActivity; onClick sets it true before starting the same settings screen.
        isAddClock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
