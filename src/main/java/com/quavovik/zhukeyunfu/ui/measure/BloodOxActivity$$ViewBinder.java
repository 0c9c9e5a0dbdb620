/*
 * Routes taps on the back image and the share button to the activity's onClick when the binder
 * library binds the activity. Both listeners debounce, so a rapid second tap is dropped before it
 * reaches the activity.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class BloodOxActivity$$ViewBinder<T extends BloodOxActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, using the given description in its
    // error.
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * bind assigns no fields of the target, so there is nothing to clear here.
   */
  @Override
  public void unbind(T target) {
  }
}
