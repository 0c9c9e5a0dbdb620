/*
 * Logs in, saves a band for the user, builds MainActivity and waits for the link. It then walks
 * the Mine tab: the header texts, the battery, the QR dialog, the first shortcut and, last,
 * unlinking. Unlinking comes last because it turns the texts checked earlier back to their
 * disconnected forms.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.user.InformationActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubdevice.SimulatedBand;

/** The Mine tab shows the logged-in user, the linked band and its battery, the QR card and the shortcuts. */
@RunWith(AppTestRunner.class)
public class MineTabTest {

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView, and with a
     * NullPointerException if no such view exists.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserBandBatteryQrAndShortcuts() throws Exception {
        MainTabs.login();
        Application app = RuntimeEnvironment.getApplication();
        SimulatedBand band = new SimulatedBand().install(app);
        band.setBattery(80);
        SPUtils.putString(app, AppApplication.baseInfo.ID, SimulatedBand.ADDRESS);
        SPUtils.putString(app, "connectedDeviceName", SimulatedBand.NAME);
        BoundServices.bind(BleService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("band link", () -> band.isConnected() && AppApplication.isConnected);

        View mine = MainTabs.show(main, R.id.rb_mine, 3).getView();
        assertEquals("张三", text(mine, R.id.fragment_mine_name));
        // The band name, two spaces, then the leading part of its address.
        assertEquals("ZK-Band  C8:0F", text(mine, R.id.tv_mac));
        assertEquals("断开手环", text(mine, R.id.tv_disconnect_band));
        // Polled because the battery reading may arrive after the tab is shown; 80 is the figure
        // set on the band.
        TestSupport.waitFor("battery", () -> "80%".equals(text(mine, R.id.tv_battery_percent)));

        mine.findViewById(R.id.mine_iv_qr).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((TextView) qr.findViewById(R.id.workname)).getText().toString());
        // Casting to BitmapDrawable also checks that the QR image was set as a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_myqr)).getDrawable()).getBitmap());
        qr.dismiss();

        GridView shortcuts = (GridView) mine.findViewById(R.id.mine_gridview);
        shortcuts.performItemClick(shortcuts.getAdapter().getView(0, null, shortcuts), 0, 0);
        // The first shortcut must start InformationActivity; next fails if it started anything
        // else or nothing at all.
        MainTabs.next(main, InformationActivity.class);

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        mine.findViewById(R.id.tv_disconnect_band).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog must drop the band's link. Afterwards the button text flips back
        // and the battery shows a placeholder.
        TestSupport.waitFor("band unlinked", () -> !band.isConnected());
        assertEquals("连接手环", text(mine, R.id.tv_disconnect_band));
        assertEquals("--%", text(mine, R.id.tv_battery_percent));
    }
}
