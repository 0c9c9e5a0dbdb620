/*
 * Drives the settings screens, built directly with Robolectric, and checks the toasts, dialogs,
 * started intents and stub-server tables they leave behind: feedback, suggestion, about with its
 * update download, and the band QR page. Server calls finish on other threads, so each outcome is
 * polled with TestSupport.waitFor. The failure test swaps the zhukeyunfu.appserver system
 * property, which decides where the app sends requests, and restores it in a finally block so
 * later tests reach the stub server again.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.ui.set.AboutActivity;
import com.quavovik.zhukeyunfu.ui.set.FeedBackActivity;
import com.quavovik.zhukeyunfu.ui.set.SuggestionActivity;
import com.quavovik.zhukeyunfu.ui.set.WeiXinSportActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.PackageManagerUtils;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Feedback and suggestions reach the server; the about screen downloads the newer app and installs it through the
 * FileProvider; the WeChat-sport page shows the QR code the server makes for the linked band. */
@RunWith(AppTestRunner.class)
public class FeedbackAboutTest {

    @Test
    public void feedbackSuggestionAndAppUpdate() throws Exception {
        // Logs the seeded user in first; the same session info is asserted empty again at the end
        // of this test.
        TestSupport.login();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Submitting with no content is refused with a toast before any request is made.
        feedback.findViewById(R.id.btn_feedback_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加夜班考勤");
        // Checking the suggestion box gives feedback type 2 in the stored row, as the table check
        // below shows.
        feedback.findViewById(R.id.cb_feedback_suggest).performClick();
        feedback.findViewById(R.id.btn_feedback_confirm).performClick();
        TestSupport.waitFor("feedback reply", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The table text doubles as the assertion message, so a failure prints what the server
        // actually stored.
        assertTrue(StubServer.table("feedback"), StubServer.table("feedback").contains("\"feedbacktype\":\"2\",\"content\":\"希望增加夜班考勤\""));

        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // With no text, the suggestion screen shows its content_empty view instead of sending.
        suggestion.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, suggestion.findViewById(R.id.content_empty).getVisibility());
        // The app-error radio makes the stored question type 3.
        suggestion.findViewById(R.id.radio_app_error).performClick();
        ((EditText) suggestion.findViewById(R.id.suggest_editext)).setText("手环同步偶尔失败");
        suggestion.findViewById(R.id.button2).performClick();
        // Keeps the dialog shown by the send. After the screen finishes and a second of virtual
        // time passes, the same dialog must still be the latest one, so no newer dialog was
        // created.
        Dialog sending = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("suggestion stored", () -> StubServer.table("suggestions").contains("手环同步偶尔失败"));
        assertTrue(StubServer.table("suggestions").contains("\"qustiontype\":\"3\""));
        // The reply is detected through the app's log under tag zgy, in a message that starts with
        // SuggestionBean.
        TestSupport.waitFor("reply", () -> ShadowLog.getLogsForTag("zgy").stream().anyMatch(log -> log.msg.startsWith("SuggestionBean")));
        suggestion.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(sending, ShadowDialog.getLatestDialog());

        // The about screen, started with isUpdate true, shows the build's version name and
        // registers a receiver for the update action.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("isUpdate", true)).setup().get();
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());
        // The receiver registered for PackageManagerUtils.UPDATEAPPABOUT must carry the
        // not-exported flag; findFirst().get() throws, failing the test, if none was registered.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().filter(receiver -> receiver.intentFilter.hasAction(PackageManagerUtils.UPDATEAPPABOUT))
                .findFirst().get().flags);
        // Install permission is granted on the shadow package manager before the check, so the
        // download can lead to the install intent.
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        about.findViewById(R.id.item_version_detection).performClick();
        TestSupport.waitFor("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", shadowOf(offer).getTitle().toString());
        // Earlier started activities are cleared, so the next one read is the installer intent.
        shadowOf(about).clearNextStartedActivities();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("install", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a FileProvider content URI, not a file path, and the
        // downloaded file must exist under BASE_PATH with content.
        assertEquals("content://com.quavovik.zhukeyunfu.fileprovider/external/zhukeyunfu/zhukeyunfu.apk", install.getDataString());
        assertTrue(new File(PackageManagerUtils.BASE_PATH + "zhukeyunfu.apk").length() > 0);
        assertTrue(TextUtils.isEmpty(AppApplication.baseInfo.sessionid));
    }

    /**
     * Tries two failing servers in turn: a local port where nothing listens, and the stub server
     * with a path that returns an error page.
     */
    @Test
    public void aSuggestionThatCannotReachTheServerOrGetsAnErrorPageClosesTheDialogAndSaysSo() throws Exception {
        String appServer = System.getProperty("zhukeyunfu.appserver");
        try {
            for (String server : new String[]{"http://127.0.0.1:1", appServer + "/missing"}) {
                System.setProperty("zhukeyunfu.appserver", server);
                // Toasts are reset each round, so the wait sees this round's failure toast and not
                // one left by the round before.
                ShadowToast.reset();
                SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
                ((EditText) suggestion.findViewById(R.id.suggest_editext)).setText("手环同步偶尔失败");
                suggestion.findViewById(R.id.button2).performClick();
                Dialog sending = ShadowDialog.getLatestDialog();
                TestSupport.waitFor("failure toast", () -> "失败".equals(ShadowToast.getTextOfLatestToast()));
                // On either failure the sending dialog must already be closed.
                assertFalse(sending.isShowing());
            }
        } finally {
            System.setProperty("zhukeyunfu.appserver", appServer);
        }
    }

    @Test
    public void weixinSportShowsTheQrCodeForTheLinkedBand() throws Exception {
        TestSupport.login();
        // The band address is stored under the logged-in user's ID, which needs the login just
        // above.
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, "C8:0F:10:AB:00:01");
        WeiXinSportActivity weixin = Robolectric.buildActivity(WeiXinSportActivity.class).setup().get();
        ImageView qr = weixin.findViewById(R.id.iv_qrcode);
        // The creating-QR label turns invisible once the image is set; the bitmap is then 200
        // pixels wide.
        TestSupport.waitFor("QR code", () -> weixin.findViewById(R.id.tv_creating_qrcode).getVisibility() == View.INVISIBLE);
        assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }
}
