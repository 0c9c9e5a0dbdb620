/*
 * Connects InspectionPlanActivity's annotated fields and its click handler to views in the
 * inflated layout. bind looks up each required view through the Finder, casts it and stores it in
 * the target's field, and attaches debounced listeners that forward to target.onClick. unbind
 * clears the four fields again.
 */
package com.quavovik.zhukeyunfu.ui.home.inspection;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class InspectionPlanActivity$$ViewBinder<T extends InspectionPlanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here rather than leaving
   * a null field; the quoted text only labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tv_project_name'");
    target.tv_project_name = finder.castView(view, R.id.tv_project_name, "field 'tv_project_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // tv_time is both a bound field and a click source, so this view gets a listener; the two
    // time-shift layouts below are only click sources and set no field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_build_school, "field 'lv_build_school'");
    target.lv_build_school = finder.castView(view, R.id.lv_build_school, "field 'lv_build_school'");
    view = finder.findRequiredView(source, R.id.layout_time_befor, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_time_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.tv_project_name = null;
    target.tv_time = null;
    target.lv_build_school = null;
  }
}
