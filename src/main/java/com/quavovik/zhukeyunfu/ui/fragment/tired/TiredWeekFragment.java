/*
 * Shows a week of tired values with a bar chart and average, highest, lowest and state texts,
 * chosen through a timeline of week labels. The views are bound in onViewCreated, then a
 * BarChart3s is built over mChart and the timeline is set up. Scrolling the timeline starts a
 * ReadDbTask, which queries records and a weekly summary off the main thread and applies them in
 * updateUI. The same period code 1 goes to BarChart3s, to the timeline and to the record query.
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

public class TiredWeekFragment extends BaseFragment {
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
	 * Activity saved in onAttach; only its display width is read, when the timeline is configured.
	 */
	private Activity content;
	private BarChart3s barChart3s;
	private ArrayList<String> weekDatas;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.content = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_tired_week, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bind has to run before mChart is handed to BarChart3s and before time_line_view is
		// configured.
		ButterKnife.bind(this, view);
		barChart3s = new BarChart3s(mChart,getActivity(),1);
		initTimelineViewDate();
	}
	/**
	 * 数据时间轴控件
	 */
	private void initTimelineViewDate() {
		weekDatas = (ArrayList<String>) DateUtils.getWeekTimeData(mContext);
		// The timeline takes the display width in pixels, and each scroll callback passes the
		// selected time into a new load.
		time_line_view.setParameter(1, weekDatas,
				content.getWindowManager().getDefaultDisplay().getWidth(), 3f,
				new TimelineView.ScrollListener() {
					@Override
					public void scrolllistener(long time) {
						// An AsyncTask instance can execute only once, so every scroll creates its
						// own task.
						new ReadDbTask().execute(time);
					}
				});
	}

	private class ReadDbTask extends AsyncTask<Long, Void, Void> {
		List<DBModel> taskModels = null;
		List<Integer> bloodDatas =null;
		@Override
		protected Void doInBackground(Long... params) {
			// Worker thread step: one time value drives both the record query for the chart and
			// the weekly summary for the texts.
			long time = params[0];
			taskModels = DataUtilsManager.getDateOnDay(time,"tiredValue",1);
			bloodDatas = DataUtilsManager.getAMMshowForWeek(time,"tiredValue");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On the main thread, updateUI receives the lists that doInBackground stored in the
			// task's fields.
			updateUI(taskModels,bloodDatas);
			super.onPostExecute(result);
		}
	}

	private void updateUI(List<DBModel> taskModels, List<Integer> bloodDatas) {
		// Returns when the view was already unbound by onDestroyView, which nulls mChart.
		if (mChart == null) {
			return;
		}
		// Records are grouped per day of the week and always replace the chart data, even when
		// there are none.
		mChart.setData(barChart3s.getDataSet(5, DataUtilsManager.getEveryDayForWeekLists(taskModels)));
		mChart.invalidate();
		// Without records, "--" placeholders, a tip string and the default detail text are shown.
		if (taskModels == null || taskModels.size() == 0) {
			 tv_average_tired.setText("--");
			 tv_highest_tired.setText("--");
			 tv_lowest_tired.setText("--");
			 heart_rate_state.setText(getString(R.string.blood_tip_state));
			TextShowUtils.initHealthDeatail(getActivity(), tv_health_detail);
			return;
		}
		// When records exist but the summary is null, the text views keep whatever they showed
		// before.
		if (bloodDatas == null) {
			return;
		}
		TextShowUtils.setTextShowToBloodPressure(2, tv_average_tired, tv_highest_tired, tv_lowest_tired, bloodDatas);
		// The week view takes index 0 of the summary list as the value that decides the tired
		// state text.
		TextShowUtils.initTiredState(getActivity(), bloodDatas.get(0), heart_rate_state, tv_health_detail);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
