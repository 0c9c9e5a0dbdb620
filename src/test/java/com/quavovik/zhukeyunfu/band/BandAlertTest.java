/*
 * Walks the band alert screens, from device management or the smart-alert screen down to the alarm
 * and do-not-disturb settings, and reads back what reached SimulatedBand or LakalaBand. Each tap
 * goes through Taps, which is reset before every test. Wheel pickers are set by spin(), which
 * drags a LoopView with synthetic touch events. Alarm lists are held as ActivityControllers so a
 * test can pause and resume them and see the saved alarm listed.
 */
package com.quavovik.zhukeyunfu.band;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.het.comres.widget.CommonTopBar;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.pickerview.LoopView;
import com.quavovik.zhukeyunfu.service.AlertService;
import com.quavovik.zhukeyunfu.ui.alert.ClockAlertActivity;
import com.quavovik.zhukeyunfu.ui.alert.ClockAlertFenvetixActivity;
import com.quavovik.zhukeyunfu.ui.alert.ClockSettingFenvetixActivity;
import com.quavovik.zhukeyunfu.ui.alert.ClockSettingActivity;
import com.quavovik.zhukeyunfu.ui.alert.CustomActivity;
import com.quavovik.zhukeyunfu.ui.alert.DisturbanceModelOrSedentarinessActivity;
import com.quavovik.zhukeyunfu.ui.alert.SmartAlertActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceManageActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubdevice.SimulatedBand;

/** An alarm set on ClockSettingActivity reaches the 0xAB band and is listed back (backing out of the day picker
 * saves Monday to Friday); a ringing call and an SMS notification are reminded on the band. */
@RunWith(AppTestRunner.class)
public class BandAlertTest {

    @Before
    public void oneTapAtATime() throws Exception {
        // Resets Taps before each test, so the first tap does not depend on what an earlier test
        // left.
        Taps.reset();
    }

    /** Drags the wheel up row by row until it shows target, then lets go. */
    private static void spin(LoopView wheel, int target) {
        // Each move goes 2 pixels up and 100 ms later until getCurrentItem reaches target; for
        // target 7 the drag continues until the wheel reports row 7. The target must be reachable
        // by dragging upward from the current item.
        float y = 600;
        long t = 0;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        while (wheel.getCurrentItem() < target) {
            y -= 2;
            t += 100;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // The release is timed a second after the last move, and the idle then runs any work the
        // wheel posts before the caller reads it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmReachesBandAndIsListedAndCallAndSmsAreReminded() throws Exception {
        // BandLink.connect gives the SimulatedBand the app is linked to, whose received alarms and
        // reminders are read below.
        SimulatedBand band = BandLink.connect();
        Application app = RuntimeEnvironment.getApplication();

        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        Taps.tap(manage.findViewById(R.id.item_smart_alert));
        SmartAlertActivity smart = MainTabs.nextController(manage, SmartAlertActivity.class).get();
        Taps.tap(smart.findViewById(R.id.il_clock_alarm));
        ActivityController<ClockAlertActivity> alerts = MainTabs.nextController(smart, ClockAlertActivity.class);
        Taps.tap(alerts.get().findViewById(R.id.iv_add_clock));
        ClockSettingActivity setting = MainTabs.nextController(alerts.get(), ClockSettingActivity.class).get();
        spin(setting.findViewById(R.id.hours), 7);
        spin(setting.findViewById(R.id.mins), 30);
        // ir_every picks every day: 127 is 0b1111111, all seven day bits, and the band receives it
        // after hour 7 and minute 30.
        Taps.tap(setting.findViewById(R.id.ir_every));
        Taps.tap(((CommonTopBar) setting.findViewById(R.id.common_top_bar)).getSaveMenu(setting.getString(R.string.save)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, setting.isFinishing());
        assertArrayEquals(new int[]{1, 7, 30, 127}, band.getAlarms().get(0));

        // Pausing and resuming the alarm list makes it show the saved alarm as its single row.
        alerts.pause().resume();
        ListView list = alerts.get().findViewById(R.id.lv_clock);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals(app.getString(R.string.every), ((TextView) row.findViewById(R.id.mode)).getText().toString());

        // READ_PHONE_STATE is granted and the telephony shadow set to ringing with the same number
        // carried by the broadcast's extras.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13912345678");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13912345678"));
        shadowOf(Looper.getMainLooper()).idle();
        // The last reminder is read, since earlier steps may have sent others; it must be type 1,
        // state 2, with the caller's number.
        SimulatedBand.Reminder call = band.getReminders().get(band.getReminders().size() - 1);
        assertEquals(1, call.type);
        assertEquals(2, call.state);
        assertEquals("13912345678", call.text);

        Notification sms = new Notification();
        sms.tickerText = "今晚七点开会";
        // The notification listener is created directly and given a notification posted by the
        // messaging package; its ticker text is what must reach the band as a type 3 reminder.
        AlertService listener = Robolectric.buildService(AlertService.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification("com.android.mms", "com.android.mms", 1, null, 1000, 0,
                sms, Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        SimulatedBand.Reminder message = band.getReminders().get(band.getReminders().size() - 1);
        assertEquals(3, message.type);
        assertEquals("今晚七点开会", message.text);
    }

    @Test
    public void backingOutOfTheDayPickerSavesMondayToFriday() throws Exception {
        // Cancelling the day picker still saves Monday to Friday, stored as repeat 31, which is
        // 0b11111, five day bits.
        SmartAlertActivity smart = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        Taps.tap(smart.findViewById(R.id.il_clock_alarm));
        ClockAlertActivity alerts = MainTabs.next(smart, ClockAlertActivity.class);
        Taps.tap(alerts.findViewById(R.id.iv_add_clock));
        ClockSettingActivity setting = MainTabs.next(alerts, ClockSettingActivity.class);
        Taps.tap(setting.findViewById(R.id.il_custom));
        Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(CustomActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result comes back canceled with no data, as when the user backs out.
        shadowOf(setting).receiveResult(picker, Activity.RESULT_CANCELED, null);
        Taps.tap(((CommonTopBar) setting.findViewById(R.id.common_top_bar)).getSaveMenu(setting.getString(R.string.save)));
        assertTrue(setting.isFinishing());
        // findLast reads the most recently saved alarm row.
        AlertModel saved = DataSupport.findLast(AlertModel.class);
        assertEquals(31, saved.getRepeat());
        assertEquals(setting.getString(R.string.monday_to_friday), saved.getMode());
    }

    @Test
    public void b3AlarmNeedsADayAndThenReachesTheBandAndIsListed() throws Exception {
        // connectB3 gives the LakalaBand used by the app, whose stored alarm clocks are read
        // below.
        LakalaBand band = BandLink.connectB3();
        SmartAlertActivity smart = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        Taps.tap(smart.findViewById(R.id.il_clock_alarm));
        ActivityController<ClockAlertFenvetixActivity> alerts = MainTabs.nextController(smart, ClockAlertFenvetixActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(alerts.get().findViewById(R.id.iv_add_clock));
        ClockSettingFenvetixActivity setting = MainTabs.nextController(alerts.get(), ClockSettingFenvetixActivity.class).get();
        CommonTopBar bar = setting.findViewById(R.id.common_top_bar);
        Taps.tap(bar.getSaveMenu(setting.getString(R.string.save)));
        // With no weekday chosen, save is refused with a toast and the band holds no alarm clock
        // under 0xDF60.
        assertEquals("请选择星期", ShadowToast.getTextOfLatestToast());
        assertNull(band.getAlarmClock(0xDF60));

        spin(setting.findViewById(R.id.hours), 6);
        Taps.tap(setting.findViewById(R.id.ir_monday));
        ((EditText) setting.findViewById(R.id.ed_clock_tital)).setText("起床");
        Taps.tap(bar.getSaveMenu(setting.getString(R.string.save)));
        // The B3 write finishes asynchronously, so the alarm is polled for; by then the screen has
        // finished.
        TestSupport.waitFor("alarm on the band", () -> band.getAlarmClock(0xDF60) != null);
        assertTrue(setting.isFinishing());

        alerts.pause().resume();
        ListView list = alerts.get().findViewById(R.id.lv_clock);
        // After resume the list reads alarms back from the band asynchronously, so its single row
        // is polled for.
        TestSupport.waitFor("alarm read back", () -> list.getAdapter().getCount() == 1);
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.time);
        assertEquals("06:00", row.getText().toString());
        AppApplication.mApplication.disConnect(); // the B3 SDK's singletons outlive this test
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setting only the end time shows it at once, but save needs both times, so it is refused with
     * a toast and nothing is stored under NoObstructEnd.
     */
    @Test
    public void firstDoNotDisturbEndTimeSetFirstIsShownAndSaveWantsBothTimes() throws Exception {
        SmartAlertActivity smart = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        Taps.tap(smart.findViewById(R.id.il_disturbance_model));
        DisturbanceModelOrSedentarinessActivity quiet =
                MainTabs.nextController(smart, DisturbanceModelOrSedentarinessActivity.class).get();
        Taps.tap(quiet.findViewById(R.id.ir_noti_on));
        Taps.tap(quiet.findViewById(R.id.rt_end));
        spin(quiet.findViewById(R.id.time_h), 6);
        assertEquals("06:00", ((TextView) quiet.findViewById(R.id.tv_time_end)).getText().toString());

        CommonTopBar bar = quiet.findViewById(R.id.common_top_bar);
        Taps.tap(bar.getSaveMenu(quiet.getString(R.string.save)));
        assertEquals(quiet.getString(R.string.please_set_start_or_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getString(quiet, "NoObstructEnd", ""));
    }
}
