/*
 * Wires the back image and the share control of the blood pressure screen to the target's onClick,
 * each through a debouncing listener, using finder to look up views that must be present in
 * source.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class BloodPressureActivity$$ViewBinder<T extends BloodPressureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
   * Empty because bind stores no view references on the target, so there is nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
