/*
 * Connects GuiderActivity's five annotated view fields to the views with the matching ids, and
 * routes taps on two of them to the activity's onClick. bind looks up each view in the source,
 * casts it to the field's type and stores it. unbind clears those five fields.
 */
package com.quavovik.zhukeyunfu.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class GuiderActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.GuiderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source. The description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.guider_vp, "field 'guider_vp'");
    target.guider_vp = finder.castView(view, R.id.guider_vp, "field 'guider_vp'");
    view = finder.findRequiredView(source, R.id.guider_tv_describe, "field 'guider_tv_describe'");
    target.guider_tv_describe = finder.castView(view, R.id.guider_tv_describe, "field 'guider_tv_describe'");
    // The description also names onClick, because this view gets both a field and a click binding.
    view = finder.findRequiredView(source, R.id.guider_buied, "field 'guider_buied' and method 'onClick'");
    target.guider_buied = finder.castView(view, R.id.guider_buied, "field 'guider_buied'");
    // The listener goes on the view just found, before the variable is reused for the next lookup.
    // DebouncingOnClickListener drops clicks that come in quick succession, and each accepted
    // click is passed to target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guider_tv_enter, "field 'guider_tv_enter' and method 'onClick'");
    target.guider_tv_enter = finder.castView(view, R.id.guider_tv_enter, "field 'guider_tv_enter'");
    // The enter view gets its own debounced listener, which calls the same onClick as the buy
    // view, so the activity tells the two apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guider_ll_point, "field 'guider_ll_point'");
    target.guider_ll_point = finder.castView(view, R.id.guider_ll_point, "field 'guider_ll_point'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.guider_vp = null;
    target.guider_tv_describe = null;
    target.guider_buied = null;
    target.guider_tv_enter = null;
    target.guider_ll_point = null;
  }
}
