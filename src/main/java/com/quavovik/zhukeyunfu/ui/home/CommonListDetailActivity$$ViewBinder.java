/*
 * Binds a CommonListDetailActivity's top bar and WebView to its fields by view id, and sets both
 * fields to null on unbind.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class CommonListDetailActivity$$ViewBinder<T extends CommonListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.listdetail_common_webview, "field 'listdetail_common_webview'");
    // The explicit <WebView> type argument fixes castView's return type for this assignment; a
    // view of another type under this id fails here with the field name in the message.
    target.listdetail_common_webview = finder.<WebView>castView(view, R.id.listdetail_common_webview, "field 'listdetail_common_webview'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTopBar = null;
    target.listdetail_common_webview = null;
  }
}
