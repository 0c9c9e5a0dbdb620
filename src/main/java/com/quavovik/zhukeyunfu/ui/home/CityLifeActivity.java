/*
 * Lists city service hotlines from a fixed table and opens the dialer for the one tapped.
 * onActivityStart turns each table row into a display line and hands the lines to a plain list
 * adapter. The click listener maps the tapped position straight back into the same table.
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
 * 城市服务: everyday city-life tips and the public service hotlines; a hotline row opens the dialer.
 */
public class CityLifeActivity extends BaseActivity {
    /**
     * Each row is {number, label}; only index 0 is dialed, and index 1 is display text.
     */
    private static final String[][] HOTLINES = {
            {"12345", "政务服务便民热线"}, {"12333", "人社服务（社保、工资、就业）"}, {"12319", "城建服务热线"},
            {"95598", "供电服务热线"}, {"12306", "铁路客户服务"}, {"12366", "纳税服务热线"}};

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
        return R.layout.activity_city_life;
    }

    @Override
    protected String setToolBarTitle() {
        return "城市服务";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        String[] rows = new String[HOTLINES.length];
        for (int i = 0; i < HOTLINES.length; i++) {
            // Rows keep table order, so a list position equals a table index; row 0 reads "12345
            // 政务服务便民热线".
            rows[i] = HOTLINES[i][0] + "  " + HOTLINES[i][1];
        }
        ListView lv_city_hotline = (ListView) findViewById(R.id.lv_city_hotline);
        lv_city_hotline.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lv_city_hotline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 dials "tel:12306"; ACTION_DIAL pre-fills the number and needs no call
                // permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HOTLINES[position][0])));
            }
        });
    }
}
