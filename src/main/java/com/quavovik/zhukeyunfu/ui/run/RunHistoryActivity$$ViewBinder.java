/*
 * Binds the run-history screen's top bar, swipe list and progress bar from a layout source into
 * the activity's fields, and clears the fields again on unbind.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class RunHistoryActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.run.RunHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, so all three
    // of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.swipemenulistview, "field 'swipemenulistview'");
    target.swipemenulistview = finder.castView(view, R.id.swipemenulistview, "field 'swipemenulistview'");
    view = finder.findRequiredView(source, R.id.progress_bar_history, "field 'progress_bar_history'");
    target.progress_bar_history = finder.castView(view, R.id.progress_bar_history, "field 'progress_bar_history'");
  }

  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.swipemenulistview = null;
    target.progress_bar_history = null;
  }
}
