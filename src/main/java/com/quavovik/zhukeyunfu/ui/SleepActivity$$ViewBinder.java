/*
 * Wires the sleep screen's fields to views found by id in the source, and sends clicks on back,
 * share and the day, week and month tabs to the screen's one onClick method through debouncing
 * listeners. All eight ids are required, so the layout must contain them before bind runs. Only
 * five fields are set: the three tabs get listeners but no field, and unbind clears just those
 * five.
 */
package com.quavovik.zhukeyunfu.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class SleepActivity$$ViewBinder<T extends SleepActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smart_bracelet_topbar, "field 'commonTopBar'");
    target.commonTopBar = finder.castView(view, R.id.smart_bracelet_topbar, "field 'commonTopBar'");
    view = finder.findRequiredView(source, R.id.smart_bracelet_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.smart_bracelet_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.left_image, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.left_image, "field 'mBack'");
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
    // sleep_content is stored as a plain View with no cast, because the field's type is View.
    view = finder.findRequiredView(source, R.id.sleep_content, "field 'mRootView'");
    target.mRootView = view;
    // The tab views are not stored in fields; SleepActivity looks them up again with findViewById
    // to track which tab is selected.
    view = finder.findRequiredView(source, R.id.tv_day, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_week, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_month, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners stay attached to the views; only the fields are set to null.
   */
  @Override public void unbind(T target) {
    target.commonTopBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.mRootView = null;
  }
}
