/*
 * Covers three flows on screens built by Robolectric. The first links a band and opens the profile
 * from settings. It sets the height first by a simulated drag and then through the wheel helper,
 * then sets weight and birthday. Next it picks a step goal by tapping the TargetView and saves,
 * then checks the toast, the stored goal, the saved UserModel and a frame received by the band.
 * The second flow opens the family list from the Mine tab, adds and updates a member through the
 * form screens, and saves an e-mail. The third checks the family form's validation messages in
 * order.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.pickerview.targetView.TargetView;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceListActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingActivity;
import com.quavovik.zhukeyunfu.ui.user.AddMyFamilyActivity;
import com.quavovik.zhukeyunfu.ui.user.InformationActivity;
import com.quavovik.zhukeyunfu.ui.user.PersonalTargetActivity;
import com.quavovik.zhukeyunfu.ui.user.UpdateMyFamilyActivity;
import com.quavovik.zhukeyunfu.ui.user.UserInfoActivity;
import com.quavovik.zhukeyunfu.ui.widget.AbstractBaseDialog;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.wheelview.WheelView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubdevice.SimulatedBand;

/** The band profile and step goal (saved and sent to the band), the personal information and the family. */
@RunWith(AppTestRunner.class)
public class ProfileFamilyTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle(); // also lets ButterKnife take the next click
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * string exactly, or null if none does. Callers that click the result therefore fail with a
     * NullPointerException when nothing matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Turns the wheel of the picker dialog opened by {@code item} to row {@code index} and saves it. */
    private static void pick(UserInfoActivity info, int item, int index) {
        idle();
        info.findViewById(item).performClick();
        AbstractBaseDialog dialog = (AbstractBaseDialog) ShadowDialog.getLatestDialog();
        // Sets the row directly instead of dragging; the dialog then saves whatever row the wheel
        // shows.
        dialog.wheelViewSecond.setCurrentItem(index);
        withText(dialog.getWindow().getDecorView(), "保存").performClick();
    }

    /** Taps the picker row {@code rows} below the selected one, as a finger would. */
    private static void tapRowsBelow(TargetView picker, int rows) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, picker.getResources().getDisplayMetrics()));
        Rect bounds = new Rect();
        // Measures the two-character sample string to get a text height in pixels.
        paint.getTextBounds("\u661f0", 0, 2, bounds);
        // Each row counts as two text heights of the 18sp sample, so with rows 2 the touch lands
        // four text heights below the centre of the view.
        float y = picker.getHeight() / 2f + rows * 2f * bounds.height();
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, y, 0));
        // A down and an up at the same spot 50 ms apart make a tap, not a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, picker.getWidth() / 2f, y, 0));
    }

    private static List<String> family(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so the list need not be laid out. Rows
            // read as relationship, name and phone joined by single spaces.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_family_relationship)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_family_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_family_phone)).getText());
        }
        return rows;
    }

    @Test
    public void profileAndStepGoalAreSavedAndSentToTheBand() throws Exception {
        MainTabs.login();
        Application app = RuntimeEnvironment.getApplication();
        SimulatedBand band = new SimulatedBand().install(app);
        SPUtils.putString(app, AppApplication.baseInfo.ID, SimulatedBand.ADDRESS);
        SPUtils.putString(app, "connectedDeviceName", SimulatedBand.NAME);
        BoundServices.bind(BleService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the band side and the app's static flag before the profile is changed.
        TestSupport.waitFor("band link", () -> band.isConnected() && AppApplication.isConnected);

        SettingActivity.startSettingActivity(main, DeviceListActivity.class.getSimpleName());
        SettingActivity settings = MainTabs.next(main, SettingActivity.class);
        settings.findViewById(R.id.set_personal).performClick();
        UserInfoActivity info = MainTabs.next(settings, UserInfoActivity.class);
        // Looked up before the edits; this is the fourth child of the item's first child, the view
        // that shows the height text.
        TextView heightText = (TextView) ((ViewGroup) ((ViewGroup) info.findViewById(R.id.item_userinfo_height)).getChildAt(0)).getChildAt(3);
        idle();
        info.findViewById(R.id.item_userinfo_height).performClick(); // a finger drags the wheel three rows up
        AbstractBaseDialog heights = (AbstractBaseDialog) ShadowDialog.getLatestDialog();
        idle();
        WheelView wheel = heights.wheelViewSecond;
        // One wheel row is taken as twice the 18sp text size in pixels.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, info.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 30 ms apart, each 0.32 row further up, leave the finger 3.2 rows up after 300
        // ms.
        for (int i = 1; i <= 10; i++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, y - i * 0.32f * row, 0));
        // The finger then rests at the same spot until just before it lifts at 600 ms.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 590, MotionEvent.ACTION_MOVE, x, y - 3.2f * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 3.2f * row, 0));
        View window = heights.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the clock on by 960 ms, and the window is drawn on each
        // frame.
        for (int frame = 0; frame < 60; frame++) { // the display draws the dialog frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(screen);
        }
        withText(window, "保存").performClick();
        // The expected 53 cm is three rows past the 50 cm start of the range; the extra 0.2 row of
        // the drag does not count.
        assertEquals("53 cm", heightText.getText().toString());
        // Index 122 on a range starting at 50 gives 172 cm. For weight, index 45 on a range
        // starting at 20 gives 65 kg.
        pick(info, R.id.item_userinfo_height, 172 - 50); // heights 50..249 cm
        pick(info, R.id.item_userinfo_weight, 65 - 20); // weights 20..399 kg
        assertEquals("172 cm", ((TextView) ((ViewGroup) ((ViewGroup) info.findViewById(R.id.item_userinfo_height)).getChildAt(0)).getChildAt(3)).getText().toString());
        idle();
        info.findViewById(R.id.item_userinfo_birthday).performClick(); // a birthday is picked, and the picker reopens on it
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1990, Calendar.MAY, 15);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        info.findViewById(R.id.item_userinfo_birthday).performClick();
        DatePicker reopened = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // Calendar.MAY is 4 because months count from 0, so this expects 1990-4-15 from the
        // reopened picker.
        assertEquals("1990-" + Calendar.MAY + "-15", reopened.getYear() + "-" + reopened.getMonth() + "-" + reopened.getDayOfMonth());
        ShadowDialog.getLatestDialog().dismiss();
        // The top bar's text button moves on to the step-goal screen.
        withText(info.findViewById(R.id.common_top_bar), "下一步").performClick();

        PersonalTargetActivity target = MainTabs.next(info, PersonalTargetActivity.class);
        TargetView picker = (TargetView) target.findViewById(R.id.loopview);
        tapRowsBelow(picker, 2);
        // The tap lands two rows below the selection. The test waits for the activity's private
        // position field to reach 6, the selection that goes with the 10000-step goal checked
        // below.
        TestSupport.waitFor("picker stops", () -> (int) ReflectionHelpers.getField(target, "position") == 6);
        withText(target.findViewById(R.id.common_top_bar), "保存").performClick();

        assertEquals("个人信息保存成功", ShadowToast.getTextOfLatestToast());
        // The goal is kept as a string in shared preferences.
        assertEquals("10000", SPUtils.getString(app, SPUtils.TARGET_STEP_COUNT_STRING, ""));
        UserModel saved = DataSupport.findFirst(UserModel.class);
        assertEquals("172", saved.getHeight());
        assertEquals("65", saved.getWeight());
        // Saving returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(target).getNextStartedActivity().getComponent().getClassName());
        // Looks for a frame with 0x74 in byte 4, height 172 in byte 8 and weight 65 in byte 9.
        // Byte 13 is compared with (byte) 10000, which is 16, so only the goal's low eight bits
        // are checked.
        TestSupport.waitFor("profile frame at the band", () -> {
            for (byte[] f : band.getReceivedFrames())
                if ((f[4] & 0xFF) == 0x74 && (f[8] & 0xFF) == 172 && (f[9] & 0xFF) == 65 && f[13] == (byte) 10000) return true;
            return false;
        });
    }

    /** Picks a relation in the form's relation popup, as a finger would. */
    private static void pickRelation(AddMyFamilyActivity form, String relation) {
        form.findViewById(R.id.tv_relationship).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Laid out by hand so the RecyclerView has child rows to search.
        MainTabs.layout(content);
        RecyclerView relations = (RecyclerView) content.findViewById(R.id.rv_family_relation);
        for (int i = 0; i < relations.getChildCount(); i++) {
            View row = relations.getChildAt(i);
            if (withText(row, relation) != null) {
                row.performClick();
                return;
            }
        }
        // Reached only when no row holds the text; the form is left unchanged.
        throw new AssertionError("no relation " + relation);
    }

    @Test
    public void personalInformationSavedAndFamilyMemberAddedAndUpdated() throws Exception {
        MainActivity main = MainTabs.open();
        View mine = MainTabs.show(main, R.id.rb_mine, 3).getView();
        GridView shortcuts = (GridView) mine.findViewById(R.id.mine_gridview);
        shortcuts.performItemClick(shortcuts.getAdapter().getView(0, null, shortcuts), 0, 0);
        ActivityController<InformationActivity> infoScreen = MainTabs.nextController(main, InformationActivity.class);
        InformationActivity info = infoScreen.get();
        ListView list = (ListView) info.findViewById(R.id.lv_my_family);
        // The profile and family arrive after setup, so the wait covers both the height text and a
        // non-empty list.
        TestSupport.waitFor("profile and family", () -> "175cm".equals(((TextView) info.findViewById(R.id.tv_height)).getText().toString())
                && list.getAdapter().getCount() > 0);
        // The first row is the member already on the list before the test adds one.
        assertEquals("配偶 陈红 13900000000", family(list).get(0));

        info.findViewById(R.id.layout_add_family).performClick();
        AddMyFamilyActivity add = MainTabs.next(info, AddMyFamilyActivity.class);
        pickRelation(add, "父亲");
        ((EditText) add.findViewById(R.id.et_name)).setText("张大山");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000001");
        add.findViewById(R.id.btn_save_family).performClick();
        TestSupport.waitFor("member added", add::isFinishing);
        // Pauses and resumes the information screen, as returning from the form would, before
        // polling for the new row.
        infoScreen.pause().resume();
        TestSupport.waitFor("family list", () -> family(list).contains("父亲 张大山 13900000001"));

        // The row is found by its text, since the test does not fix the new member's position in
        // the list.
        View row = list.getAdapter().getView(family(list).indexOf("父亲 张大山 13900000001"), null, list);
        row.findViewById(R.id.content).performClick();
        UpdateMyFamilyActivity update = MainTabs.next(info, UpdateMyFamilyActivity.class);
        assertEquals("张大山", ((EditText) update.findViewById(R.id.et_name)).getText().toString());
        ((EditText) update.findViewById(R.id.et_phone)).setText("13900000002");
        update.findViewById(R.id.btn_save_family).performClick();
        TestSupport.waitFor("member updated", update::isFinishing);
        infoScreen.pause().resume();
        TestSupport.waitFor("family list updated", () -> family(list).contains("父亲 张大山 13900000002"));
        // Two rows, the original member and the edited one, so the update changed the member
        // rather than adding another.
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) info.findViewById(R.id.et_email)).setText("zs@example.com");
        ((ViewGroup) info.findViewById(R.id.common_top_bar)).getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing, after the top bar's first child and the dialog's positive button,
        // marks the save as done.
        TestSupport.waitFor("information saved", info::isFinishing);
        // A new InformationActivity must show the saved e-mail, so the value has to be loaded
        // again rather than kept from the old screen.
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
        TestSupport.waitFor("saved e-mail", () -> "zs@example.com".equals(((EditText) again.findViewById(R.id.et_email)).getText().toString()));
    }

    @Test
    public void familyFormShowsTheCodesMessages() throws Exception {
        MainTabs.login();
        AddMyFamilyActivity add = Robolectric.buildActivity(AddMyFamilyActivity.class).setup().get();
        add.findViewById(R.id.btn_save_family).performClick();
        // With nothing filled in, the relation is checked first.
        assertEquals("请选择关系", ShadowToast.getTextOfLatestToast());
        pickRelation(add, "母亲");
        add.findViewById(R.id.btn_save_family).performClick();
        // With a relation picked and no name, the name message comes next.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("李梅");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1390000");
        add.findViewById(R.id.btn_save_family).performClick();
        // A seven-digit phone number fails the phone check. Each message replaces the previous
        // toast, so only the latest one is read.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the form open.
        assertTrue(!add.isFinishing());
    }
}
