/*
 * Connects CheckUpdateActivity's annotated fields to views in its layout, and undoes that. bind
 * looks up each id in source through the Finder, casts the view to the field's type and assigns
 * it, and also routes the update button's clicks to the activity's onClick. unbind sets every
 * field that bind filled back to null.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class CheckUpdateActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.set.CheckUpdateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the given description when the id is absent, so every one of
   * these views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'");
    target.tv_version_name = finder.castView(view, R.id.tv_version_name, "field 'tv_version_name'");
    view = finder.findRequiredView(source, R.id.tv_current_version, "field 'mTv_current_version'");
    target.mTv_current_version = finder.castView(view, R.id.tv_current_version, "field 'mTv_current_version'");
    view = finder.findRequiredView(source, R.id.tv_latest_version, "field 'mTv_latest_version'");
    target.mTv_latest_version = finder.castView(view, R.id.tv_latest_version, "field 'mTv_latest_version'");
    view = finder.findRequiredView(source, R.id.tv_version_state, "field 'tv_version_state'");
    target.tv_version_state = finder.castView(view, R.id.tv_version_state, "field 'tv_version_state'");
    view = finder.findRequiredView(source, R.id.rl_latest_version, "field 'rl_latest_version'");
    target.rl_latest_version = finder.castView(view, R.id.rl_latest_version, "field 'rl_latest_version'");
    // This single lookup both fills mtv_update and attaches the click handler, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.bt_update, "field 'mtv_update' and method 'onClick'");
    target.mtv_update = finder.castView(view, R.id.bt_update, "field 'mtv_update'");
    // The debouncing listener drops rapid repeat taps before forwarding the click to the
    // activity's onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_update_warn, "field 'tv_update_warn'");
    target.tv_update_warn = finder.castView(view, R.id.tv_update_warn, "field 'tv_update_warn'");
    // view2 is a plain View field, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.pb_update, "field 'pb_update'");
    target.pb_update = finder.castView(view, R.id.pb_update, "field 'pb_update'");
  }

  /**
   * Clearing the references lets the destroyed activity drop the views it held.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.tv_version_name = null;
    target.mTv_current_version = null;
    target.mTv_latest_version = null;
    target.tv_version_state = null;
    target.rl_latest_version = null;
    target.mtv_update = null;
    target.tv_update_warn = null;
    target.view2 = null;
    target.pb_update = null;
  }
}
