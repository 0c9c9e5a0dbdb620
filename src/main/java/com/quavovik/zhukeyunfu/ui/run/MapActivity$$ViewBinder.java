/*
 * Connects MapActivity's annotated fields to the views in its inflated layout and routes two
 * buttons to its click handler. The bind method runs once for the activity: it looks up each view
 * id, casts it to the field's type and stores it, then attaches click listeners. The unbind method
 * later clears the stored view fields. The activity relies on every field being set by bind before
 * any of its setup code touches them.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class MapActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.run.MapActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Uses one view variable for every lookup. findRequiredView fails with an error naming the
   * quoted field or method if the id is absent from the layout, so a layout missing any of these
   * ids stops the activity during setup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_map_top, "field 'rl_map_top'");
    target.rl_map_top = finder.castView(view, R.id.rl_map_top, "field 'rl_map_top'");
    view = finder.findRequiredView(source, R.id.tv_distance2, "field 'tv_distance2'");
    target.tv_distance2 = finder.castView(view, R.id.tv_distance2, "field 'tv_distance2'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    view = finder.findRequiredView(source, R.id.show_run, "field 'show_run'");
    target.show_run = finder.castView(view, R.id.show_run, "field 'show_run'");
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.ll_sport_info, "field 'll_sport_info'");
    target.ll_sport_info = finder.castView(view, R.id.ll_sport_info, "field 'll_sport_info'");
    view = finder.findRequiredView(source, R.id.rl_time_info, "field 'rl_time_info'");
    target.rl_time_info = finder.castView(view, R.id.rl_time_info, "field 'rl_time_info'");
    view = finder.findRequiredView(source, R.id.tv_time_info, "field 'tv_time_info'");
    target.tv_time_info = finder.castView(view, R.id.tv_time_info, "field 'tv_time_info'");
    view = finder.findRequiredView(source, R.id.tv_distance3, "field 'tv_distance3'");
    target.tv_distance3 = finder.castView(view, R.id.tv_distance3, "field 'tv_distance3'");
    view = finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'");
    target.tv_time3 = finder.castView(view, R.id.tv_time3, "field 'tv_time3'");
    view = finder.findRequiredView(source, R.id.tv_speed3, "field 'tv_speed3'");
    target.tv_speed3 = finder.castView(view, R.id.tv_speed3, "field 'tv_speed3'");
    view = finder.findRequiredView(source, R.id.tv_expend, "field 'tv_expend'");
    target.tv_expend = finder.castView(view, R.id.tv_expend, "field 'tv_expend'");
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    target.tv_km = finder.castView(view, R.id.tv_km, "field 'tv_km'");
    view = finder.findRequiredView(source, R.id.tv_km2, "field 'tv_km2'");
    target.tv_km2 = finder.castView(view, R.id.tv_km2, "field 'tv_km2'");
    view = finder.findRequiredView(source, R.id.cv_rssi, "field 'cv_rssi'");
    target.cv_rssi = finder.castView(view, R.id.cv_rssi, "field 'cv_rssi'");
    // The switch_map and location buttons share one handler: each listener forwards to
    // target.onClick, which branches on the view id. DebouncingOnClickListener suppresses rapid
    // repeat clicks before doClick runs.
    view = finder.findRequiredView(source, R.id.switch_map, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.location, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the fields that bind assigned. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.rl_map_top = null;
    target.tv_distance2 = null;
    target.tv_time2 = null;
    target.show_run = null;
    target.mCommonTopBar = null;
    target.ll_sport_info = null;
    target.rl_time_info = null;
    target.tv_time_info = null;
    target.tv_distance3 = null;
    target.tv_time3 = null;
    target.tv_speed3 = null;
    target.tv_expend = null;
    target.tv_km = null;
    target.tv_km2 = null;
    target.cv_rssi = null;
  }
}
