/*
 * Shows one week of heart rate readings as a bar chart, plus average, highest and lowest values
 * and a state text. Once the view exists, the fields are bound, the chart is wrapped in BarChart3s
 * and the TimelineView receives week labels. A scroll starts a ReadDbTask that fetches the week's
 * records and summary from DataUtilsManager off the main thread, and its onPostExecute passes them
 * to updateUI. The stored activity provides the screen width, and onDestroyView unbinds the views,
 * which updateUI notices through a null mChart.
 */
package com.quavovik.zhukeyunfu.ui.fragment.heartrate;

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

public class HeartRateWeekFragment extends BaseFragment {
	private static final String TAG = "HeartRateWeekFragment";
	@Bind(R.id.chart)
	BarChart mChart;
	@Bind(R.id.timeline)
	TimelineView time_line_view;
    
	private ArrayList<String> weeklist;
	@Bind(R.id.average_heart_rate_value)
	TextView tv_average_heart_rate_value;
	@Bind(R.id.highest_heart_rate_value)
	TextView tv_highest_heart_rate_value;
	@Bind(R.id.lowest_heart_rate_value)
	TextView tv_lowest_heart_rate_value;
	@Bind(R.id.heart_rate_state)
	TextView tv_heart_rate_state;
	@Bind(R.id.tv_health_detail)
	TextView tv_health_detail;
    /**
     * Assigned in onAttach and needed by initTimelineViewDate for the screen width.
     */
    private Activity content;
	private BarChart3s barChart3s;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.content = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_heart_rate_week, null);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Has to precede the BarChart3s construction, because mChart is null before binding.
		ButterKnife.bind(this, view);

		// Passes 1, the same value given to setParameter and getDateOnDay in this fragment.
		barChart3s = new BarChart3s(mChart, getActivity(), 1);
		initTimelineViewDate();
	}

	private void initTimelineViewDate() {
		weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(mContext);
		// The item count argument is 3 here, where the day and month fragments pass 5.
		time_line_view.setParameter(1, weeklist, content.getWindowManager().getDefaultDisplay().getWidth(), 3, new TimelineView.ScrollListener() {
			@Override
			public void scrolllistener(long pos) {
				// Every scroll needs its own task, since an AsyncTask runs at most once.
				new ReadDbTask().execute(pos);

			}
		});
	}

	private void updateUI(List<DBModel> models,List<Integer> result){
		// Results arriving after onDestroyView meet unbound, null views and are discarded.
		if (mChart == null)
			return;
		mChart.setData(barChart3s.getDataSet(2, models));

		mChart.invalidate();

		if (models == null || models.size() == 0) {
			//没有心率数据，所以平均心率，最高心率，最低心率都设置为--
			tv_average_heart_rate_value.setText("--");
			tv_highest_heart_rate_value.setText("--");
			tv_lowest_heart_rate_value.setText("--");
			tv_heart_rate_state.setText(getString(R.string.blood_tip_state));
            TextShowUtils.initHealthDeatail(getActivity(),tv_health_detail);
			return;
		}

		// With records present but no summary, returns after drawing the chart, so the text views
		// keep whatever they showed before.
		if (result == null)
			return;

		TextShowUtils.setTextShowToBloodPressure(2, tv_average_heart_rate_value, tv_highest_heart_rate_value, tv_lowest_heart_rate_value, result);

		// The first summary element decides the heart state and detail texts.
		TextShowUtils.initHeartState(getActivity(),result.get(0),tv_heart_rate_state,tv_health_detail);

		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	// Loads the week's heart rate records and summary values off the UI thread
	private class ReadDbTask extends AsyncTask<Long, Void, Void> {
		/**
		 * Set in doInBackground and read in onPostExecute, with AsyncTask ensuring the main thread
		 * sees the values.
		 */
		List<DBModel> taskModels = null;
		List<Integer> result =null;
		@Override
		protected Void doInBackground(Long... params) {
			taskModels = DataUtilsManager.getDateOnDay(params[0], "heartRate",1);
			// Uses the week-specific summary query alongside the record lookup made with 1.
			result = DataUtilsManager.getAMMshowForWeek(params[0],"heartRate");
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
            // Executes on the main thread, which is required for updating the chart and the text
            // views.
            updateUI(taskModels,result);
            super.onPostExecute(aVoid);
		}
	}
	
}
