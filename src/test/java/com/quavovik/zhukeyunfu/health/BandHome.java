package com.quavovik.zhukeyunfu.health;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.BoundServices;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs in, lets MainActivity reconnect the user's saved band and opens the health dashboard. */
final class BandHome {
    private BandHome() {}

    /** MainActivity (its services bound as the system would) reconnecting the band saved for the logged-in user. */
    static MainActivity openMain(String name, String address) throws Exception {
        TestSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        AppApplication.isConnected = false;
        SPUtils.putString(app, AppApplication.baseInfo.ID, address);
        SPUtils.putString(app, "connectedDeviceName", name);
        BoundServices.bind(BleService.class);
        BoundServices.bind(LDDeviceOperatorServices.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("band link", () -> AppApplication.isConnected);
        return main;
    }

    /** Opens the community tab, whose first page is the health dashboard, and returns that page. */
    static Fragment dashboard(MainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.rb_community)).performClick();
        TestSupport.waitFor("dashboard", () -> healthPage(main) != null && healthPage(main).getView() != null);
        return healthPage(main);
    }

    private static Fragment healthPage(MainActivity main) {
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("tab2");
        return community == null ? null : community.getChildFragmentManager().findFragmentById(R.id.frame_community);
    }

    static void waitForText(View page, int id, String text) throws Exception {
        TextView view = page.findViewById(id);
        TestSupport.waitFor(text + " shown", () -> text.equals(view.getText().toString()));
    }
}
