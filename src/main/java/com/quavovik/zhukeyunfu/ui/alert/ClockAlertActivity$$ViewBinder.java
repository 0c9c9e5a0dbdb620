/*
 * Binds ClockAlertActivity's top bar, alarm list and empty-list hint into its fields, and forwards
 * clicks on the add icon to target.onClick through a debouncing listener. The add icon is looked
 * up only to receive that listener and is not stored. unbind nulls the three fields.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class ClockAlertActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.ClockAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing and castView throws on a wrong view type; both
    // name the quoted field in the message.
    view = (View) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = (View) finder.findRequiredView(source, R.id.lv_clock, "field 'lv_clock'");
    target.lv_clock = (ListView) finder.castView(view, R.id.lv_clock, "field 'lv_clock'");
    view = (View) finder.findRequiredView(source, R.id.tv_add_clock, "field 'tv_add_clock'");
    target.tv_add_clock = (TextView) finder.castView(view, R.id.tv_add_clock, "field 'tv_add_clock'");
    view = (View) finder.findRequiredView(source, R.id.iv_add_clock, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.lv_clock = null;
    target.tv_add_clock = null;
  }
}
