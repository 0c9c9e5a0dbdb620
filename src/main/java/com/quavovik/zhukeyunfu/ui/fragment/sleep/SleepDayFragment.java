/*
 * Shows one night's sleep as a single stacked horizontal bar plus hour/minute totals for the time
 * picked on a scrolling timeline. Each scroll stores the chosen time and posts a delayed message,
 * and the handler then starts ReadDbTask. The task loads the stored sleep records for the device
 * address, keeps those starting near the chosen time, turns them into chart segments in listAll
 * and sums durations by type. onPostExecute hands everything to updateUI, which fills the chart
 * through setData and the text views. Tapping a bar slice reads the same listAll to show that
 * segment's type and time range.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.DayAxisValueFormatter2;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.SleepChartModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ScreenUtils;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepDayFragment extends BaseFragment implements OnChartValueSelectedListener {

	private String TAG = "OldSleepDayFragment";
	private Activity context;
	SimpleDateFormat myFmt = new SimpleDateFormat("MM.dd HH:mm:ss");
	SimpleDateFormat myFmt3 = new SimpleDateFormat("HH:mm");
	SimpleDateFormat myFmt2 = new SimpleDateFormat("mm");
	/**
	 * Chart segments from the latest load. Slice i of the stacked bar is element i. It is written
	 * on the background thread in doInBackground and read on the UI thread in onValueSelected and
	 * onPostExecute.
	 */
	List<SleepChartModel> listAll = null;
	private CommandManager mManager;
	private ArrayList<String> daylist;
	/**
	 * Last time reported by the timeline. The handler reads it only when the delayed message
	 * fires, so each load uses the latest scroll position.
	 */
	private long timeInMillis;
	@Bind(R.id.timeline)
	TimelineView time_line_view;
	@Bind(R.id.chart1)
	HorizontalBarChart mChart;
	@Bind(R.id.tv_wakeup_times)
	TextView tv_wakeup_times;
	@Bind(R.id.tv_shallow_sleep_minute)
	TextView tv_shallow_sleep_minute;
	@Bind(R.id.tv_shallow_sleep_hour)
	TextView tv_shallow_sleep_hour;
	@Bind(R.id.tv_deep_sleep_minute)
	TextView tv_deep_sleep_minute;
	@Bind(R.id.tv_deep_sleep_hour)
	TextView tv_deep_sleep_hour;
	@Bind(R.id.sleep_total_minute)
	TextView sleep_total_minute;
	@Bind(R.id.tv_sleep_total_hour)
	TextView tv_sleep_total_hour;
	@Bind(R.id.tv_time_duration)
	TextView tv_time_duration;

	private static final int DOWNLOAD_SLEEP_DATA = 1;

	/**
	 * The no-argument Handler uses the Looper of the thread that creates the fragment, so
	 * handleMessage and the task launch run on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD_SLEEP_DATA) {
				// A new task is needed for every load because an AsyncTask instance can be
				// executed only once.
				new ReadDbTask().execute(timeInMillis);
				Log.i("zst","execute(i)"+timeInMillis);
			}
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sleep_day, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before the timeline and chart setup below touches them.
		ButterKnife.bind(this, view);
		// This registration is undone in onDestroyView, and events arrive at onEventMainThread.
		EventBus.getDefault().register(this);
		initTimelineViewDate();
		mManager = CommandManager.getInstance(context);


		mChart.setDescription("");
		mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		mChart.setOnChartValueSelectedListener(this);
		mChart.getLegend().setEnabled(false);
		mChart.setDrawValueAboveBar(false);


		mChart.setDrawMarkers(false);
		mChart.setMaxVisibleValueCount(60);
		mChart.setPinchZoom(false);
		mChart.setFitBars(true); // make the x-axis fit exactly all bars
		mChart.animateY(700);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(false);

		// Only the right value axis is shown. setData later gives it a DayAxisValueFormatter2 so
		// its labels come from the segments.
		mChart.getAxisRight().setEnabled(true);
		mChart.getAxisLeft().setEnabled(false);

		mChart.setMaxVisibleValueCount(60);
		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);

		// 更改Chart上下左右的边距
		mChart.setExtraOffsets(40,20,0,10);
		// 设置无数据文字颜色
		mChart.setNoDataTextColor(Color.rgb(255,255,255));
		mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));// 没有数据的时候显示

		XAxis mXAxis = mChart.getXAxis();
		mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		mXAxis.setDrawAxisLine(true);// 是否绘制X轴线
		mXAxis.setDrawGridLines(false);// 是否 绘制X轴网格线（垂直）
		mXAxis.setGranularity(10f);// 设置最小间隔，防止当放大时，出现重复标签
		mXAxis.setAxisMinimum(0f);
		mXAxis.setEnabled(false);

		YAxis mYAxis = mChart.getAxisLeft();
		mYAxis.setDrawAxisLine(true);// 是否绘制Y轴线
		mYAxis.setDrawGridLines(true);// 是否 绘制Y轴网格线（水平）
		mYAxis.setAxisMinimum(0f);// 设置Y轴的最小值

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinimum(0f);
		rightAxis.setTextColor(Color.WHITE);
		// With force set to true, exactly two labels are drawn, at the axis minimum and maximum.
		rightAxis.setLabelCount(2, true);


	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initTimelineViewDate() {
		daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
		int screenWidth = ScreenUtils.getDeviceInfo(context)[0];
		time_line_view.setParameter(0,daylist,screenWidth,5,new TimelineView.ScrollListener() {
			@Override
			public void scrolllistener(long timeInMillis) {
				// Clears the old segment text, which described data from the previous position.
				tv_time_duration.setText("");
				SleepDayFragment.this.timeInMillis=timeInMillis;
				// Debounce: each scroll event drops the pending load and schedules a new one 300
				// ms later. For example, events at 0, 100 and 250 ms give a single load at 550 ms.
				mHandler.removeMessages(DOWNLOAD_SLEEP_DATA);
				mHandler.sendEmptyMessageDelayed(DOWNLOAD_SLEEP_DATA, 300);
			}
		});

	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		BarEntry symbolEntry = (BarEntry) e;
		// The bar holds at least 50 slices, so tapping a zero-length padding slice beyond the real
		// segments gives an index that is ignored here.
		if (h.getStackIndex() < listAll.size()) {
			int type = listAll.get(h.getStackIndex()).getType();
			String sleepStatu = "";
			// Type codes match the sums in ReadDbTask and the colors in getColors: 0 is awake, 1
			// is shallow and 2 is deep. Any other type gives an empty label.
			switch (type) {
				case 0:
					sleepStatu = getResources().getString(R.string.wakeup);
					break;
				case 1:
					sleepStatu = getResources().getString(R.string.shadow_sleep);
					break;
				case 2:
					sleepStatu = getResources().getString(R.string.deep_sleep2);
					break;
			}
			// Gives a range such as "23:10~23:45".
			String time = myFmt3.format(listAll.get(h.getStackIndex()).getStartTime()) + "~" + myFmt3.format(listAll.get(h.getStackIndex()).getEndTime());
			tv_time_duration.setText(sleepStatu + "   " + time);
		}
	}

	@Override
	public void onNothingSelected() {

	}



	/**
	 * Accumulator fields start at zero for each new task instance, so totals never carry over
	 * between loads.
	 */
	private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
		List<SleepModel> TodayModel = null;
		long sleep_time = 0;
		long shadow_sleep = 0;
		long deep_sleep_time = 0;
		int wakeTimes = 0;
		SleepWeekModel sleepWeekModel;

		@Override
		protected Integer doInBackground(Long... longs) {
			Integer result = 0;
			// The device address is read from SPUtils under the key AppApplication.baseInfo.ID.
			String address = SPUtils.getString(mContext, AppApplication.baseInfo.ID);
			Log.i("zgy","address"+address);
			List<SleepModel> sleepDate = DataUtilsManager.getSleepDate(address);
			// When no records come back, TodayModel stays null, so updateUI shows dashes instead
			// of totals.
			if (sleepDate!=null){
				Log.i("test",sleepDate.toString());
				TodayModel = new ArrayList<>();

				// 取所选时间前3小时到后9小时内的睡眠记录
				for (int i = 0; i < sleepDate.size(); i++) {
					long start = sleepDate.get(i).getStartTimeInMillis();
					// Inclusive window from 3 h before to 9 h after the chosen time. For a choice
					// of 22:00, records starting between 19:00 and 07:00 the next day are kept.
					if (longs[0] - 3 * 3600 * 1000 <= start &&
							start <= 9 * 3600 * 1000 + longs[0]) {
						TodayModel.add(sleepDate.get(i));
					}
				}
				Log.i("wearfit", myFmt.format((longs[0] - 3 * 3600 * 1000)) + "   "
						+ myFmt.format(9 * 3600 * 1000 + longs[0]));
				// handleSleepData turns the windowed records into the chart segments that replace
				// listAll.
				listAll = DataUtilsManager.handleSleepData(TodayModel);

			}

			if (listAll == null || listAll.size() == 0) result = 0;//不绘制表
			else {
				// Types 1 and 2 count toward total sleep and toward their own total, while each
				// type-0 segment adds one wake-up. With shallow 100 and deep 50, total sleep is
				// 150.
				for (int i = 0; i < listAll.size(); i++) {
					if (listAll.get(i).getType() == 1 || listAll.get(i).getType() == 2) {
						sleep_time += listAll.get(i).getDuration();
						if (listAll.get(i).getType() == 1)
							shadow_sleep += listAll.get(i).getDuration();
						if (listAll.get(i).getType() == 2)
							deep_sleep_time += listAll.get(i).getDuration();
					} else if (listAll.get(i).getType() == 0) {
						wakeTimes++;
					}
				}
			}

			// Builds the summary only when segments exist. Its start time is the first segment's
			// start, and its timestamp is the moment of the load.
			if (listAll != null && listAll.size() != 0) {
				sleepWeekModel = new SleepWeekModel();
				sleepWeekModel.setSleep_time(sleep_time);
				sleepWeekModel.setShadow_sleep_time(shadow_sleep);
				sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
				sleepWeekModel.setWakeup_times(wakeTimes);
				sleepWeekModel.setStartTime(listAll.get(0).getStartTime());
				sleepWeekModel.setTimeInMillis(System.currentTimeMillis());
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread, so it is safe to update views here.
			updateUI(TodayModel, listAll, sleepWeekModel);
			super.onPostExecute(result);
		}
	}

	private void updateUI(List<SleepModel> queryDataList, List<SleepChartModel> chartModels, SleepWeekModel sleepWeekModel) {
		// If the view was destroyed while the task ran, ButterKnife.unbind has set the bound views
		// to null, so nothing is updated.
		if (mChart == null) return;
		if (chartModels != null) {
			setData(chartModels);
		}
		// The totals depend on the raw records in the window (queryDataList), not on chartModels.
		if (queryDataList != null && queryDataList.size() != 0) {
			if (sleepWeekModel != null) {
				//深睡时长
				tv_deep_sleep_hour.setText(String.valueOf((int) (sleepWeekModel.getDeep_sleep_time() / 60)));
				tv_deep_sleep_minute.setText(String.valueOf((int) (sleepWeekModel.getDeep_sleep_time()) % 60));
				//总睡眠时长
				tv_sleep_total_hour.setText(String.valueOf((int) sleepWeekModel.getSleep_time() / 60));
				sleep_total_minute.setText(String.valueOf((int) (sleepWeekModel.getSleep_time() % 60)));
				//浅睡时长
				tv_shallow_sleep_hour.setText(String.valueOf((int) sleepWeekModel.getShadow_sleep_time() / 60));
				tv_shallow_sleep_minute.setText(String.valueOf((int) sleepWeekModel.getShadow_sleep_time()%60));
				//醒来次数
				tv_wakeup_times.setText(sleepWeekModel.getWakeup_times()+"");
			}
		} else {
			tv_wakeup_times.setText("--");
			tv_shallow_sleep_minute.setText("--");
			tv_shallow_sleep_hour.setText("--");
			tv_deep_sleep_minute.setText("--");
			tv_deep_sleep_hour.setText("--");
			sleep_total_minute.setText("--");
			tv_sleep_total_hour.setText("--");
		}
	}

	/**
	 * The whole night is one BarEntry at x = 0 with one stacked value per segment, so segments lie
	 * end to end along the value axis in list order.
	 */
	private void setData(List<SleepChartModel> listAll) {
		Log.i("test", "listAll.size" + listAll.size() + listAll.toString());
		if (listAll.size() > 0) {
			ArrayList<BarEntry> values = new ArrayList<>();
			// At least 50 slices, more when there are more segments. The unused tail stays 0.
			float group1[] = new float[Math.max(50, listAll.size())];
			for (int i = 0; i < listAll.size(); i++) {
				group1[i] = listAll.get(i).getDuration();

			}

			for (int i = 0; i < group1.length; i++) {
				Log.i("test", "" + (group1[i]));

			}
			// One entry holds every slice, and its stack index is what onValueSelected uses to
			// look up listAll.
			values.add(new BarEntry(0f, group1));

			// The formatter gets the segment list so the value-axis labels can be derived from it.
			DayAxisValueFormatter2  xAxisFormatter = new DayAxisValueFormatter2(mChart, listAll);
			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setValueFormatter(xAxisFormatter);

			// When a data set already exists, its values and colors are replaced in place. Then
			// both the data and the chart are notified so bounds are recomputed before the redraw.
			if (mChart.getData() != null &&
					((BarData) mChart.getData()).getDataSetCount() > 0) {
				BarDataSet set1 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
				set1.setValues(values);
				// There is one color per real segment. Padding slices have zero length, so they
				// draw nothing.
				set1.setColors(getColors(listAll));
				set1.setHighLightColor(Color.parseColor("#263238"));
				((BarData) mChart.getData()).notifyDataChanged();
				mChart.notifyDataSetChanged();

			} else {
				BarDataSet set1 = new BarDataSet(values, "DataSet 1");
				set1.setColors(getColors(listAll));
				set1.setHighLightColor(Color.parseColor("#263238"));
				set1.setDrawValues(false);
				ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
				dataSets.add(set1);
				BarData data = new BarData(dataSets);
				data.setValueTextSize(10f);
				// The bar width is in x-axis units and centers the single bar on x = 0.
				data.setBarWidth(9f);
				mChart.setData(data);
				mChart.setFitBars(true);
			}
		} else if (listAll.size() == 0) {//如果没有数据那么使用 NoDataText
			// Clearing removes the data so the chart shows its no-data text.
			mChart.clear();
		}
		mChart.invalidate(); // refresh
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the binding and registration made in onViewCreated. After this, the bound views
		// are null, which updateUI checks through mChart.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);

	}

	/**
	 * EventBus calls this on the main thread for posted BaseEvents. The switch has no cases, so
	 * every event leaves the fragment unchanged.
	 */
	public void onEventMainThread(BaseEvent event) {
		switch (event.getEventType()) {

		}
	}

	/**
	 * Builds one color per segment index, in the same order as the stack slices. A type outside 0
	 * to 2 leaves the entry at 0, which is Color.TRANSPARENT.
	 */
	private int[] getColors(List<SleepChartModel> listAll) {
		// have as many colors as stack-values per entry

		int colors[] = new int[listAll.size()];
		for (int i = 0; i < listAll.size(); i++) {

			switch (listAll.get(i).getType()) {
				case 0:
					colors[i] = Color.parseColor("#FB8C00");//清醒
					break;
				case 1:
					colors[i] = Color.parseColor("#03A9F4");

					break;
				case 2:
					colors[i] = Color.parseColor("#455ada");

					break;
			}
		}
		return colors;
	}
}
