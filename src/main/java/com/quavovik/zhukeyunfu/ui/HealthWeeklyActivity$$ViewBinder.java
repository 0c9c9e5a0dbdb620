/*
 * Connects the health weekly screen's view fields to views found by id in the source, and sends
 * clicks on the back and share icons to the screen's single onClick method through debouncing
 * listeners. Each lookup is required and fails when the id is absent, so bind must run after the
 * layout is set. unbind clears the same six fields, so the screen holds no views afterwards.
 */
package com.quavovik.zhukeyunfu.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class HealthWeeklyActivity$$ViewBinder<T extends HealthWeeklyActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only labels the error raised when the id cannot be found or cast; it
    // does not change which view is bound.
    view = finder.findRequiredView(source, R.id.smart_bracelet_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.smart_bracelet_topbar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.smart_bracelet_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.smart_bracelet_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.left_image, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.left_image, "field 'mBack'");
    // Back and share use one handler, and onClick tells them apart by view id, so any clickable
    // view added here also needs a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.smart_bracelet_share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_health_weekly_bg, "field 'healthWeeklyBg'");
    target.healthWeeklyBg = finder.castView(view, R.id.rl_health_weekly_bg, "field 'healthWeeklyBg'");
    view = finder.findRequiredView(source, R.id.lv_health_weekly, "field 'lv_health_weekly'");
    target.lv_health_weekly = finder.castView(view, R.id.lv_health_weekly, "field 'lv_health_weekly'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.healthWeeklyBg = null;
    target.lv_health_weekly = null;
  }
}
