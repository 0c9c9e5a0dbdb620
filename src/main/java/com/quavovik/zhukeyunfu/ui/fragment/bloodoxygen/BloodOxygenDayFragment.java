/*
 * Shows blood-oxygen readings for a day as a bar chart with summary text, driven by a scrollable
 * timeline. onViewCreated binds the views, builds the chart helper and fills the timeline with day
 * labels. Each timeline scroll starts a ReadDbTask that reads the records and summary values on a
 * worker thread and then hands them to updateUI on the main thread. The mode value 0 stands for
 * this screen and is passed alike to BarChart3s, the timeline and the record query; the week and
 * month screens use 1 and 2.
 */
package com.quavovik.zhukeyunfu.ui.fragment.bloodoxygen;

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

/**
 * 血氧数据--日界面
 */
public class BloodOxygenDayFragment extends BaseFragment {

	private final static String TAG = BloodOxygenDayFragment.class.getSimpleName();
	@Bind(R.id.chart)
	BarChart mChart;
	@Bind(R.id.tv_health_detail)
	TextView mHealthDeatail;
	@Bind(R.id.timeline)
	TimelineView time_line_view;
	@Bind(R.id.tv_average_blood_oxygen)
	TextView tv_average_blood_oxygen;
	@Bind(R.id.tv_highest_blood_pressure)
	TextView tv_highest_blood_pressure;
	@Bind(R.id.tv_lowest_blood_pressure)
	TextView tv_lowest_blood_pressure;
	@Bind(R.id.blood_pressure_state)
	TextView blood_pressure_state;

	/**
	 * Built in onViewCreated around mChart with mode 0; updateUI asks it for every new data set,
	 * so it must exist before any ReadDbTask finishes.
	 */
	private BarChart3s barChart3s;
	/**
	 * Activity stored in onAttach; it is read only to get the screen width for the timeline.
	 */
	private Activity content;
	/**
	 * Day labels given to the timeline; the cast requires getDayTimeData to return an ArrayList.
	 */
	private ArrayList<String> daylist;

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.content = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_blood_oxygen_day, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come first because the next line wraps mChart, which bind sets.
		ButterKnife.bind(this, view);
		barChart3s = new BarChart3s(mChart, getActivity(), 0);
		// Called last because it registers the scroll listener that starts ReadDbTask, and that
		// task's result needs barChart3s.
		initTimelineViewDate();
	}

	private void initTimelineViewDate() {
		daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
		// The width is the default display's width in pixels. Each scroll reports a long that goes
		// unchanged to a new ReadDbTask; a new task is made each time because an AsyncTask
		// instance can execute only once.
		time_line_view.setParameter(0, daylist, content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
			@Override
			public void scrolllistener(long week) {
				new ReadDbTask().execute(week);
			}
		});
	}

	/**
	 * The Void result carries nothing, so the two fields pass the query results from
	 * doInBackground to onPostExecute.
	 */
	private class ReadDbTask extends AsyncTask<Long, Void, Void> {
		List<DBModel> taskModels = null;
		List<Integer> bloodDatas = null;


		@Override
		protected Void doInBackground(Long... params) {
			// Both queries use the same timeline value: the record list feeds the chart, and the
			// integer list feeds the text fields.
			taskModels = DataUtilsManager.getDateOnDay(params[0], "bloodOxygen", 0);
			bloodDatas = DataUtilsManager.getAMMshowForDay(params[0], "bloodOxygen");
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// This runs on the main thread, so updateUI may touch views.
			updateUI(taskModels,bloodDatas);
			super.onPostExecute(aVoid);
		}
	}



	/**
	 * The chart is refreshed before the branch, so an empty result still replaces the earlier
	 * bars. With a null or empty record list, every value shows "--%", the state shows the
	 * blood_tip_state string and TextShowUtils resets the health detail. Otherwise bloodDatas
	 * fills the three value fields, and its first element chooses the state and detail text. A
	 * non-empty record list must therefore come with at least one entry in bloodDatas.
	 */
	private void updateUI(List<DBModel> taskModels, List<Integer> bloodDatas) {
		// mChart is null after ButterKnife.unbind, so a task that finishes after onDestroyView
		// stops here instead of touching views that are gone.
		if(mChart == null){
			return;
		}
		mChart.setData(barChart3s.getDataSet(3, DataUtilsManager.getEveryHourForLists(taskModels)));
		// Makes the chart redraw with the data set it has just been given.
		mChart.invalidate();
		if (taskModels == null || taskModels.size() == 0) {
			tv_average_blood_oxygen.setText("--%");
			tv_highest_blood_pressure.setText("--%");
			tv_lowest_blood_pressure.setText("--%");
			blood_pressure_state.setText(getString(R.string.blood_tip_state));
			TextShowUtils.initHealthDeatail(getActivity(),mHealthDeatail);
		} else {
			TextShowUtils.setTextShowToBloodPressure(3, tv_average_blood_oxygen, tv_highest_blood_pressure, tv_lowest_blood_pressure, bloodDatas);
			TextShowUtils.initBloodOxygenState(getActivity(),bloodDatas.get(0), blood_pressure_state, mHealthDeatail);
		}
	}

	@Override
	public void onDestroyView() {
		// Unbinding clears every bound field, and the mChart check in updateUI relies on that.
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
