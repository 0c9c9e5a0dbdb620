/*
 * Binds the refresh layout and the record list of RechargeRecordActivity's layout into its fields
 * by id when ButterKnife.bind runs, and clears them in unbind.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeRecordActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.home.RechargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the field, if the id is missing from the layout; castView converts the view
    // to the field's type.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_recharge_record, "field 'lv_recharge_record'");
    target.lv_recharge_record = (ListView) finder.castView(view, R.id.lv_recharge_record, "field 'lv_recharge_record'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls both fields so the activity no longer refers to its views.
    target.refreshLayout = null;
    target.lv_recharge_record = null;
  }
}
