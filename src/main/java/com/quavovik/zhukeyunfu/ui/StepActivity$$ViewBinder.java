/*
 * Connects StepActivity's layout to its fields and its click handler. bind looks up each required
 * view by id, casts it to the field's type and assigns it. It also gives the back, share and three
 * tab views a listener that forwards to target.onClick. unbind clears the five fields afterwards,
 * while the click listeners stay attached to the views.
 */
package com.quavovik.zhukeyunfu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class StepActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.StepActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error message.
    view = (View) finder.findRequiredView(source, R.id.smart_bracelet_topbar, "field 'commonTopBar'");
    target.commonTopBar = (RelativeLayout) finder.castView(view, R.id.smart_bracelet_topbar, "field 'commonTopBar'");
    view = (View) finder.findRequiredView(source, R.id.smart_bracelet_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.smart_bracelet_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.left_image, "field 'mBack' and method 'onClick'");
    target.mBack = (ImageView) finder.castView(view, R.id.left_image, "field 'mBack'");
    // DebouncingOnClickListener drops clicks that arrive too soon after an earlier one, so a rapid
    // double tap is handled as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.smart_bracelet_share, "field 'mShare' and method 'onClick'");
    target.mShare = (ImageView) finder.castView(view, R.id.smart_bracelet_share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.step_content, "field 'mRootView'");
    target.mRootView = view;
    // The three period tabs get only a click listener; StepActivity reaches them through its own
    // findViewById array rather than through bound fields.
    view = (View) finder.findRequiredView(source, R.id.tv_day, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_week, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_month, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the views still hold listeners that reference target.
   */
  @Override public void unbind(T target) {
    target.commonTopBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.mRootView = null;
  }
}
