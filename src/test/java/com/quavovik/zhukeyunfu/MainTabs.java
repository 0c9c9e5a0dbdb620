package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Logs the seeded user in, opens MainActivity on a tab, and opens the screens the app starts from there. */
public final class MainTabs {
    /**
     * Holds static helpers only, so no instance is ever made.
     */
    private MainTabs() {}

    /**
     * Logs the seeded user in. The app keeps some state in statics for the life of its process (CommandManager's first
     * context, the band link flag, ButterKnife's one-click-per-loop-turn gate, reopened by a runnable an earlier test
     * may have left on the looper); under Robolectric each test is a new start in the same process, so they are reset.
     */
    public static void login() throws Exception {
        // Nulled so CommandManager takes the context of this test's app rather than one from an
        // earlier test.
        ReflectionHelpers.setStaticField(CommandManager.class, "mContext", null);
        // Reopened in case an earlier test ended between a click and the looper turn that would
        // have reopened it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppApplication.isConnected = false;
        TestSupport.login();
    }

    /**
     * Links no band: nothing is saved for the user, so this returns without waiting for a link.
     */
    public static MainActivity open() throws Exception {
        login();
        BoundServices.bind(BleService.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity (its services bound as the system would) linking the band saved for the logged-in user, as it does at start. */
    public static MainActivity openWithBand(String name, String address) throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // The band's address is saved under the user's ID, which only login() sets, so these
        // writes must come after it.
        SPUtils.putString(app, AppApplication.baseInfo.ID, address);
        SPUtils.putString(app, "connectedDeviceName", name);
        BoundServices.bind(BleService.class);
        BoundServices.bind(LDDeviceOperatorServices.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails the test if the link is not up within 15 s.
        TestSupport.waitFor("band link", () -> AppApplication.isConnected);
        return main;
    }

    /** Clicks the tab's radio button and returns the fragment MainActivity shows for it. */
    public static Fragment show(MainActivity main, int radioId, int index) {
        ((RadioButton) main.findViewById(radioId)).performClick();
        // Runs the fragment transaction the click posted; before that the tag lookup would return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        // Tags run from tab0, so the Mine tab at index 3 is found as "tab3". Null if nothing
        // carries the tag.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** Opens the activity that {@code from} started last, with the intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return nextController(from, cls).get();
    }

    /**
     * Robolectric removes the intent it hands back here, so a second call for the same start finds
     * nothing and fails the assert.
     */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Whether a TextView under root, none of them gone or invisible, reads text. */
    public static boolean shows(View root, String text) {
        // findViewsWithText also matches text that only contains the query, ignoring case, so each
        // hit is checked for an exact match.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        }
        return false;
    }

    /** Lays a view out on a 1080x1920 screen, so lists inside it make their rows. */
    public static void layout(View view) {
        // Width is exactly 1080 px; height wraps the content up to 1920 px, and that measured
        // height is what gets laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
