/*
 * Copies each view that the day-sleep fragment uses out of an inflated layout into the fragment's
 * package-private fields, and clears them again. bind looks up each id in source through the
 * finder, casts the view to the field's type and assigns it. unbind sets the same thirteen fields
 * to null so the fragment stops holding the views. Both methods must list the same fields, and
 * bind must run before any field is read.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

/**
 * The type bound makes target an OldSleepDayFragment, so the fields written here must stay
 * non-private and in the same package.
 */
public class OldSleepDayFragment$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep.OldSleepDayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each found view to the cast that
    // follows it.
    View view;
    // findRequiredView fails with an error when the id is not in source, and the quoted text names
    // the field in that message; castView likewise reports a view whose type does not fit the
    // field.
    view = finder.findRequiredView(source, R.id.timeline_two, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline_two, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.bar_chat, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.bar_chat, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_times_two, "field 'tv_wakeup_times'");
    target.tv_wakeup_times = finder.castView(view, R.id.tv_wakeup_times_two, "field 'tv_wakeup_times'");
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_minute_two, "field 'tv_shallow_sleep_minute'");
    target.tv_shallow_sleep_minute = finder.castView(view, R.id.tv_shallow_sleep_minute_two, "field 'tv_shallow_sleep_minute'");
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_hour_two, "field 'tv_shallow_sleep_hour'");
    target.tv_shallow_sleep_hour = finder.castView(view, R.id.tv_shallow_sleep_hour_two, "field 'tv_shallow_sleep_hour'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_minute_two, "field 'tv_deep_sleep_minute'");
    target.tv_deep_sleep_minute = finder.castView(view, R.id.tv_deep_sleep_minute_two, "field 'tv_deep_sleep_minute'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour_two, "field 'tv_deep_sleep_hour'");
    target.tv_deep_sleep_hour = finder.castView(view, R.id.tv_deep_sleep_hour_two, "field 'tv_deep_sleep_hour'");
    view = finder.findRequiredView(source, R.id.sleep_total_minute_two, "field 'sleep_total_minute'");
    target.sleep_total_minute = finder.castView(view, R.id.sleep_total_minute_two, "field 'sleep_total_minute'");
    view = finder.findRequiredView(source, R.id.tv_sleep_total_hour_two, "field 'tv_sleep_total_hour'");
    target.tv_sleep_total_hour = finder.castView(view, R.id.tv_sleep_total_hour_two, "field 'tv_sleep_total_hour'");
    // From here on the field names and id names differ: tv_wake_up_hour and tv_wake_up_minutes
    // take the tv_xinglai ids, and the two yesterday fields take the tv_zuowangrushui ids.
    view = finder.findRequiredView(source, R.id.tv_xinglai_hour_two, "field 'tv_wake_up_hour'");
    target.tv_wake_up_hour = finder.castView(view, R.id.tv_xinglai_hour_two, "field 'tv_wake_up_hour'");
    view = finder.findRequiredView(source, R.id.tv_xinglai_minute_two, "field 'tv_wake_up_minutes'");
    target.tv_wake_up_minutes = finder.castView(view, R.id.tv_xinglai_minute_two, "field 'tv_wake_up_minutes'");
    view = finder.findRequiredView(source, R.id.tv_zuowangrushui_textview_two, "field 'tv_yesterday_sleep'");
    target.tv_yesterday_sleep = finder.castView(view, R.id.tv_zuowangrushui_textview_two, "field 'tv_yesterday_sleep'");
    view = finder.findRequiredView(source, R.id.tv_zuowangrushui_minute_two, "field 'getTv_yesterday_minutes'");
    target.getTv_yesterday_minutes = finder.castView(view, R.id.tv_zuowangrushui_minute_two, "field 'getTv_yesterday_minutes'");
  }

  /**
   * Runs when the fragment's view is torn down; afterwards every bound field is null, and
   * updateUI's mChart check relies on that.
   */
  @Override
  public void unbind(T target) {
    target.time_line_view = null;
    target.mChart = null;
    target.tv_wakeup_times = null;
    target.tv_shallow_sleep_minute = null;
    target.tv_shallow_sleep_hour = null;
    target.tv_deep_sleep_minute = null;
    target.tv_deep_sleep_hour = null;
    target.sleep_total_minute = null;
    target.tv_sleep_total_hour = null;
    target.tv_wake_up_hour = null;
    target.tv_wake_up_minutes = null;
    target.tv_yesterday_sleep = null;
    target.getTv_yesterday_minutes = null;
  }
}
