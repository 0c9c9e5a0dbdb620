/*
 * Connects InspectionActivity's layout to its fields and click handler. bind looks up each id in
 * source, casts the view into the matching field of target, and for tv_time, layout_befor,
 * iv_status_befor and layout_next attaches a listener that forwards the click to target.onClick.
 * unbind later sets the same fields back to null. bind must run before the activity touches any of
 * these fields.
 */
package com.quavovik.zhukeyunfu.ui.home.inspection;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class InspectionActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.home.inspection.InspectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from source, and the description
    // string names the field in that error message.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tv_project_name'");
    target.tv_project_name = finder.castView(view, R.id.tv_project_name, "field 'tv_project_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap on tv_time opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_befor, "field 'layout_befor' and method 'onClick'");
    target.layout_befor = finder.castView(view, R.id.layout_befor, "field 'layout_befor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status_befor, "field 'tv_status_befor'");
    target.tv_status_befor = finder.castView(view, R.id.tv_status_befor, "field 'tv_status_befor'");
    view = finder.findRequiredView(source, R.id.tv_status_new, "field 'tv_status_new'");
    target.tv_status_new = finder.castView(view, R.id.tv_status_new, "field 'tv_status_new'");
    view = finder.findRequiredView(source, R.id.tv_status_next, "field 'tv_status_next'");
    target.tv_status_next = finder.castView(view, R.id.tv_status_next, "field 'tv_status_next'");
    view = finder.findRequiredView(source, R.id.tv_time_befor, "field 'tv_time_befor'");
    target.tv_time_befor = finder.castView(view, R.id.tv_time_befor, "field 'tv_time_befor'");
    view = finder.findRequiredView(source, R.id.tv_time_new, "field 'tv_time_new'");
    target.tv_time_new = finder.castView(view, R.id.tv_time_new, "field 'tv_time_new'");
    view = finder.findRequiredView(source, R.id.tv_time_next, "field 'tv_time_next'");
    target.tv_time_next = finder.castView(view, R.id.tv_time_next, "field 'tv_time_next'");
    view = finder.findRequiredView(source, R.id.iv_status_befor, "field 'iv_status_befor' and method 'onClick'");
    target.iv_status_befor = finder.castView(view, R.id.iv_status_befor, "field 'iv_status_befor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_build_school, "field 'lv_build_school'");
    target.lv_build_school = finder.castView(view, R.id.lv_build_school, "field 'lv_build_school'");
    // layout_next has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind stay attached to
    // the views.
    target.mCommonTopBar = null;
    target.tv_project_name = null;
    target.tv_time = null;
    target.layout_befor = null;
    target.tv_status_befor = null;
    target.tv_status_new = null;
    target.tv_status_next = null;
    target.tv_time_befor = null;
    target.tv_time_new = null;
    target.tv_time_next = null;
    target.iv_status_befor = null;
    target.lv_build_school = null;
  }
}
