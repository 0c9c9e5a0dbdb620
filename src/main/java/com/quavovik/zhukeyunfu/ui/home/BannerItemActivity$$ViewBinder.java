/*
 * Binds BannerItemActivity's views for ButterKnife: bind finds the top bar and the web view by id
 * in source, throwing with the quoted field name if either is missing, casts each to its field's
 * type and stores it, and unbind sets both fields back to null.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class BannerItemActivity$$ViewBinder<T extends BannerItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.induction_webview, "field 'induction_webview'");
    target.induction_webview = finder.castView(view, R.id.induction_webview, "field 'induction_webview'");
  }

  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.induction_webview = null;
  }
}
