/*
 * Connects the month fragment's fields to the views in its inflated layout, and later releases
 * them. bind looks up seven ids in source, casts each view to its field's type and stores it on
 * target. A required id that is missing makes its findRequiredView call fail, and the quoted field
 * name appears in the error text. unbind sets the same seven fields back to null.
 */
package com.quavovik.zhukeyunfu.ui.fragment.step;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class StepMonthFragment$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.step.StepMonthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field in a failure message; the id alone selects the
    // view.
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'mHealthDeatail'");
    target.mHealthDeatail = finder.castView(view, R.id.tv_health_detail, "field 'mHealthDeatail'");
    view = finder.findRequiredView(source, R.id.walk_count, "field 'walk_count'");
    target.walk_count = finder.castView(view, R.id.walk_count, "field 'walk_count'");
    view = finder.findRequiredView(source, R.id.mileage_value, "field 'mileage_value'");
    target.mileage_value = finder.castView(view, R.id.mileage_value, "field 'mileage_value'");
    view = finder.findRequiredView(source, R.id.cal_value, "field 'cal_value'");
    target.cal_value = finder.castView(view, R.id.cal_value, "field 'cal_value'");
    view = finder.findRequiredView(source, R.id.tv_distanceUnit, "field 'tv_distanceUnit'");
    target.tv_distanceUnit = finder.castView(view, R.id.tv_distanceUnit, "field 'tv_distanceUnit'");
  }

  /**
   * Called through ButterKnife.unbind in the fragment's onDestroyView; the fragment's updateUI
   * depends on mChart being null afterwards so it can return early.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.time_line_view = null;
    target.mHealthDeatail = null;
    target.walk_count = null;
    target.mileage_value = null;
    target.cal_value = null;
    target.tv_distanceUnit = null;
  }
}
