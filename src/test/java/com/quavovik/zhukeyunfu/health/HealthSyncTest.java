package com.quavovik.zhukeyunfu.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import stubdevice.SimulatedBand;

/**
 * After login MainActivity reconnects the saved band; the health dashboard (first page of the community tab)
 * syncs it, stores today's steps and sleep and shows them, for the 0xAB band and for the B3 band.
 */
@RunWith(AppTestRunner.class)
public class HealthSyncTest {

    @Test
    public void abBandSyncShowsAndStoresStepsAndSleep() throws Exception {
        SimulatedBand band = new SimulatedBand().install(RuntimeEnvironment.getApplication());
        // 6543 steps and 210 kcal, expected in the step and calorie fields.
        band.setSteps(6543, 210);
        // Sleep of 150 + 95 = 245 minutes shows as 4 h 5 min; both spells are stored under the
        // band's address.
        band.addSleep(BandHome.todayAt(1), 2, 150);
        band.addSleep(BandHome.todayAt(4), 1, 95);

        View health = BandHome.dashboard(BandHome.openMain(SimulatedBand.NAME, SimulatedBand.ADDRESS)).getView();
        BandHome.waitForText(health, R.id.tv_step, "6543");
        assertEquals("210", ((TextView) health.findViewById(R.id.tv_calory)).getText().toString());
        assertTrue(MainTabs.shows(health.findViewById(R.id.layout_health_weekly), "跑步"));
        BandHome.waitForText(health, R.id.health_tv_hour, "4");
        assertEquals("5", ((TextView) health.findViewById(R.id.health_tv_minute)).getText().toString());
        assertEquals(6543, DataSupport.findLast(StepAndSleepModel.class).getStepCount());
        assertEquals(2, DataSupport.where("bandAddress = ?", SimulatedBand.ADDRESS).find(SleepModel.class).size());
    }

    @Test
    public void b3BandSyncShowsAndStoresStepsAndSleep() throws Exception {
        LakalaBand.reset();
        LakalaBand band = LakalaBand.getInstance(RuntimeEnvironment.getApplication());
        band.setSteps(0, 4321);
        band.addSleepItem(0, 0, 1, 0);
        band.addSleepItem(0, 1, 2, 0);
        band.addSleepItem(0, 2, 4, 0);
        band.addSleepItem(0, 3, 6, 30);

        View health = BandHome.dashboard(BandHome.openMain("LKL-B3", "C8:0F:10:B3:00:01")).getView();
        BandHome.waitForText(health, R.id.tv_step, "4321");
        BandHome.waitForText(health, R.id.health_tv_hour, "6");
        assertEquals("29", ((TextView) health.findViewById(R.id.health_tv_minute)).getText().toString());
        assertEquals(4321, DataSupport.findLast(StepAndSleepModel.class).getStepCount());
        // Only the sleep_id 1 row is checked; its stored length is 330 minutes.
        SleepModel night = DataSupport.where("sleep_id = 1 and bandAddress = ?", "C8:0F:10:B3:00:01").find(SleepModel.class).get(0);
        assertEquals(330, night.getSleep_time());
        // The B3 service keeps the bound address in a process-wide store and reconnects to it when it starts again,
        // which would reach into later tests: unbind the band as the app does.
        AppApplication.mApplication.disConnect();
        TestSupport.waitFor("band unbound", () -> !band.isConnected());
    }
}
