/*
 * Connects RecordFragment's annotated view fields to the inflated layout and routes clicks on
 * three of those views to its onClick method. bind looks up each id on the source, checks the
 * view's type and stores it on the target. unbind clears the same twelve fields. RecordFragment
 * calls ButterKnife.bind in onViewCreated and ButterKnife.unbind in onDestroy, and these two calls
 * lead here.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.SemicircleView;

public class RecordFragment$$ViewBinder<T extends RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field uses findRequiredView and then castView, so a missing id or a view of the wrong
    // class fails at bind time. The quoted description names the field in that failure message.
    target.ll_point = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.ll_point, "field 'll_point'"), R.id.ll_point, "field 'll_point'");
    target.tv_distance = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'"), R.id.tv_distance, "field 'tv_distance'");
    target.tv_time = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
    target.tv_speed = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_speed, "field 'tv_speed'"), R.id.tv_speed, "field 'tv_speed'");
    target.rl_pause = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.rl_pause, "field 'rl_pause'"), R.id.rl_pause, "field 'rl_pause'");
    target.tv_pause = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_pause, "field 'tv_pause'"), R.id.tv_pause, "field 'tv_pause'");
    target.scv_pause_btn_pregress = (SemicircleView) finder.castView((View)finder.findRequiredView(source, R.id.scv_pause_btn_pregress, "field 'scv_pause_btn_pregress'"), R.id.scv_pause_btn_pregress, "field 'scv_pause_btn_pregress'");
    // The looked-up view is kept in a local variable so that the same instance is stored in the
    // field and also gets the click listener.
    view = (View)finder.findRequiredView(source, R.id.tv_map_display, "field 'tv_map_display' and method 'onClick'");
    target.tv_map_display = (TextView) finder.castView(view, R.id.tv_map_display, "field 'tv_map_display'");
    // The debouncing listener drops rapid repeat clicks. Each of the three listeners calls the
    // same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onClick'");
    target.tv_complete = (TextView) finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.tv_continue, "field 'tv_continue' and method 'onClick'");
    target.tv_continue = (TextView) finder.castView(view, R.id.tv_continue, "field 'tv_continue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_unit = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_unit, "field 'tv_unit'"), R.id.tv_unit, "field 'tv_unit'");
    target.tv_record_gps = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_record_gps, "field 'tv_record_gps'"), R.id.tv_record_gps, "field 'tv_record_gps'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field stops the fragment from holding views after unbind. The click
    // listeners set in bind are not removed here.
    target.ll_point = null;
    target.tv_distance = null;
    target.tv_time = null;
    target.tv_speed = null;
    target.rl_pause = null;
    target.tv_pause = null;
    target.scv_pause_btn_pregress = null;
    target.tv_map_display = null;
    target.tv_complete = null;
    target.tv_continue = null;
    target.tv_unit = null;
    target.tv_record_gps = null;
  }
}
