/*
 * Binds the five views that PurchaseHistoryActivity's fields need, by id, when ButterKnife.bind
 * runs on that activity, and clears them in unbind.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PurchaseHistoryActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.home.PurchaseHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is not in the layout; castView then
    // converts the view to the field's type. Each pair of lines below repeats this for one field.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'common_top_bar'");
    target.common_top_bar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'common_top_bar'");
    view = finder.findRequiredView(source, R.id.llayout_purchase_top, "field 'llayout_purchase_top'");
    target.llayout_purchase_top = (LinearLayout) finder.castView(view, R.id.llayout_purchase_top, "field 'llayout_purchase_top'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_purchase_history, "field 'lv_purchase_history'");
    target.lv_purchase_history = (ListView) finder.castView(view, R.id.lv_purchase_history, "field 'lv_purchase_history'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = (TextView) finder.castView(view, R.id.tv_money, "field 'tv_money'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every bound field so the activity no longer refers to the views after unbinding.
    target.common_top_bar = null;
    target.llayout_purchase_top = null;
    target.refreshLayout = null;
    target.lv_purchase_history = null;
    target.tv_money = null;
  }
}
