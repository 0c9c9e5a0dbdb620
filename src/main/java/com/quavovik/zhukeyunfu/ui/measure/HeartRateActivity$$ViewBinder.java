/*
 * Connects the left_image and smart_bracelet_share views of a HeartRateActivity to its onClick
 * method when ButterKnife.bind runs. findRequiredView fails with the given description if either
 * view is missing. DebouncingOnClickListener ignores rapid repeated clicks before forwarding each
 * click to target.onClick.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class HeartRateActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.measure.HeartRateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing to release, because bind stores no view fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
