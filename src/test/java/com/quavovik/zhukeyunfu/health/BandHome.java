package com.quavovik.zhukeyunfu.health;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import java.util.Calendar;

/** Logs in, lets MainActivity reconnect the user's saved band and opens the health dashboard. */
final class BandHome {
    private BandHome() {}

    /** MainActivity reconnecting the band saved for the logged-in user. */
    static MainActivity openMain(String name, String address) throws Exception {
        return MainTabs.openWithBand(name, address);
    }

    /** Opens the community tab, whose first page is the health dashboard, and returns that page. */
    static Fragment dashboard(MainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.rb_community)).performClick();
        // Both checks are needed: the page fragment appears some time after the tab click, and its
        // view exists only once it is created.
        TestSupport.waitFor("dashboard", () -> healthPage(main) != null && healthPage(main).getView() != null);
        return healthPage(main);
    }

    private static Fragment healthPage(MainActivity main) {
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // Null until the community tab's fragment, tagged "tab2", exists.
        return community == null ? null : community.getChildFragmentManager().findFragmentById(R.id.frame_community);
    }

    /** Today's date at the given hour, on the hour. */
    static long todayAt(int hour) {
        // Local time today, e.g. todayAt(9) is 09:00:00.000 and todayAt(0) the midnight that
        // starts today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static void waitForText(View page, int id, String text) throws Exception {
        TextView view = page.findViewById(id);
        // The text must match exactly, so "4" does not match "04".
        TestSupport.waitFor(text + " shown", () -> text.equals(view.getText().toString()));
    }
}
