/*
 * Connects StepDayFragment's eight view fields to views in its layout and routes clicks on
 * R.id.iv_record to the fragment's onClick. Each field is looked up by id through the Finder, cast
 * to the field's type and stored, and unbind clears the same fields.
 */
package com.quavovik.zhukeyunfu.ui.fragment.step;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class StepDayFragment$$ViewBinder<T extends StepDayFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.walk_count, "field 'walk_count'");
    target.walk_count = finder.castView(view, R.id.walk_count, "field 'walk_count'");
    view = finder.findRequiredView(source, R.id.mileage_value, "field 'mileage_value'");
    target.mileage_value = finder.castView(view, R.id.mileage_value, "field 'mileage_value'");
    view = finder.findRequiredView(source, R.id.cal_value, "field 'cal_value'");
    target.cal_value = finder.castView(view, R.id.cal_value, "field 'cal_value'");
    view = finder.findRequiredView(source, R.id.pb_target_complete, "field 'pb_target_complete'");
    target.pb_target_complete = finder.castView(view, R.id.pb_target_complete, "field 'pb_target_complete'");
    view = finder.findRequiredView(source, R.id.not_available_data, "field 'not_available_data'");
    target.not_available_data = finder.castView(view, R.id.not_available_data, "field 'not_available_data'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_distanceUnit, "field 'tv_distanceUnit'");
    target.tv_distanceUnit = finder.castView(view, R.id.tv_distanceUnit, "field 'tv_distanceUnit'");
    // The record icon is looked up only to attach a listener and is not kept in a field; the
    // description names the method in the missing-view error.
    view = finder.findRequiredView(source, R.id.iv_record, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a click that closely follows another, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.walk_count = null;
    target.mileage_value = null;
    target.cal_value = null;
    target.pb_target_complete = null;
    target.not_available_data = null;
    target.time_line_view = null;
    target.tv_distanceUnit = null;
  }
}
