/*
 * Shows one day of heart rate readings as a bar chart, plus average, highest and lowest values and
 * a state text. onViewCreated binds the views, wraps the chart in BarChart3s and fills the
 * TimelineView with day labels. Each timeline scroll starts a ReadDbTask with the scrolled-to
 * position; the task queries DataUtilsManager off the main thread and hands both result lists to
 * updateUI. The activity saved in onAttach supplies the screen width for the timeline, and
 * onDestroyView unbinds the views, which updateUI detects through a null mChart.
 */
package com.quavovik.zhukeyunfu.ui.fragment.heartrate;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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

public class HeartRateDayFragment extends BaseFragment {

	private static final String TAG = "HeartRateDayFragment";
	@Bind(R.id.chart)
	BarChart mChart;
	@Bind(R.id.timeline)
	TimelineView time_line_view;
 
	private ArrayList<String> daylist;
	@Bind(R.id.average_heart_rate_value)
	TextView tv_average_heart_rate_value;
	@Bind(R.id.highest_heart_rate_value)
	TextView tv_highest_heart_rate_value;
	@Bind(R.id.lowest_heart_rate_value)
	TextView tv_lowest_heart_rate_value;
	@Bind(R.id.heart_rate_state)
	TextView heart_rate_state;
	@Bind(R.id.tv_health_detail)
	TextView tv_health_detail;
    private  BarChart3s barChart3s;
	/**
	 * Set in onAttach and read in initTimelineViewDate, so it is only usable while the fragment is
	 * attached.
	 */
	private Activity content;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.content = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_heart_rate_day, null);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come first: until it runs, mChart is null and BarChart3s would wrap
		// nothing.
		ButterKnife.bind(this, view);

		barChart3s = new BarChart3s(mChart, getActivity(), 0);
		// Runs after barChart3s is assigned, because the scroll callback ends in updateUI, which
		// calls barChart3s.getDataSet.
		initTimelineViewDate();

	}

	private void initTimelineViewDate() {
		daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
		// The leading 0 matches the 0 given to BarChart3s; the week fragment passes 1 to both, and
		// the month fragment passes 2.
		time_line_view.setParameter(0, daylist, content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
			@Override
			public void scrolllistener(long pos) {
				// Each scroll creates a new task because an AsyncTask instance can be executed
				// only once.
				new ReadDbTask().execute(pos);
			}
		});
	}

	private void updateUI(List<DBModel> models,List<Integer> result){
		// A task that finishes after onDestroyView finds the views unbound and null, so it must
		// drop its result here.
		if (mChart == null)
			return;

		Log.e("lq","models.size()"+models.size());
		mChart.setData(barChart3s.getDataSet(2, models));
		mChart.invalidate();

		if (models == null || models.size() == 0) {
			//没有心率数据，所以平均心率，最高心率，最低心率都设置为--
			tv_average_heart_rate_value.setText("--");
			tv_highest_heart_rate_value.setText("--");
			tv_lowest_heart_rate_value.setText("--");
			heart_rate_state.setText(getString(R.string.blood_tip_state));
			TextShowUtils.initHealthDeatail(getActivity(),tv_health_detail);

			return;
		}
		// Only reached when there is at least one record. The three value views are filled from
		// the summary list, and its first element drives the state and detail texts.
		TextShowUtils.setTextShowToBloodPressure(2, tv_average_heart_rate_value, tv_highest_heart_rate_value, tv_lowest_heart_rate_value, result);
		TextShowUtils.initHeartState(getActivity(),result.get(0),heart_rate_state,tv_health_detail);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	// Loads the day's heart rate records and summary values off the UI thread
	private class ReadDbTask extends AsyncTask<Long, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * writes visible to the main thread.
		 */
		List<DBModel> taskModels = null;
		List<Integer> result =null;
		@Override
		protected Void doInBackground(Long... params) {
			taskModels = DataUtilsManager.getDateOnDay(params[0], "heartRate",0);
			result = DataUtilsManager.getAMMshowForDay(params[0],"heartRate");
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, where touching the chart and the text views is allowed.
            updateUI(taskModels,result);
            super.onPostExecute(aVoid);
		}
	}
}
