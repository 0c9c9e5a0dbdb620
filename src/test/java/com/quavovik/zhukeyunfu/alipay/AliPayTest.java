/*
 * Opens the Alipay screen, waits for it to fetch an app-pay order string from the order server,
 * then taps pay and expects a failure toast, because payment through the SDK ends unpaid.
 */
package com.quavovik.zhukeyunfu.alipay;

import static org.junit.Assert.assertTrue;

import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Alipay screen fetches its order from the order server, and paying with the Alipay SDK ends unpaid. */
@RunWith(AppTestRunner.class)
public class AliPayTest {

    @Test
    public void payEndsUnpaidAndShowsTheCodesMessage() throws Exception {
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class).setup().get();
        // The order arrives asynchronously, so the test polls until the order string is no longer
        // empty.
        TestSupport.waitFor("order", () -> !activity.alipay_sdk.isEmpty());
        assertTrue(activity.alipay_sdk.contains("method=alipay.trade.app.pay"));
        activity.findViewById(R.id.btn_alipay).performClick();
        // String.valueOf turns a missing toast into "null", so polling can start before any toast
        // has been shown.
        TestSupport.waitFor("pay result", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付宝支付失败"));
    }
}
