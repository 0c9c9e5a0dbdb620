/*
 * Covers the facility-maintenance screens after login. The home counts lead to a project list and
 * to repair tasks, and one repair form gets a photo, a location, a result and a note. Once
 * submitted, that task shows as done and opens as a stored record instead of the form. A second
 * test decodes a QR frame in the scanner to reach a facility, then opens one of its repair records
 * and one of its maintenance records. A third submits install and maintain forms with required
 * fields empty, checks each validation toast, then completes the maintain form. Every screen is
 * built from the intent its caller started and waited on until its data appears.
 */
package com.quavovik.zhukeyunfu.work;

import static com.quavovik.zhukeyunfu.work.FormSupport.row;
import static com.quavovik.zhukeyunfu.work.FormSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.friend.zxing.activity.CaptureActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.FacilityDetailsActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.FacilityInstallActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.FacilityMaintainActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.FacilityMaintainSuccessActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.InstallTaskActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.MaintainTaskActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.FacilityRepairActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.FacilityRepairSuccessActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.MaintainActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.MaintainRecordActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.ProjectListActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.RepairRecordActivity;
import com.quavovik.zhukeyunfu.ui.home.maintain.RepairTaskActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Facility maintenance — counts, project list, repair task list, repair form with photo and location, its record, a facility's records, the maintain form. */
@RunWith(AppTestRunner.class)
public class MaintainTest {

    @Test
    public void repairWithPhotoIsStoredAndTheTaskListShowsItDone() throws Exception {
        TestSupport.login();
        MaintainActivity home = Robolectric.buildActivity(MaintainActivity.class).setup().get();
        assertTrue(MainTabs.shows(home.findViewById(R.id.common_top_bar), "设备运维"));
        TextView repairs = home.findViewById(R.id.tv_maintain_x);
        // The expected text is formatted from the maintain_repair resource with "1", so the check
        // follows the resource's wording.
        TestSupport.waitFor("counts", () -> repairs.getText().toString().equals(home.getString(R.string.maintain_repair, "1")));
        // The first project row opens its project list, titled with the project name.
        row((RecyclerView) home.findViewById(R.id.rv_maintain), 0).performClick();
        ProjectListActivity project = Robolectric.buildActivity(ProjectListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(MainTabs.shows(project.getCommonTopBar(), "滨江花园项目"));

        // The repair count text is itself clickable and opens the repair task list.
        repairs.performClick();
        RepairTaskActivity tasks = Robolectric.buildActivity(RepairTaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = tasks.findViewById(R.id.rv_maintain);
        TestSupport.waitFor("repair tasks", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("WX0001", text(row(list, 0), R.id.tv_code));
        // Task WX0001 starts in the offline state.
        assertEquals("离线", text(row(list, 0), R.id.tv_state));

        row(list, 0).performClick();
        FacilityRepairActivity form = Robolectric.buildActivity(FacilityRepairActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("order details", () -> "WX0001".equals(((TextView) form.findViewById(R.id.tv_repair_from_order)).getText().toString()));
        assertEquals("扬尘监测仪", ((TextView) form.findViewById(R.id.tv_repair_code_l)).getText().toString());

        RecyclerView photos = form.findViewById(R.id.rv_repair_error_pic);
        // Row 0 opens the picker. After one picture is picked, the photo adapter holds two items.
        row(photos, 0).performClick();
        // A plain file Uri is used here, not the media-store Uri that gallery() builds.
        FormSupport.pick(form, Uri.fromFile(FormSupport.photo("fault.png")));
        assertEquals(2, photos.getAdapter().getItemCount());

        FormSupport.allowLocation();
        form.findViewById(R.id.rl_repair_location).performClick();
        FormSupport.fix(32.061, 118.797);
        // The location shows latitude and longitude joined by a full-width comma.
        TestSupport.waitFor("location", () -> ((TextView) form.findViewById(R.id.tv_repair_location)).getText().toString().equals("32.061，118.797"));

        form.findViewById(R.id.rl_repair_result).performClick();
        // The result choices open in a popup window; its first row sets the result to 在线.
        PopupWindow states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row((RecyclerView) states.getContentView().findViewById(R.id.rv_family_relation), 0).performClick();
        assertEquals("在线", ((TextView) form.findViewById(R.id.tv_repair_result)).getText().toString());
        ((EditText) form.findViewById(R.id.et_note)).setText("更换传感器");
        form.findViewById(R.id.tv_confirm).performClick();
        // The success dialog shows the order number through commit_install_number, and confirming
        // it finishes the form.
        assertEquals(form.getString(R.string.commit_install_number, "WX0001"), FormSupport.confirmSuccess(form));
        assertTrue(form.isFinishing());

        // The task list built earlier is expected to refresh to online, and the home repair count
        // to drop to 0.
        TestSupport.waitFor("task done", () -> "在线".equals(text(row(list, 0), R.id.tv_state)));
        TestSupport.waitFor("counts refreshed", () -> repairs.getText().toString().equals(home.getString(R.string.maintain_repair, "0")));

        // A finished task now opens FacilityRepairSuccessActivity rather than the form.
        row(list, 0).performClick();
        FacilityRepairSuccessActivity record = Robolectric.buildActivity(FacilityRepairSuccessActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("repair record", () -> "更换传感器".equals(((TextView) record.findViewById(R.id.tv_note)).getText().toString()));
        assertEquals("张三", ((TextView) record.findViewById(R.id.tv_repair_people)).getText().toString());
        assertEquals("32.061，118.797", ((TextView) record.findViewById(R.id.tv_repair_location)).getText().toString());
        RecyclerView stored = record.findViewById(R.id.rv_repair_error_pic);
        // The stored record shows the same two photo items the form held.
        assertEquals(2, stored.getAdapter().getItemCount());
    }

    /** A camera frame showing the QR code of a text. */
    private static Bitmap frame(String text) throws Exception {
        // Draws a 240 × 240 QR matrix pixel by pixel in black and white, giving the scanner a
        // bitmap it can decode like a camera frame.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    @Test
    public void scanningAFacilityCodeOpensItsDetails() throws Exception {
        TestSupport.login();
        MaintainActivity home = Robolectric.buildActivity(MaintainActivity.class).setup().get();
        ((android.view.View) ReflectionHelpers.getField(home.findViewById(R.id.common_top_bar), "mImgOption1")).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_check).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
        // A successful decode is expected to finish the scanner with a result.
        assertTrue(scanner.decode(frame("http://qrcode.example:8870/laborplatapp2/em/zhuke?eid=EQ0002")));
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result code and intent back to the home screen, which started it for
        // a result.
        shadowOf(home).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent[] opened = new Intent[1];
        // Drains started intents until the details screen appears; the array lets the lambda keep
        // the match while other intents are skipped.
        TestSupport.waitFor("facility details", () -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(FacilityDetailsActivity.class.getName())) opened[0] = next;
            return opened[0] != null;
        });
        FacilityDetailsActivity details = Robolectric.buildActivity(FacilityDetailsActivity.class, opened[0]).setup().get();
        assertEquals("扬尘监测仪", ((TextView) details.findViewById(R.id.tv_facility_name)).getText().toString());
        assertEquals("YC-002", ((TextView) details.findViewById(R.id.tv_facility_number)).getText().toString());

        details.findViewById(R.id.tv_facility_repair).performClick();
        RepairRecordActivity repairs = Robolectric.buildActivity(RepairRecordActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView repaired = repairs.findViewById(R.id.rv_repair_record);
        TestSupport.waitFor("repair records", () -> repaired.getAdapter().getItemCount() == 2);
        // Row 1 holds the older record, order WX0000.
        row(repaired, 1).performClick();
        FacilityRepairSuccessActivity repair = Robolectric.buildActivity(FacilityRepairSuccessActivity.class, shadowOf(repairs).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("repair record form", () -> "WX0000".equals(((TextView) repair.findViewById(R.id.tv_repair_from_order)).getText().toString()));

        details.findViewById(R.id.tv_facility_maintain).performClick();
        MaintainRecordActivity upkeep = Robolectric.buildActivity(MaintainRecordActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView kept = upkeep.findViewById(R.id.rv_maintain_record);
        TestSupport.waitFor("maintain records", () -> kept.getAdapter().getItemCount() == 2);
        // Row 1 of the maintenance records is also expected to be order WX0000.
        row(kept, 1).performClick();
        FacilityMaintainSuccessActivity record = Robolectric.buildActivity(FacilityMaintainSuccessActivity.class, shadowOf(upkeep).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("maintain record form", () -> "WX0000".equals(((TextView) record.findViewById(R.id.tv_maintain_from_order)).getText().toString()));
    }

    @Test
    public void formsSubmittedWithARequiredFieldEmptyShowTheCodesMessageAndAFilledOneLeavesItsTaskDone() throws Exception {
        TestSupport.login();
        InstallTaskActivity installs = Robolectric.buildActivity(InstallTaskActivity.class).setup().get();
        RecyclerView list = installs.findViewById(R.id.rv_maintain);
        TestSupport.waitFor("install tasks", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        FacilityInstallActivity install = Robolectric.buildActivity(FacilityInstallActivity.class, shadowOf(installs).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("install order", () -> "AZ0001".equals(((TextView) install.findViewById(R.id.tv_install_number)).getText().toString()));
        install.findViewById(R.id.tv_confirm).performClick();
        // Required fields are checked in order: with nothing set, the install-time toast comes
        // first.
        assertEquals("请选择安装时间~", ShadowToast.getTextOfLatestToast());
        install.findViewById(R.id.rl_install_time).performClick();
        // Once the install-time row has been clicked, the time check passes and the location toast
        // shows next.
        install.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择安装定位~", ShadowToast.getTextOfLatestToast());

        MaintainTaskActivity upkeep = Robolectric.buildActivity(MaintainTaskActivity.class).setup().get();
        RecyclerView orders = upkeep.findViewById(R.id.rv_maintain);
        TestSupport.waitFor("maintain tasks", () -> orders.getAdapter().getItemCount() == 1);
        row(orders, 0).performClick();
        FacilityMaintainActivity maintain = Robolectric.buildActivity(FacilityMaintainActivity.class, shadowOf(upkeep).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("maintain order", () -> "WB0001".equals(((TextView) maintain.findViewById(R.id.tv_maintain_from_order)).getText().toString()));
        maintain.findViewById(R.id.tv_confirm).performClick();
        // The maintain form refuses to submit until a maintenance content is chosen.
        assertEquals("请选择维护内容", ShadowToast.getTextOfLatestToast());

        // Choosing the first content row is enough for the submit to succeed and the task to show
        // online.
        row((RecyclerView) maintain.findViewById(R.id.rv_maintain_content), 0).performClick();
        maintain.findViewById(R.id.tv_confirm).performClick();
        FormSupport.confirmSuccess(maintain);
        TestSupport.waitFor("maintain task done", () -> "在线".equals(text(row(orders, 0), R.id.tv_state)));
    }
}
