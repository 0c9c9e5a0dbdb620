/*
 * Connects the views of InformationActivity's layout to its fields and sends clicks on the height
 * and weight rows to its onClick; unbind clears the same fields again. bind looks up each id in
 * source with findRequiredView and fails with the given description string if the id is missing.
 * castView then converts each view to the declared type of its field, so every field is set before
 * the activity's own code runs.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class InformationActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.user.InformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in declaration order: sixteen typed fields, then the untyped divider, then the two click
   * listeners. source is where the Finder searches for the ids, and target is the activity whose
   * fields are filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'common_top_bar'");
    target.common_top_bar = finder.castView(view, R.id.common_top_bar, "field 'common_top_bar'");
    view = finder.findRequiredView(source, R.id.llayout_purchase_top, "field 'llayout_purchase_top'");
    target.llayout_purchase_top = finder.castView(view, R.id.llayout_purchase_top, "field 'llayout_purchase_top'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.tv_type_work, "field 'tv_type_work'");
    target.tv_type_work = finder.castView(view, R.id.tv_type_work, "field 'tv_type_work'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.et_qq, "field 'et_qq'");
    target.et_qq = finder.castView(view, R.id.et_qq, "field 'et_qq'");
    view = finder.findRequiredView(source, R.id.et_wechat, "field 'et_wechat'");
    target.et_wechat = finder.castView(view, R.id.et_wechat, "field 'et_wechat'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.layout_add_family, "field 'layout_add_family'");
    target.layout_add_family = finder.castView(view, R.id.layout_add_family, "field 'layout_add_family'");
    view = finder.findRequiredView(source, R.id.lv_my_family, "field 'lv_my_family'");
    target.lv_my_family = finder.castView(view, R.id.lv_my_family, "field 'lv_my_family'");
    // view_line is declared as a plain View, so no cast is needed and the found view is stored
    // directly.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    // The height and weight rows are only looked up to attach listeners; they are never kept in a
    // field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.layout_height, "method 'onClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap opens the picker dialog
    // once; doClick hands the clicked view to target.onClick, which switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_weight, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the seventeen fields set in bind, so the activity drops its view references; the
   * click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.common_top_bar = null;
    target.llayout_purchase_top = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_age = null;
    target.tv_position = null;
    target.tv_type_work = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_phone = null;
    target.et_email = null;
    target.et_qq = null;
    target.et_wechat = null;
    target.et_address = null;
    target.layout_add_family = null;
    target.lv_my_family = null;
    target.view_line = null;
  }
}
