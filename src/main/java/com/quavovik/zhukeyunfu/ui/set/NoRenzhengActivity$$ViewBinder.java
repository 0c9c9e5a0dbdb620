/*
 * ButterKnife binder for NoRenzhengActivity. bind finds the required view with id common_top_bar
 * in source and casts it into target.mCommonTopBar, and fails if that view is absent.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class NoRenzhengActivity$$ViewBinder<T extends NoRenzhengActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
  }

  /**
   * Clears the reference so the activity no longer holds the top bar after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
  }
}
