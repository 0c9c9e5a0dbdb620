/*
 * Wires the views of HealthFragment's inflated layout into its fields and click handlers through
 * ButterKnife's ViewBinder interface. bind works through a fixed list of resource ids. It looks
 * each one up in the source with findRequiredView, casts it to the field's type with castView and
 * stores it on the target. Seven card layouts also get a debounced click listener and a long-click
 * listener, and one more id gets only a click listener. Every handler forwards to the fragment's
 * onClick or onLongClick, which switch on the view id. unbind nulls the same fields so the
 * fragment stops holding the view tree once its view is torn down.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.StepProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.het.comres.widget.CommonTopBar;

public class HealthFragment$$ViewBinder<T extends HealthFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once each time the fragment's view is created, from ButterKnife.bind in onViewCreated.
   * The source must contain every id below. findRequiredView raises an error naming the quoted
   * field at the first id it cannot find, and the fields assigned before that point stay assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Only the cast result is kept on the fragment, so the
    // local matters only between a lookup and the listener calls that follow it.
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.ptrs, "field 'ptrs'");
    target.ptrs = finder.castView(view, R.id.ptrs, "field 'ptrs'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_image, "field 'mPullToRefreshImage'");
    target.mPullToRefreshImage = finder.castView(view, R.id.pull_to_refresh_image, "field 'mPullToRefreshImage'");
    view = finder.findRequiredView(source, R.id.fl_r, "field 'fl_r'");
    target.fl_r = finder.castView(view, R.id.fl_r, "field 'fl_r'");
    view = finder.findRequiredView(source, R.id.tv_measure, "field 'tv_measure'");
    target.tv_measure = finder.castView(view, R.id.tv_measure, "field 'tv_measure'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tv_step'");
    target.tv_step = finder.castView(view, R.id.tv_step, "field 'tv_step'");
    view = finder.findRequiredView(source, R.id.tv_calory, "field 'tv_calory'");
    target.tv_calory = finder.castView(view, R.id.tv_calory, "field 'tv_calory'");
    view = finder.findRequiredView(source, R.id.tv_calory_unit, "field 'tv_calory_unit'");
    target.tv_calory_unit = finder.castView(view, R.id.tv_calory_unit, "field 'tv_calory_unit'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_distance_unit, "field 'tv_distance_unit'");
    target.tv_distance_unit = finder.castView(view, R.id.tv_distance_unit, "field 'tv_distance_unit'");
    view = finder.findRequiredView(source, R.id.health_tv_hour, "field 'health_tv_hour'");
    target.health_tv_hour = finder.castView(view, R.id.health_tv_hour, "field 'health_tv_hour'");
    view = finder.findRequiredView(source, R.id.health_tv_minute, "field 'health_tv_minute'");
    target.health_tv_minute = finder.castView(view, R.id.health_tv_minute, "field 'health_tv_minute'");
    view = finder.findRequiredView(source, R.id.health_tv_heart_rate, "field 'health_tv_heart_rate'");
    target.health_tv_heart_rate = finder.castView(view, R.id.health_tv_heart_rate, "field 'health_tv_heart_rate'");
    view = finder.findRequiredView(source, R.id.health_tv_blood_pressure, "field 'health_tv_blood_pressure'");
    target.health_tv_blood_pressure = finder.castView(view, R.id.health_tv_blood_pressure, "field 'health_tv_blood_pressure'");
    view = finder.findRequiredView(source, R.id.health_tv_blood_oxygen, "field 'health_tv_blood_oxygen'");
    target.health_tv_blood_oxygen = finder.castView(view, R.id.health_tv_blood_oxygen, "field 'health_tv_blood_oxygen'");
    view = finder.findRequiredView(source, R.id.health_tv_tired, "field 'health_tv_tired'");
    target.health_tv_tired = finder.castView(view, R.id.health_tv_tired, "field 'health_tv_tired'");
    view = finder.findRequiredView(source, R.id.step_progress, "field 'step_progress'");
    target.step_progress = finder.castView(view, R.id.step_progress, "field 'step_progress'");
    // The description names the field and both handler methods because this one view serves all
    // three. The same lookup, cast, click and long-click sequence repeats for each card layout
    // down to layout_health_weekly.
    view = finder.findRequiredView(source, R.id.layout_step, "field 'layout_step', method 'onClick', and method 'onLongClick'");
    target.layout_step = finder.castView(view, R.id.layout_step, "field 'layout_step'");
    // DebouncingOnClickListener passes only one click of a rapid burst on to doClick, so a quick
    // double tap starts one detail activity instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fragment's result is returned as is. HealthFragment.onLongClick always returns true,
    // which marks the long press as consumed so no ordinary click is delivered for it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sleep, "field 'layout_sleep', method 'onClick', and method 'onLongClick'");
    target.layout_sleep = finder.castView(view, R.id.layout_sleep, "field 'layout_sleep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_heart_rate, "field 'layout_heart_rate', method 'onClick', and method 'onLongClick'");
    target.layout_heart_rate = finder.castView(view, R.id.layout_heart_rate, "field 'layout_heart_rate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_blood_pressure, "field 'layout_blood_pressure', method 'onClick', and method 'onLongClick'");
    target.layout_blood_pressure = finder.castView(view, R.id.layout_blood_pressure, "field 'layout_blood_pressure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_blood_oxygen, "field 'layout_blood_oxygen', method 'onClick', and method 'onLongClick'");
    target.layout_blood_oxygen = finder.castView(view, R.id.layout_blood_oxygen, "field 'layout_blood_oxygen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tired, "field 'layout_tired', method 'onClick', and method 'onLongClick'");
    target.layout_tired = finder.castView(view, R.id.layout_tired, "field 'layout_tired'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_health_weekly, "field 'layout_health_weekly', method 'onClick', and method 'onLongClick'");
    target.layout_health_weekly = finder.castView(view, R.id.layout_health_weekly, "field 'layout_health_weekly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_blood_oxygen, "field 'iv_blood_oxygen'");
    target.iv_blood_oxygen = finder.castView(view, R.id.iv_blood_oxygen, "field 'iv_blood_oxygen'");
    view = finder.findRequiredView(source, R.id.iv_blood_pressure, "field 'iv_blood_pressure'");
    target.iv_blood_pressure = finder.castView(view, R.id.iv_blood_pressure, "field 'iv_blood_pressure'");
    // R.id.view is stored as a plain View with no cast, matching the field's declared type.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    // left_click gets a click listener but no field. The fragment's onClick has no case for this
    // id, so the click reaches it and ends there.
    view = finder.findRequiredView(source, R.id.left_click, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroy. It clears all 27 fields
   * assigned in bind but leaves the listeners attached to the views. No left_click field is
   * cleared because none was bound.
   */
  @Override
  public void unbind(T target) {
    target.mCommonTopBar = null;
    // Nulling ptrs is what lets GetDataTask.onPostExecute see that the view has been torn down and
    // stop before touching any other field.
    target.ptrs = null;
    target.mPullToRefreshImage = null;
    target.fl_r = null;
    target.tv_measure = null;
    target.tv_step = null;
    target.tv_calory = null;
    target.tv_calory_unit = null;
    target.tv_distance = null;
    target.tv_distance_unit = null;
    target.health_tv_hour = null;
    target.health_tv_minute = null;
    target.health_tv_heart_rate = null;
    target.health_tv_blood_pressure = null;
    target.health_tv_blood_oxygen = null;
    target.health_tv_tired = null;
    target.step_progress = null;
    target.layout_step = null;
    target.layout_sleep = null;
    target.layout_heart_rate = null;
    target.layout_blood_pressure = null;
    target.layout_blood_oxygen = null;
    target.layout_tired = null;
    target.layout_health_weekly = null;
    target.iv_blood_oxygen = null;
    target.iv_blood_pressure = null;
    target.view = null;
  }
}
