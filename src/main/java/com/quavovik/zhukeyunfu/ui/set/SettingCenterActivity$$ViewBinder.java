/*
 * Binds the settings screen's views to its fields and clears them again on unbind. bind looks up
 * each view by resource id and casts it into the matching field on the target. For the password,
 * phone and logout views it attaches a listener that forwards to target.onClick, so all three
 * share one switch keyed on view id.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class SettingCenterActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.set.SettingCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is missing from the
    // layout, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = finder.castView(view, R.id.common_top_bar, "field 'commonTopBar'");
    view = finder.findRequiredView(source, R.id.change_password, "field 'change_password' and method 'onClick'");
    target.change_password = finder.castView(view, R.id.change_password, "field 'change_password'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_phone, "field 'change_phone' and method 'onClick'");
    target.change_phone = finder.castView(view, R.id.change_phone, "field 'change_phone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_logoout, "field 'tv_logoout' and method 'onClick'");
    target.tv_logoout = finder.castView(view, R.id.tv_logoout, "field 'tv_logoout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled here; the click listeners attached in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.commonTopBar = null;
    target.change_password = null;
    target.change_phone = null;
    target.tv_logoout = null;
  }
}
