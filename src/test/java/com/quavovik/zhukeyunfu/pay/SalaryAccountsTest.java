/*
 * Walks four account screens as the default user: pay slips, canteen purchases, IC card recharges,
 * and the regular-account list, where tapping a product starts its detail screen. It then logs in
 * as a second account and expects the pay-slip screen's empty state. Each screen is built with
 * Robolectric, and its list is waited on before its adapter is read, because the figures arrive
 * after setup.
 */
package com.quavovik.zhukeyunfu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.home.AccountRegularActivity;
import com.quavovik.zhukeyunfu.ui.home.AccountRegularDetailActivity;
import com.quavovik.zhukeyunfu.ui.home.IcCardActivity;
import com.quavovik.zhukeyunfu.ui.home.PurchaseHistoryActivity;
import com.quavovik.zhukeyunfu.ui.home.SalaryCheckActivity;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The pay slip, canteen and IC card records show the seeded figures; a user without pay slips sees the empty state. */
@RunWith(AppTestRunner.class)
public class SalaryAccountsTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSeededSalaryAndConsumptionAndEmptyState() throws Exception {
        TestSupport.login();
        SalaryCheckActivity salary = Robolectric.buildActivity(SalaryCheckActivity.class).setup().get();
        ListView slips = (ListView) salary.findViewById(R.id.lv_salary);
        TestSupport.waitFor("pay slips", () -> slips.getAdapter().getCount() == 1);
        // The slip adapter holds plain strings, so the item itself is the text the row shows.
        String slip = (String) slips.getAdapter().getItem(0);
        // The slip is for last month. substring(0, 7) of the ISO date keeps only "yyyy-MM", which
        // is followed by the net pay and then the gross pay on the next line.
        assertTrue(slip, slip.startsWith(LocalDate.now().minusMonths(1).toString().substring(0, 7) + "  实发工资：7224.00元\n应发：8000.00"));
        // With one slip present, the empty-state text must stay hidden.
        assertEquals(View.GONE, salary.findViewById(R.id.tv_salary_empty).getVisibility());

        PurchaseHistoryActivity purchases = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        ListView rows = (ListView) purchases.findViewById(R.id.lv_purchase_history);
        TestSupport.waitFor("consumption", () -> rows.getAdapter().getCount() == 2);
        // The balance lies outside the list rows, so it is found from the decor view instead.
        assertEquals("200.00", text(purchases.getWindow().getDecorView(), R.id.tv_money));
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("一号食堂", text(first, R.id.tv_name));
        assertEquals(LocalDate.now() + " 07:20:00", text(first, R.id.tv_datetime));
        assertEquals("6.50", text(first, R.id.tv_deduction));

        IcCardActivity card = Robolectric.buildActivity(IcCardActivity.class).setup().get();
        ListView recharges = (ListView) card.findViewById(R.id.lv_iccard);
        // This adapter is null until the records arrive, so the null check must come before
        // getCount.
        TestSupport.waitFor("IC card", () -> recharges.getAdapter() != null && recharges.getAdapter().getCount() == 2);
        assertEquals("200.00", text(card.getWindow().getDecorView(), R.id.tv_iccard_balance));

        AccountRegularActivity regular = Robolectric.buildActivity(AccountRegularActivity.class).setup().get();
        ListView products = (ListView) regular.findViewById(R.id.list_accountregular);
        // A null view is enough for performItemClick to run the list's item listener for position
        // 0.
        products.performItemClick(null, 0, 0);
        assertEquals(AccountRegularDetailActivity.class.getName(),
                shadowOf(regular).getNextStartedActivity().getComponent().getClassName());

        // This second account is expected to have no pay slips at all.
        TestSupport.login("13800000001", "123456");
        SalaryCheckActivity none = Robolectric.buildActivity(SalaryCheckActivity.class).setup().get();
        // An empty reply leaves no count to wait for, so the test lets 1.5 seconds of wall time
        // pass before it checks the empty state.
        long until = System.currentTimeMillis() + 1500;
        TestSupport.waitFor("reply", () -> System.currentTimeMillis() > until);
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_salary)).getAdapter().getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_salary_empty).getVisibility());
        assertEquals("暂无工资记录", text(none.getWindow().getDecorView(), R.id.tv_salary_empty));
    }
}
