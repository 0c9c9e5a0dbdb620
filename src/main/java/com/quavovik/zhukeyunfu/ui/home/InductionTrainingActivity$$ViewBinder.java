/*
 * Binds the top bar and WebView fields of InductionTrainingActivity to their view ids through
 * ButterKnife, and clears both fields on unbind.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class InductionTrainingActivity$$ViewBinder<T extends InductionTrainingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups use findRequiredView, so the bound layout has to contain each id.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.induction_webview, "field 'induction_webview'");
    target.induction_webview = finder.castView(view, R.id.induction_webview, "field 'induction_webview'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the target's references to its views.
    target.mCommonTopBar = null;
    target.induction_webview = null;
  }
}
