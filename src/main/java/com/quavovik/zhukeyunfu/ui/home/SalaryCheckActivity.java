/*
 * Fetches the account's pay slips from the server and shows each one as a multi-line text row. The
 * list view, its adapter and mSalaries share one backing list: the success callback refills that
 * list and notifies the adapter. The empty view doubles as the status line for network, request
 * and server errors.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Salarys;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 工资查看: the user's pay slips (salarydetail), newest month first, each with the amount paid and its parts.
 */
public class SalaryCheckActivity extends BaseActivity {
    /**
     * The adapter reads this list directly, so changes appear only after notifyDataSetChanged.
     */
    private final List<String> mSalaries = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tv_salary_empty;

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_salary_check;
    }

    @Override
    protected String setToolBarTitle() {
        return "工资查看";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        ListView lv_salary = (ListView) findViewById(R.id.lv_salary);
        tv_salary_empty = (TextView) findViewById(R.id.tv_salary_empty);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mSalaries);
        lv_salary.setAdapter(mAdapter);
        // The empty view shows while mSalaries is empty, so its text is the only feedback before a
        // load and after a failed one.
        lv_salary.setEmptyView(tv_salary_empty);
        if (!IsInternet.isNetworkAvalible(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            // No request is sent while offline; the empty view keeps its layout text.
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        // Only the first page of 12 rows is loaded.
        params.put("page", "1");
        params.put("rows", "12");
        // The type token tells the callback how to parse data, which is what makes the cast to
        // List<Salarys> below hold.
        OkHttp.postAsyncT(this, Contances.Comm + Contances.SALARYDETAIL, params, new TypeToken<BaseBean<List<Salarys>>>() {
        }, new OkHttp.DataCallBackT() {
            @Override
            public void requestFailureT(Request request, IOException e) {
                tv_salary_empty.setText("加载失败");
            }

            @Override
            public <T> void requestSuccessT(BaseBean<T> result) throws Exception {
                List<Salarys> list = (List<Salarys>) result.data;
                // A false success flag or null data shows the server message and leaves any
                // earlier rows in place.
                if (!result.success || list == null) {
                    tv_salary_empty.setText(result.message);
                    return;
                }
                // Clearing first keeps a repeated success from duplicating rows.
                mSalaries.clear();
                for (Salarys s : list) {
                    // Each slip becomes four lines: month and amount paid, then gross pay and its
                    // parts, then deductions, then bank and issue date.
                    mSalaries.add(s.MOUTH + "  实发工资：" + s.ACTUALAMOUNT + "元"
                            + "\n应发：" + s.AMOUNTDUE + "  基本工资：" + s.WAGEAMOUNT + "  补贴：" + s.SUBSIDIZEDWAGES + "  奖金：" + s.BONUS
                            + "\n社保：" + s.SOCIALSECURITY + "  个税：" + s.PERSONALINCOMETAX + "  餐费：" + s.MEALFEE
                            + "  扣款：" + s.DAILYACTIONDEDUCTIONS + "  赡养费：" + s.ALIMONY
                            + "\n发放银行：" + s.ISSUINGBANK + "  发放日期：" + s.CREATE_DATE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
