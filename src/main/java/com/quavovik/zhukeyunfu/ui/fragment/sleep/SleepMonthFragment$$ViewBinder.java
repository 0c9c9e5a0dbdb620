/*
 * Butter Knife view binder for SleepMonthFragment. bind looks up each of the fragment's nine bound
 * views by resource id in the source, casts it to the field's type and stores it on the target.
 * unbind sets the same nine fields back to null. bind has to run before the fragment touches any
 * of these fields, and after unbind they are null again.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class SleepMonthFragment$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.sleep.SleepMonthFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so an id missing from the inflated layout stops binding. The
   * quoted text names the field in that failure and in a failed cast.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = (BarChart) finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_times, "field 'tv_wakeup_times'");
    target.tv_wakeup_times = (TextView) finder.castView(view, R.id.tv_wakeup_times, "field 'tv_wakeup_times'");
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_minute, "field 'tv_shallow_sleep_minute'");
    target.tv_shallow_sleep_minute = (TextView) finder.castView(view, R.id.tv_shallow_sleep_minute, "field 'tv_shallow_sleep_minute'");
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_hour, "field 'tv_shallow_sleep_hour'");
    target.tv_shallow_sleep_hour = (TextView) finder.castView(view, R.id.tv_shallow_sleep_hour, "field 'tv_shallow_sleep_hour'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_minute, "field 'tv_deep_sleep_minute'");
    target.tv_deep_sleep_minute = (TextView) finder.castView(view, R.id.tv_deep_sleep_minute, "field 'tv_deep_sleep_minute'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour, "field 'tv_deep_sleep_hour'");
    target.tv_deep_sleep_hour = (TextView) finder.castView(view, R.id.tv_deep_sleep_hour, "field 'tv_deep_sleep_hour'");
    view = finder.findRequiredView(source, R.id.sleep_total_minute, "field 'sleep_total_minute'");
    target.sleep_total_minute = (TextView) finder.castView(view, R.id.sleep_total_minute, "field 'sleep_total_minute'");
    view = finder.findRequiredView(source, R.id.tv_sleep_total_hour, "field 'tv_sleep_total_hour'");
    target.tv_sleep_total_hour = (TextView) finder.castView(view, R.id.tv_sleep_total_hour, "field 'tv_sleep_total_hour'");
  }

  /**
   * Clearing the fields drops the fragment's references to the view hierarchy. Code that runs
   * afterwards sees null, which is the case updateUI checks mChart for.
   */
  @Override public void unbind(T target) {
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
