/*
 * Copies the month-sleep fragment's chart, timeline and seven summary text views out of an
 * inflated layout into its fields, and clears them in unbind. Each field is found by id, cast to
 * its type and assigned, and any missing view makes bind fail. unbind nulls the same nine fields.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

/**
 * target must be an OldSleepMonthFragment, and the fields it writes must stay visible from this
 * package.
 */
public class OldSleepMonthFragment$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep.OldSleepMonthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error raised when the id is absent or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_times, "field 'tv_wakeup_times'");
    target.tv_wakeup_times = finder.castView(view, R.id.tv_wakeup_times, "field 'tv_wakeup_times'");
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_minute, "field 'tv_shallow_sleep_minute'");
    target.tv_shallow_sleep_minute = finder.castView(view, R.id.tv_shallow_sleep_minute, "field 'tv_shallow_sleep_minute'");
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_hour, "field 'tv_shallow_sleep_hour'");
    target.tv_shallow_sleep_hour = finder.castView(view, R.id.tv_shallow_sleep_hour, "field 'tv_shallow_sleep_hour'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_minute, "field 'tv_deep_sleep_minute'");
    target.tv_deep_sleep_minute = finder.castView(view, R.id.tv_deep_sleep_minute, "field 'tv_deep_sleep_minute'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour, "field 'tv_deep_sleep_hour'");
    target.tv_deep_sleep_hour = finder.castView(view, R.id.tv_deep_sleep_hour, "field 'tv_deep_sleep_hour'");
    view = finder.findRequiredView(source, R.id.sleep_total_minute, "field 'sleep_total_minute'");
    target.sleep_total_minute = finder.castView(view, R.id.sleep_total_minute, "field 'sleep_total_minute'");
    view = finder.findRequiredView(source, R.id.tv_sleep_total_hour, "field 'tv_sleep_total_hour'");
    target.tv_sleep_total_hour = finder.castView(view, R.id.tv_sleep_total_hour, "field 'tv_sleep_total_hour'");
  }

  /**
   * Nulls every field set in bind, so neither list should change without the other.
   */
  @Override
  public void unbind(T target) {
    target.mChart = null;
    target.time_line_view = null;
    target.tv_wakeup_times = null;
    target.tv_shallow_sleep_minute = null;
    target.tv_shallow_sleep_hour = null;
    target.tv_deep_sleep_minute = null;
    target.tv_deep_sleep_hour = null;
    target.sleep_total_minute = null;
    target.tv_sleep_total_hour = null;
  }
}
