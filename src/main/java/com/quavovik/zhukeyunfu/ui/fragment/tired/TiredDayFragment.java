/*
 * Shows one day of tired values as a bar chart, with average, highest and lowest readings and a
 * state text, all driven by a scrollable timeline. After the view is created, the ButterKnife
 * fields are bound, a BarChart3s wraps mChart, and the timeline is given a list of day labels.
 * Each timeline scroll reports a time and starts a ReadDbTask. That task queries DataUtilsManager
 * off the main thread, then hands both result lists to updateUI on the main thread. The same
 * period code 0 goes to BarChart3s, to the timeline and to the record query.
 */
package com.quavovik.zhukeyunfu.ui.fragment.tired;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class TiredDayFragment extends BaseFragment {

	@Bind(R.id.chart)
	BarChart mChart;

	@Bind(R.id.timeline)
	TimelineView time_line_view;


	@Bind(R.id.tv_average_tired)
	TextView tv_average_tired;

	@Bind(R.id.tv_highest_tired)
	TextView tv_highest_tired;

	@Bind(R.id.tv_lowest_tired)
	TextView tv_lowest_tired;


	@Bind(R.id.heart_rate_state)
	TextView heart_rate_state;

	@Bind(R.id.tv_health_detail)
	TextView tv_health_detail;

	/**
	 * Activity captured in onAttach; here it is used only to read the display width when the
	 * timeline is set up.
	 */
	private Activity content;
	private String TAG = "TiredDayFragment";
	private BarChart3s barChart3s;
	private ArrayList<String> daylist;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.content = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_tired_day, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come first: BarChart3s receives mChart and the timeline setup uses
		// time_line_view, and both are null until bind runs.
		ButterKnife.bind(this, view);
		barChart3s = new BarChart3s(mChart,getActivity(),0);

		initTimelineViewDate();
	}

	/**
	 * 数据时间轴控件
	 */
	private void initTimelineViewDate() {
		daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
		// The timeline spans the display width in pixels. Every scroll callback passes the
		// selected time as a long, which becomes the task's only parameter.
		time_line_view.setParameter(0, daylist,
				content.getWindowManager().getDefaultDisplay().getWidth(), 5,
				new TimelineView.ScrollListener() {
					@Override
					public void scrolllistener(long time) {
						// A fresh task is created on each scroll because an AsyncTask instance can
						// be executed only once.
						new ReadDbTask().execute(time);
					}
				});
	}

	private class ReadDbTask extends AsyncTask<Long, Void, Void> {
		List<DBModel> taskModels = null;
		List<Integer> bloodDatas =null;
		@Override
		protected Void doInBackground(Long... params) {
			// Runs on a worker thread. Both queries use the same time: one returns the records
			// drawn in the chart, the other the summary integers shown in the text views.
			long time = params[0];
			taskModels = DataUtilsManager.getDateOnDay(time,"tiredValue",0);
			bloodDatas = DataUtilsManager.getAMMshowForDay(time, "tiredValue");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so updateUI may touch views; doInBackground
			// left the two lists in this task's fields.
			updateUI(taskModels,bloodDatas);
			super.onPostExecute(result);
		}
	}

	private void updateUI(List<DBModel> taskModels, List<Integer> bloodDatas) {
		// A task can finish after onDestroyView has unbound the views, which leaves mChart null;
		// returning here avoids touching released views.
		if (mChart == null) {
			return;
		}
		// The chart is reset even when there are no records, so bars from an earlier selection are
		// replaced; invalidate forces the redraw.
		mChart.setData(barChart3s.getDataSet(5,DataUtilsManager.getEveryHourForLists(taskModels)));
		mChart.invalidate();
		// With no records, the three values show "--", and the state falls back to a tip string
		// and default detail text.
		if (taskModels == null || taskModels.size() == 0) {
			 tv_average_tired.setText("--");
			 tv_highest_tired.setText("--");
			 tv_lowest_tired.setText("--");
			 heart_rate_state.setText(getString(R.string.blood_tip_state));
			TextShowUtils.initHealthDeatail(getActivity(), tv_health_detail);
			return;
		}
		TextShowUtils.setTextShowToBloodPressure(2, tv_average_tired, tv_highest_tired, tv_lowest_tired, bloodDatas);
		// The day view takes index 1 of the summary list as the value that decides the tired state
		// text.
		TextShowUtils.initTiredState(getActivity(), bloodDatas.get(1), heart_rate_state, tv_health_detail);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
