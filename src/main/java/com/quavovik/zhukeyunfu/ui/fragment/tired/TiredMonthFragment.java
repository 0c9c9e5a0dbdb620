/*
 * Shows a month of tired values: a bar chart of per-day entries, average, highest and lowest text,
 * and a state description, all picked through a timeline of month labels. onViewCreated binds the
 * views, wraps mChart in a BarChart3s and configures the timeline. Each scroll starts a
 * ReadDbTask. Its background step loads the month's records and summary, and its main thread step
 * passes them to updateUI. The period code 2 is used consistently for BarChart3s, the timeline and
 * the record query.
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

public class TiredMonthFragment extends BaseFragment {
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

	private BarChart3s barChart3s;
	/**
	 * Activity stored in onAttach and read only for the display width in initTimelineViewDate.
	 */
	private Activity content;
	private ArrayList<String> monthDatas;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.content = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_tired_month, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before BarChart3s is built around mChart and before the timeline is
		// configured.
		ButterKnife.bind(this, view);
		barChart3s = new BarChart3s(mChart,getActivity(),2);
		initTimelineViewDate();
	}

	/**
	 * 数据时间轴控件
	 */
	private void initTimelineViewDate() {
		monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(mContext);
		// The timeline uses the full display width in pixels. Scrolling reports the chosen time,
		// which is then loaded asynchronously.
		time_line_view.setParameter(2, monthDatas,
				content.getWindowManager().getDefaultDisplay().getWidth(), 5f,
				new TimelineView.ScrollListener() {
					@Override
					public void scrolllistener(long time) {
						// Each selection needs a new task instance, since an AsyncTask may run
						// only once.
						new ReadDbTask().execute(time);
					}
				});
	}

	private class ReadDbTask extends AsyncTask<Long, Void, Void> {
		List<DBModel> taskModels = null;
		List<Integer> bloodDatas =null;
		@Override
		protected Void doInBackground(Long... params) {
			// Executes on a worker thread. The same time feeds the record query used for the chart
			// and the monthly summary used for the text.
			long time = params[0];
			taskModels = DataUtilsManager.getDateOnDay(time,"tiredValue",2);
			bloodDatas = DataUtilsManager.getAMMshowForMonth(time, "tiredValue");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread with the lists doInBackground stored in the fields.
			updateUI(taskModels,bloodDatas);
			super.onPostExecute(result);
		}
	}

	private void updateUI(List<DBModel> taskModels, List<Integer> bloodDatas) {
		// mChart is nulled by unbind in onDestroyView, so a task finishing after that point ends
		// here without touching views.
		if (mChart == null) {
			return;
		}
		// Records are grouped per day of the month before being turned into chart data. An empty
		// or null list still replaces the chart contents.
		mChart.setData(barChart3s.getDataSet(5,DataUtilsManager.getEveryDayForMonthLists(taskModels)));
		mChart.invalidate();
		// No records for the month: placeholders "--" and a tip string replace the values, and the
		// detail text is reset.
		if (taskModels == null || taskModels.size() == 0) {
			 tv_average_tired.setText("--");
			 tv_highest_tired.setText("--");
			 tv_lowest_tired.setText("--");
			 heart_rate_state.setText(getString(R.string.blood_tip_state));
			TextShowUtils.initHealthDeatail(getActivity(), tv_health_detail);
			return;
		}
		TextShowUtils.setTextShowToBloodPressure(2, tv_average_tired, tv_highest_tired, tv_lowest_tired, bloodDatas);
		// The month view takes index 0 of the summary list as the value that decides the tired
		// state text.
		TextShowUtils.initTiredState(getActivity(), bloodDatas.get(0), heart_rate_state, tv_health_detail);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
