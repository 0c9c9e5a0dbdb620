/*
 * Connects HeartRateMonthFragment's seven view fields to the views of its inflated layout through
 * ButterKnife, and releases them afterwards. bind finds each id in source, casts the view to the
 * type of the matching field and stores it; unbind nulls those fields so the fragment no longer
 * references a destroyed view tree. Each quoted field name appears only in the error raised when a
 * view is absent or of an unexpected type.
 */
package com.quavovik.zhukeyunfu.ui.fragment.heartrate;

import android.view.View;

import com.quavovik.zhukeyunfu.R;

public class HeartRateMonthFragment$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.heartrate.HeartRateMonthFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All seven lookups are required: a layout without one of these ids aborts bind instead of
    // leaving that field null.
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.average_heart_rate_value, "field 'tv_average_heart_rate_value'");
    target.tv_average_heart_rate_value = finder.castView(view, R.id.average_heart_rate_value, "field 'tv_average_heart_rate_value'");
    view = finder.findRequiredView(source, R.id.highest_heart_rate_value, "field 'tv_highest_heart_rate_value'");
    target.tv_highest_heart_rate_value = finder.castView(view, R.id.highest_heart_rate_value, "field 'tv_highest_heart_rate_value'");
    view = finder.findRequiredView(source, R.id.lowest_heart_rate_value, "field 'tv_lowest_heart_rate_value'");
    target.tv_lowest_heart_rate_value = finder.castView(view, R.id.lowest_heart_rate_value, "field 'tv_lowest_heart_rate_value'");
    view = finder.findRequiredView(source, R.id.heart_rate_state, "field 'tv_heart_rate_state'");
    target.tv_heart_rate_state = finder.castView(view, R.id.heart_rate_state, "field 'tv_heart_rate_state'");
    view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'tv_health_detail'");
    target.tv_health_detail = finder.castView(view, R.id.tv_health_detail, "field 'tv_health_detail'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
  }

  /**
   * Resets the same seven fields that bind filled; the fragment's updateUI relies on mChart being
   * null after this.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.tv_average_heart_rate_value = null;
    target.tv_highest_heart_rate_value = null;
    target.tv_lowest_heart_rate_value = null;
    target.tv_heart_rate_state = null;
    target.tv_health_detail = null;
    target.time_line_view = null;
  }
}
