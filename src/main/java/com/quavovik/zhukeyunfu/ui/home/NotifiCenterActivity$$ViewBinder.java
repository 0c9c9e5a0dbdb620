/*
 * Fills the activity's mCommonTopBar field with the common_top_bar view when bind runs, and sets
 * it back to null in unbind so the activity stops holding that view.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class NotifiCenterActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.home.NotifiCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    // findRequiredView fails when the layout has no view with this id, instead of leaving the
    // field null.
    target.mCommonTopBar = (CommonTopBar) finder.castView((View) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'"), R.id.common_top_bar, "field 'mCommonTopBar'");



  }

  @Override
  public void unbind(T target) {


    target.mCommonTopBar = null;

  }
}
