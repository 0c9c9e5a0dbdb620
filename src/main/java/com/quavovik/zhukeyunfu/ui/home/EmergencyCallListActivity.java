/*
 * Lists emergency numbers from a fixed table and opens the dialer for a tapped row. The table is
 * formatted once into display lines in the same order, so the position the list reports indexes
 * the table directly.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

/**
 * 各类紧急电话列表: the emergency numbers; a row opens the dialer with its number.
 */
public class EmergencyCallListActivity extends BaseActivity {
    /**
     * Pairs of {number, description}; the first element is both shown and dialed.
     */
    private static final String[][] NUMBERS = {
            {"110", "报警电话"}, {"119", "火警电话"}, {"120", "医疗急救"}, {"122", "交通事故报警"},
            {"12395", "水上遇险求救"}, {"12369", "环保举报热线"}, {"12333", "劳动保障咨询投诉"},
            {"12345", "市民服务热线"}, {"12315", "消费者投诉举报"}};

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
        return R.layout.activity_emergency_call_list;
    }

    @Override
    protected String setToolBarTitle() {
        return "各类紧急电话列表";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        String[] rows = new String[NUMBERS.length];
        for (int i = 0; i < NUMBERS.length; i++) {
            // Two spaces separate number and text; for example, row 2 shows "120  医疗急救".
            rows[i] = NUMBERS[i][0] + "  " + NUMBERS[i][1];
        }
        ListView lv_emergency_call = (ListView) findViewById(R.id.lv_emergency_call);
        lv_emergency_call.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lv_emergency_call.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping row 0 opens the dialer with 110 filled in; the user still has to press
                // call, so no call permission is requested.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + NUMBERS[position][0])));
            }
        });
    }
}
