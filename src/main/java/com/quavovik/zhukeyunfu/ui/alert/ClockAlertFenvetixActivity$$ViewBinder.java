/*
 * Fills ClockAlertFenvetixActivity's top bar, list, empty hint and add-icon fields from the
 * inflated layout using findRequiredView and castView. It sends add-icon clicks through a
 * debouncing listener to target.onClick. A missing id or a wrong view type throws, with the quoted
 * text naming the field.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

/**
 * Binds ClockAlertFenvetixActivity views, including the add button as a field so it can be hidden.
 */
public class ClockAlertFenvetixActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.ClockAlertFenvetixActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = (View) finder.findRequiredView(source, R.id.lv_clock, "field 'lv_clock'");
    target.lv_clock = (ListView) finder.castView(view, R.id.lv_clock, "field 'lv_clock'");
    view = (View) finder.findRequiredView(source, R.id.tv_add_clock, "field 'tv_add_clock'");
    target.tv_add_clock = (TextView) finder.castView(view, R.id.tv_add_clock, "field 'tv_add_clock'");
    // This single lookup serves both the iv_add_clock field and the click listener, so the same
    // view object receives both.
    view = (View) finder.findRequiredView(source, R.id.iv_add_clock, "field 'iv_add_clock' and method 'onClick'");
    target.iv_add_clock = (ImageView) finder.castView(view, R.id.iv_add_clock, "field 'iv_add_clock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the four fields; the add icon keeps its listener, which still references target.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.lv_clock = null;
    target.tv_add_clock = null;
    target.iv_add_clock = null;
  }
}
