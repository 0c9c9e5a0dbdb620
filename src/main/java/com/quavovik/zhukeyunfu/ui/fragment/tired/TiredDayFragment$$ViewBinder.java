/*
 * Wires the seven view fields of TiredDayFragment to the views in its inflated layout, and clears
 * them again. bind finds each view by resource id and casts it to the field's declared type.
 * unbind nulls the same fields, and the fragment's updateUI checks for that to tell that its view
 * is gone.
 */
package com.quavovik.zhukeyunfu.ui.fragment.tired;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class TiredDayFragment$$ViewBinder<T extends TiredDayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at once instead of leaving a
   * null field. The quoted field name labels that failure message, and also castView's message
   * when the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_average_tired, "field 'tv_average_tired'");
    target.tv_average_tired = finder.castView(view, R.id.tv_average_tired, "field 'tv_average_tired'");
    view = finder.findRequiredView(source, R.id.tv_highest_tired, "field 'tv_highest_tired'");
    target.tv_highest_tired = finder.castView(view, R.id.tv_highest_tired, "field 'tv_highest_tired'");
    view = finder.findRequiredView(source, R.id.tv_lowest_tired, "field 'tv_lowest_tired'");
    target.tv_lowest_tired = finder.castView(view, R.id.tv_lowest_tired, "field 'tv_lowest_tired'");
    view = finder.findRequiredView(source, R.id.heart_rate_state, "field 'heart_rate_state'");
    target.heart_rate_state = finder.castView(view, R.id.heart_rate_state, "field 'heart_rate_state'");
    view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'tv_health_detail'");
    target.tv_health_detail = finder.castView(view, R.id.tv_health_detail, "field 'tv_health_detail'");
  }

  /**
   * Sets every field bound above back to null, so the fragment keeps no views after its view is
   * destroyed. A null mChart is what makes updateUI return early.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.time_line_view = null;
    target.tv_average_tired = null;
    target.tv_highest_tired = null;
    target.tv_lowest_tired = null;
    target.heart_rate_state = null;
    target.tv_health_detail = null;
  }
}
