/*
 * Binds the required top-bar view into the activity's mCommonTopBar field, failing with the given
 * field description if it is absent, and sets the field back to null on unbind.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class KaoqinActivity$$ViewBinder<T extends KaoqinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTopBar = null;
  }
}
