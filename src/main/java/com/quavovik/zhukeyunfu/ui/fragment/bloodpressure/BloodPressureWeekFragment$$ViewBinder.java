/*
 * Links the seven view fields of BloodPressureWeekFragment to views in its layout by resource id
 * and releases them on unbind. The fragment relies on bind running before it uses any field, and
 * on the fields being null afterwards.
 */
package com.quavovik.zhukeyunfu.ui.fragment.bloodpressure;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class BloodPressureWeekFragment$$ViewBinder<T extends BloodPressureWeekFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field the view is found by id in source and cast to the field's declared type.
   * findRequiredView fails with an error quoting the field if the id is absent, and castView fails
   * on a type mismatch, so a layout that no longer matches breaks at binding time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_average_blood_pressure, "field 'tv_average_blood_pressure'");
    target.tv_average_blood_pressure = finder.castView(view, R.id.tv_average_blood_pressure, "field 'tv_average_blood_pressure'");
    view = finder.findRequiredView(source, R.id.tv_highest_blood_pressure, "field 'tv_highest_blood_pressure'");
    target.tv_highest_blood_pressure = finder.castView(view, R.id.tv_highest_blood_pressure, "field 'tv_highest_blood_pressure'");
    view = finder.findRequiredView(source, R.id.tv_lowest_blood_pressure, "field 'tv_lowest_blood_pressure'");
    target.tv_lowest_blood_pressure = finder.castView(view, R.id.tv_lowest_blood_pressure, "field 'tv_lowest_blood_pressure'");
    view = finder.findRequiredView(source, R.id.blood_pressure_state, "field 'blood_pressure_state'");
    target.blood_pressure_state = finder.castView(view, R.id.blood_pressure_state, "field 'blood_pressure_state'");
    view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'tv_health_detail'");
    target.tv_health_detail = finder.castView(view, R.id.tv_health_detail, "field 'tv_health_detail'");
  }

  /**
   * Nulls each field; updateUI tests mChart to know the views are gone.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.time_line_view = null;
    target.tv_average_blood_pressure = null;
    target.tv_highest_blood_pressure = null;
    target.tv_lowest_blood_pressure = null;
    target.blood_pressure_state = null;
    target.tv_health_detail = null;
  }
}
