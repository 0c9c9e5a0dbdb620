/*
 * Binds PersonalFragment's tv_scan field to the view with id tv_scan when bind runs, and sets it
 * back to null in unbind.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class PersonalFragment$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.fragment.contacts.PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming tv_scan when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tv_scan'");
    target.tv_scan = (TextView) finder.castView(view, R.id.tv_scan, "field 'tv_scan'");
  }

  @Override
  public void unbind(T target) {
    target.tv_scan = null;
  }
}
