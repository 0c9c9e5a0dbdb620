/*
 * Connects each view field of an OldSleepWeekFragment to the matching view in its inflated layout,
 * and later releases them. bind looks up each resource id in source through the Finder, casts the
 * view to the field's type and stores it on the target, and unbind sets the same nine fields back
 * to null. Each quoted string names the field in the error raised when a required view is absent
 * or has the wrong type.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class OldSleepWeekFragment$$ViewBinder<T extends OldSleepWeekFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null, so a layout without
    // R.id.chart stops binding here rather than leaving mChart null.
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    // castView's return type is inferred from the field it is assigned to, so the BarChart and
    // TextView fields need no explicit cast.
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
   * Must clear every field that bind assigns, so a field added to bind needs a matching null here.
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
