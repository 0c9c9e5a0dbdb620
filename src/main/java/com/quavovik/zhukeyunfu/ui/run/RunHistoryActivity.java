/*
 * Shows saved runs in a swipeable list. An AsyncTask reads every database record off the main
 * thread, turns the text columns into PathRecord objects with parsed coordinates, and hands the
 * reversed list to the adapter. Swiping a row reveals a delete button that removes the record from
 * the database, then from both the adapter and pathRecordList, which the click handlers index by
 * the same position. Tapping a row opens the map view for that record unless the stored map_select
 * value is 1.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.RunHistoryAdadpter;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.PathRecord;
import com.quavovik.zhukeyunfu.db.DbAdapter;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ScreenUtils;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunHistoryActivity extends WeikeBaseActivity {
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.swipemenulistview)
    SwipeMenuListView swipemenulistview;
    @Bind(R.id.progress_bar_history)
    ProgressBar progress_bar_history;
    private RunHistoryAdadpter adapter;

    private DbAdapter DbHepler;
    private Cursor mCursor;
    private List<PathRecord> pathRecordList;
    private List<PathRecord> listdata = new ArrayList<>();
    private static final String TAG = "RunHistoryActivity";

    /**
     * Needs only a Context, because the screen loads its own data and no extras are passed.
     */
    public static void startRunHistoryActivity(Context context) {
        Intent intent = new Intent(context, RunHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#1D293D"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The adapter must exist before initData runs, since onPostExecute adds the loaded records
     * straight into it.
     */
    private void init() {
        initTitleBar();
        initAdapter();
        initData();
    }

    private void initData() {
        new GetPathRecordListTask().execute();
    }



    /**
     * Runs the query in doInBackground on a worker thread and touches views only in onPostExecute,
     * which runs on the main thread.
     */
    class GetPathRecordListTask extends AsyncTask<Void, Void, List<PathRecord>> {

        @Override
        protected List<PathRecord> doInBackground(Void... voids) {
            Log.w(TAG, "doInBackground: ");
            // The helper created here stays in DbHepler, and the delete handler later reopens it.
            DbHepler = new DbAdapter(RunHistoryActivity.this);
            DbHepler.open();
            addRecordData();
            DbHepler.close();
            return listdata;
        }

        @Override
        protected void onPostExecute(List<PathRecord> pathRecords) {
            super.onPostExecute(pathRecords);
            if (pathRecords == null) {
                return;
            }
            if (progress_bar_history != null) {
                progress_bar_history.setVisibility(View.GONE);
            }
            // Keeping this reference lets the click handlers map a list position back to the
            // record shown there.
            pathRecordList = pathRecords;
            adapter.addAll(pathRecordList);

        }
    }

    private void initAdapter() {
        adapter = new RunHistoryAdadpter(new ArrayList<PathRecord>(), this);
        swipemenulistview.setAdapter(adapter);

        // Each row gets one delete item 50 dp wide, converted to pixels for the current screen
        // density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE,
                        0x3F, 0x35)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dip2px(RunHistoryActivity.this, 50));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        swipemenulistview.setMenuCreator(creator);
        swipemenulistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int positon, SwipeMenu menu, int index) {
                pathRecordList.get(positon).getDate();
                Log.i("zgy", pathRecordList.get(positon).getDistance());
                DbHepler.open();
                // The database row is matched by the record's own id, not by its list position.
                int id = pathRecordList.get(positon).getId(); //删除数据库操作
                Log.i("zgy", "id:" + id);
                // The adapter and pathRecordList are trimmed at the same position only after the
                // database delete succeeds, so all three stay in step; a failed delete leaves the
                // row visible.
                if (DbHepler.delete(id)) {
                    Log.i("zgy", "删除成功");
                    adapter.deleteItem(positon);
                    pathRecordList.remove(positon);
                }
                DbHepler.close();
                Log.i("zgy", "positon:" + positon);
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });
        swipemenulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PathRecord recorditem = pathRecordList.get(position);

                // When the stored map_select value is 1, the tap does nothing.
                int mapSelect = SPUtils.getInt(RunHistoryActivity.this,"map_select");
                if(mapSelect != 1){
                    Intent intent = new Intent(RunHistoryActivity.this, MapShowActivity.class);
                    intent.putExtra("recorditem", recorditem);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setBackground(Color.parseColor("#1D293D"));
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.run_history));
    }


    //查询数据库
    private void addRecordData() {
        // Columns are read by name, so the cursor must carry id, distance, duration, date,
        // pathline, stratpoint and endpoint.
        mCursor = DbHepler.getallrecord();
        while (mCursor.moveToNext()) {
            PathRecord item = new PathRecord();
            item.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
            item.setDistance(mCursor.getString(mCursor
                    .getColumnIndex("distance")));
            item.setDuration(mCursor.getString(mCursor.getColumnIndex("duration")));
            item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
            item.setPathline(parseLocations(mCursor.getString(mCursor.getColumnIndex("pathline"))));
            item.setStartpoint(parseLocation(mCursor.getString(mCursor.getColumnIndex("stratpoint"))));
            item.setEndpoint(parseLocation(mCursor.getString(mCursor.getColumnIndex("endpoint"))));
            listdata.add(item);
        }
        mCursor.close();
        // Reverses cursor order, so the row read last is shown first; rows read as A, B, C appear
        // as C, B, A.
        Collections.reverse(listdata);
    }

    /**
     * Splits on semicolons and parses each piece as a float: "1.5;2.0" gives [1.5, 2.0], null or
     * empty gives an empty list, and a piece that is not a number throws NumberFormatException.
     */
    private List<Float> parseSpeeds(String string) {
        List<Float> speeds = new ArrayList<>();
        if (string == null || string.equals("")) {
            return speeds;
        }
        String[] speedstrs = string.split(";");
        if (speedstrs.length == 0)
            return speeds;
        for (int i = 0; i < speedstrs.length; i++) {
            speeds.add(Float.parseFloat(speedstrs[i]));
        }
        return speeds;
    }

    /**
     * Splits a path on semicolons and parses each point with parseLocation:
     * "30.5,114.3;30.6,114.4" gives two points, while an empty segment between semicolons adds a
     * null entry.
     */
    private static ArrayList<LatLng> parseLocations(String string) {
        ArrayList<LatLng> locations = new ArrayList<>();
        String[] locationstrs = string.split(";");
        for (int i = 0; i < locationstrs.length; i++)
            locations.add(parseLocation(locationstrs[i]));
        return locations;
    }

    /**
     * Expects "latitude,longitude", so "30.5,114.3" becomes LatLng(30.5, 114.3). Null, empty, "[]"
     * or a string that does not split into exactly two parts returns null; a part that is not a
     * number throws NumberFormatException.
     */
    private static LatLng parseLocation(String string) {
        if ((string == null) || (string.equals("")) || (string.equals("[]"))) {
            return null;
        }
        String[] strs = string.split(",");
        if (strs.length != 2) {
            return null;
        }
        double latitude = Double.parseDouble(strs[0]);
        double longitude = Double.parseDouble(strs[1]);
        LatLng ll = new LatLng(latitude, longitude);
        return ll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same TAG so the analytics service can pair them and time
        // this screen.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
