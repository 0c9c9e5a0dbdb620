/*
 * Wires CompanyFragment's views after inflation: bind looks up the RecyclerView and the
 * SmartRefreshLayout by id in the inflated layout and stores them in the fragment's fields, and it
 * fails if either view is absent.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CompanyFragment$$ViewBinder<T extends CompanyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_content, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Clears both fields so the fragment no longer holds its views; bind must run again before they
   * are used.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
