/*
 * Wires CompanyFragment2's views after inflation: bind looks up the ExpandableListView and the
 * RecyclerView by id in the inflated layout and assigns them to the fragment's fields, and it
 * fails if either view is missing.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class CompanyFragment2$$ViewBinder<T extends CompanyFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_expandablelistview, "field 'company_expandablelistview'");
    target.company_expandablelistview = finder.castView(view, R.id.company_expandablelistview, "field 'company_expandablelistview'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_content, "field 'recyclerView'");
  }

  /**
   * Nulls both fields, so any use of them after unbinding and before the next bind sees null.
   */
  @Override
  public void unbind(T target) {
    target.company_expandablelistview = null;
    target.recyclerView = null;
  }
}
