/*
 * Binds the run-start screen's top bar and countdown text view into the activity's fields, and
 * sets both back to null on unbind.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class RunStartActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.run.RunStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes binding fail with an error naming the field.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'tv_countdown'");
    target.tv_countdown = finder.castView(view, R.id.tv_countdown, "field 'tv_countdown'");
  }

  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.tv_countdown = null;
  }
}
