/*
 * Binds the activity's two view fields by resource id and clears them again: bind looks up each
 * required view in the source and casts it to the field's type, and unbind sets both fields back
 * to null.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.pickerview.targetView.TargetView;
import com.het.comres.widget.CommonTopBar;

public class PersonalTargetActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.user.PersonalTargetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used, not an optional lookup, so a layout lacking either id fails here
    // with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.loopview, "field 'loopview'");
    target.loopview = (TargetView) finder.castView(view, R.id.loopview, "field 'loopview'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTopBar = null;
    target.loopview = null;
  }
}
