/*
 * Shows the watch's alarm clocks, read from the device rather than from a local database, and
 * opens the settings screen with a slot number and a model. On each resume getData sends five
 * GetAlarmClockAction requests, one per slot from 1 to 5. Each successful reply turns an
 * AlarmClockRecord into an AlertModel, and the collected results are copied into the list the
 * adapter was built with before the adapter is notified. upUI runs right after the requests go out
 * and again after every reply, toggling the empty hint and the add icon. A tap passes position + 1
 * as the slot along with the tapped model, and the add icon passes the next slot number with an
 * empty model.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.comm.AlertFenvetixAdapter;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.het.comres.widget.CommonTopBar;
import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.landicorp.android.lkltestapp.action.GetAlarmClockAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm list for the watch: reads up to five alarm slots from the device and opens
 * ClockSettingFenvetixActivity by slot number.
 */
public class ClockAlertFenvetixActivity extends WeikeBaseActivity implements AdapterView.OnItemClickListener {

    String TAG = ClockAlertFenvetixActivity.class.getSimpleName();

    public static void startClockAlertActivity(Context context) {
        context.startActivity(new Intent(context, ClockAlertFenvetixActivity.class));
    }

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.lv_clock)
    ListView lv_clock;
    @Bind(R.id.tv_add_clock)
    TextView tv_add_clock;
    @Bind(R.id.iv_add_clock)
    ImageView iv_add_clock;
    /**
     * Static and readable by other classes; it is true when the add icon started the settings
     * screen and false after a list tap.
     */
    public static boolean isAddClock = false;
    /**
     * Created once and handed to the adapter in initAdapter; later updates clear and refill this
     * same object instead of assigning a new list.
     */
    private List<AlertModel> alertModels = new ArrayList<AlertModel>();
    /**
     * Collects the replies of the current getData round and is reset at each call.
     */
    List<AlertModel> alertModels2;
    private AlertFenvetixAdapter alertAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alert);
        ButterKnife.bind(this);
        initTitleBar();
        initAdapter();
    }

    private void initAdapter() {
        alertAdapter = new AlertFenvetixAdapter(this, alertModels);
        lv_clock.setAdapter(alertAdapter);
        lv_clock.setOnItemClickListener(this);
    }

    // Reads alarm clocks 1..5 from the watch and fills the list as results arrive
    private void getData() {
        alertModels2 = new ArrayList<>();
        // Slots are numbered 1 to 5. Models are appended in the order the success callbacks run,
        // and that order sets their list positions.
        for (int i = 1; i <= 5; i++) {
            GetAlarmClockAction clockAction = new GetAlarmClockAction();
            clockAction.setActionResultListener(new GetAlarmClockAction.GetAlarmClockActionResultListener() {
                @Override
                public void onGetAlarmClockSuccess(AlarmClockRecord alarmClockRecord) {
                    Log.e(TAG, "标题:" + alarmClockRecord.getTitle() + "\n状态:" + alarmClockRecord.isOpen() +
                                "\n时间:" + (int) alarmClockRecord.getHour() + ":" + (int) alarmClockRecord.getMinute() +
                                "\n重复:" + alarmClockRecord.getRepeat());
                    AlertModel model = new AlertModel();
                    // The record's title is stored as the model's mode.
                    model.setMode(alarmClockRecord.getTitle());
                    model.setStatus(alarmClockRecord.isOpen());
                    model.setHour((int) (alarmClockRecord.getHour()));
                    model.setMinute((int) alarmClockRecord.getMinute());
                    String mode = alarmClockRecord.getRepeat();
                    // Repeat is a space-separated list of day numbers, 0 for Monday through 6 for
                    // Sunday; a non-number throws NumberFormatException and empty pieces are
                    // skipped.
                    String[] splits = mode.split(" ");
                    for (int i = 0; i < splits.length; i++) {
                        if (splits[i].length() == 0) continue;
                        switch (Integer.parseInt(splits[i])) {
                            case 0:
                                model.isMondayWarnOn = true;
                                break;
                            case 1:
                                model.isTuesdayWarnOn = true;
                                break;
                            case 2:
                                model.isWednesdayWarnOn = true;
                                break;
                            case 3:
                                model.isThursdayWarnOn = true;
                                break;
                            case 4:
                                model.isFridayWarnOn = true;
                                break;
                            case 5:
                                model.isSaturdayWarnOn = true;
                                break;
                            case 6:
                                model.isSundayWarnOn = true;
                                break;
                        }
                    }
                    // Example: if only slots 1 and 3 reply, the list holds two models at positions
                    // 0 and 1, and tapping position 1 sends clock number 2.
                    alertModels2.add(model);
                    if (alertModels2.size() > 0) {
                        // Clears and refills alertModels, the list object given to the adapter, so
                        // each reply redisplays every model collected so far. A round with no
                        // successful reply leaves the previous contents in place.
                        alertModels.clear();
                        alertModels.addAll(alertModels2);
                        alertAdapter.notifyDataSetChanged();
                        upUI();
                    }

                }

                @Override
                public void onActionProgress() {

                }

                @Override
                public void onActionFailed() {
                    // A failed slot is only logged and adds nothing, so the list is simply
                    // shorter.
                    Log.e(TAG, "失败");
                }
            });
            // The index selects the slot, and the device is the watch controller shared through
            // AppApplication.
            clockAction.setIndex(i);
            clockAction.setDevice(AppApplication.mWatchControllerManager);
            AppApplication.mApplication.execAction(clockAction);
        }

    }

    private void upUI() {
        if (alertModels.size() > 0) {
            // The add icon is hidden once five or more models are listed, which matches the five
            // slots read. For example, 5 models hide both the add icon and the hint, while 0
            // models show the hint.
            if (5 <= alertModels.size()) {
                iv_add_clock.setVisibility(View.GONE);
            }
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
                Intent intent = new Intent(mContext, ClockSettingFenvetixActivity.class);
                // Sends the slot after the listed ones, so three alarms listed gives slot 4. A
                // blank AlertModel goes with it, and passing a model through putExtra requires
                // AlertModel to be Serializable or Parcelable.
                intent.putExtra("clocknumber", alertModels.size() + 1);
                intent.putExtra("AlertModel", new AlertModel());
                Log.e(TAG,"number:"+(alertModels.size() + 1));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getData only starts the requests, so the upUI call right after it sees the list as it
        // stood before; on the first resume the list is empty and the hint shows until a reply
        // arrives.
        getData();
        upUI();
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, ClockSettingFenvetixActivity.class);
        Log.e(TAG,"number:"+(position + 1));
        // The slot number is the list position + 1, so position 0 opens slot 1.
        intent.putExtra("clocknumber",  (position + 1));
        intent.putExtra("AlertModel", alertModels.get(position));
        startActivity(intent);
        isAddClock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
