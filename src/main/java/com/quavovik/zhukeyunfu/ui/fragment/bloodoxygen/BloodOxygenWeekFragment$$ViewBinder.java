/*
 * Sets and clears the seven view fields of BloodOxygenWeekFragment. ButterKnife.bind in the
 * fragment's onViewCreated invokes bind, and ButterKnife.unbind in onDestroyView invokes unbind.
 */
package com.quavovik.zhukeyunfu.ui.fragment.bloodoxygen;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class BloodOxygenWeekFragment$$ViewBinder<T extends BloodOxygenWeekFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id from fragment_blood_oxygen_week is found with findRequiredView and cast with castView
   * to the type of the field it fills. A missing id or a wrong view class fails with the quoted
   * field description.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = finder.castView(view, R.id.timeline, "field 'time_line_view'");
    view = finder.findRequiredView(source, R.id.tv_average_blood_oxygen, "field 'tv_average_blood_oxygen'");
    target.tv_average_blood_oxygen = finder.castView(view, R.id.tv_average_blood_oxygen, "field 'tv_average_blood_oxygen'");
    view = finder.findRequiredView(source, R.id.tv_highest_blood_pressure, "field 'tv_highest_blood_pressure'");
    target.tv_highest_blood_pressure = finder.castView(view, R.id.tv_highest_blood_pressure, "field 'tv_highest_blood_pressure'");
    view = finder.findRequiredView(source, R.id.tv_lowest_blood_pressure, "field 'tv_lowest_blood_pressure'");
    target.tv_lowest_blood_pressure = finder.castView(view, R.id.tv_lowest_blood_pressure, "field 'tv_lowest_blood_pressure'");
    view = finder.findRequiredView(source, R.id.blood_pressure_state, "field 'blood_pressure_state'");
    target.blood_pressure_state = finder.castView(view, R.id.blood_pressure_state, "field 'blood_pressure_state'");
    view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'mHealthDeatail'");
    target.mHealthDeatail = finder.castView(view, R.id.tv_health_detail, "field 'mHealthDeatail'");
  }

  /**
   * Nulls the fields that bind filled, releasing the old views when the fragment's view is
   * destroyed. updateUI uses a null mChart to detect this.
   */
  @Override
  public void unbind(T target) {
    target.mChart = null;
    target.time_line_view = null;
    target.tv_average_blood_oxygen = null;
    target.tv_highest_blood_pressure = null;
    target.tv_lowest_blood_pressure = null;
    target.blood_pressure_state = null;
    target.mHealthDeatail = null;
  }
}
