/*
 * Binds a CommonActivity's top bar and refresh layout to its fields by view id, and sets both
 * fields back to null on unbind.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonActivity$$ViewBinder<T extends CommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and quotes the field name when the layout lacks this id, so a missing
    // view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTopBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
