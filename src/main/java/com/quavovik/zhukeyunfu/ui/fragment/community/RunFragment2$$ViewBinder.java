/*
 * Binds RunFragment2's layout views to its fields and wires the iv_show image to the fragment's
 * onClick. bind looks up each required view by id in the source and casts it to the field's type.
 * unbind clears those fields again.
 */
package com.quavovik.zhukeyunfu.ui.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class RunFragment2$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.community.RunFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // inflated layout, so every id here must exist in it. castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.rl_map_top, "field 'rl_map_top'");
    target.rl_map_top = finder.castView(view, R.id.rl_map_top, "field 'rl_map_top'");
    view = finder.findRequiredView(source, R.id.tv_distance2, "field 'tv_distance2'");
    target.tv_distance2 = finder.castView(view, R.id.tv_distance2, "field 'tv_distance2'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    view = finder.findRequiredView(source, R.id.show_run, "field 'show_run'");
    target.show_run = finder.castView(view, R.id.show_run, "field 'show_run'");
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
    // iv_show is the one view with a click binding. DebouncingOnClickListener drops clicks that
    // arrive in quick succession before forwarding to onClick. RunFragment2 later calls
    // setOnClickListener on the same view, which replaces this listener.
    view = finder.findRequiredView(source, R.id.iv_show, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // unbind clears the same thirteen fields that bind sets, but leaves the click listener on
    // iv_show attached.
    target.rl_map_top = null;
    target.tv_distance2 = null;
    target.tv_time2 = null;
    target.show_run = null;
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
