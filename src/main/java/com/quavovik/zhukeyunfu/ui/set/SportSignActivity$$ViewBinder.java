/*
 * Binds the single top bar view to mCommonTopBar when SportSignActivity calls ButterKnife.bind,
 * throwing if the layout lacks that id; unbind nulls the field.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class SportSignActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.set.SportSignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
  }

  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
  }
}
