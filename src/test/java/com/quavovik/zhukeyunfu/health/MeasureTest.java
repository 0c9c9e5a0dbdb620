/*
 * Opens the heart-rate screen from the main screen's dashboard and checks the value it shows
 * against a SimulatedBand, a LakalaBand, or a row stored with LitePal. openHeartRate clicks the
 * heart-rate row, takes the started intent and builds the activity from it. Each measurement then
 * passes through confirmNotice, which plays out the notice screen and returns its result to the
 * heart-rate screen. The shown value is found by shownValue and is polled, since band answers
 * arrive off the main thread.
 */
package com.quavovik.zhukeyunfu.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.measure.HeartRateActivity;
import com.quavovik.zhukeyunfu.ui.widget.RemindActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubdevice.SimulatedBand;

/** From the dashboard, a single heart-rate measurement (0xAB and B3 band) shows the band's value and stores it; real-time shows the live value;
 * a stored value above the dial's 150 is shown as it is. */
@RunWith(AppTestRunner.class)
public class MeasureTest {

    /** The big value of the measure screen (not the history list's rows, which share the id). */
    private static TextView shownValue(View view) {
        // Depth-first search that returns the first view with id data, so child order decides
        // which one is found.
        if (view.getId() == R.id.data) return (TextView) view;
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownValue(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null means no view with the data id lies in this subtree outside a RecyclerView.
        return null;
    }

    /** Confirms the notice the screen opens before measuring and hands its answer back, as the system does. */
    private static void confirmNotice(HeartRateActivity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The notice is started for a result, so it is taken from the started-for-result queue;
        // its intent builds the notice activity.
        Intent notice = shadow.getNextStartedActivityForResult().intent;
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, notice).setup().get();
        remind.findViewById(R.id.tv_remind_known).performClick();
        // The notice's result code and data are fed back to the heart-rate screen's
        // onActivityResult through receiveResult.
        shadow.receiveResult(notice, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
    }

    /** Opens the heart-rate screen from the dashboard's heart-rate row. */
    private static HeartRateActivity openHeartRate(MainActivity main) throws Exception {
        BandHome.dashboard(main).getView().findViewById(R.id.layout_heart_rate).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent must target HeartRateActivity; building the activity from it keeps any extras
        // the dashboard set.
        assertEquals(HeartRateActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(HeartRateActivity.class, open).setup().get();
    }

    @Test
    public void heartRateMeasurementShowsAndStoresTheBandsValue() throws Exception {
        // The band is installed into the application before the main screen opens, with 76 as the
        // heart rate it reports.
        SimulatedBand band = new SimulatedBand().install(RuntimeEnvironment.getApplication());
        band.setHeartRate(76);
        HeartRateActivity screen = openHeartRate(BandHome.openMain(SimulatedBand.NAME, SimulatedBand.ADDRESS));
        TextView value = shownValue(screen.findViewById(R.id.scroll));

        screen.findViewById(R.id.button1).performClick();
        confirmNotice(screen);
        TestSupport.waitFor("measured value", () -> "76".equals(value.getText().toString()));
        // Only rows with a nonzero heart rate count, so other stored rows are ignored; exactly one
        // is expected, with 76 and type 0.
        List<DBModel> stored = DataSupport.where("heartRate != 0").find(DBModel.class);
        assertEquals(1, stored.size());
        assertEquals(76, stored.get(0).getHeartRate());
        assertEquals(0, stored.get(0).getType());

        // botton2 starts real-time measuring; the band's rate changes to 88 first, so the live
        // value differs from the stored 76.
        band.setHeartRate(88);
        screen.findViewById(R.id.botton2).performClick();
        confirmNotice(screen);
        TestSupport.waitFor("live value", () -> "88".equals(value.getText().toString()));
    }

    @Test
    public void storedHeartRateAbove150IsShownAsItIs() throws Exception {
        DBModel stored = new DBModel();
        // The stored row is a minute old and holds 170, past the dial's 150.
        stored.setTimeInMillis(System.currentTimeMillis() - 60000);
        stored.setHeartRate(170);
        stored.save();
        HeartRateActivity screen = openHeartRate(MainTabs.open());
        TextView value = shownValue(screen.findViewById(R.id.scroll));

        // Waits for any text first and then checks the exact value, so a timeout and a wrong value
        // fail differently.
        TestSupport.waitFor("stored value", () -> value.getText().length() > 0);
        assertEquals("170", value.getText().toString());
    }

    @Test
    public void b3HeartRateMeasurementShowsAndStoresTheBandsValue() throws Exception {
        // LakalaBand.reset clears state kept from earlier tests before this test's instance is set
        // to report 72.
        LakalaBand.reset();
        LakalaBand band = LakalaBand.getInstance(RuntimeEnvironment.getApplication());
        band.setHeartRate(72);
        HeartRateActivity screen = openHeartRate(BandHome.openMain("LKL-B3", "C8:0F:10:B3:00:03"));
        TextView value = shownValue(screen.findViewById(R.id.scroll));

        screen.findViewById(R.id.button1).performClick();
        confirmNotice(screen);
        TestSupport.waitFor("measured value", () -> "72".equals(value.getText().toString()));
        assertEquals(72, DataSupport.where("heartRate != 0").find(DBModel.class).get(0).getHeartRate());
        // The B3 service keeps the bound address process-wide and reconnects to it when it starts again: unbind as the app does.
        AppApplication.mApplication.disConnect();
        // Waits until the band reports disconnected, so the next test starts unbound.
        TestSupport.waitFor("band unbound", () -> !band.isConnected());
    }
}
