/*
 * Connects MeasureActivity's annotated view fields and its single onClick handler to the inflated
 * layout through ButterKnife's ViewBinder interface. bind looks up each view by resource id in the
 * given source, casts it to the field's type and stores it on the target. Seven views get a
 * debouncing click listener that forwards to target.onClick, and the one-key-measure text view is
 * both stored and clickable. unbind nulls the eight stored fields and leaves the listeners on the
 * views.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.OneKeyView;
import com.het.comres.widget.CommonTopBar;

public class MeasureActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.measure.MeasureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, so a layout missing any of these ids
   * breaks binding. The description string names the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mCommonTopBar = finder.castView((CommonTopBar) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'"), R.id.common_top_bar, "field 'mCommonTopBar'");
    // One local is reused for every clickable view. Each listener captures only the final target,
    // so reassigning view later has no effect on listeners already set.
    View view;
    view = finder.findRequiredView(source, R.id.tv_one_key_measure, "field 'tv_one_key_measure' and method 'onClick'");
    target.tv_one_key_measure = finder.castView(view, R.id.tv_one_key_measure, "field 'tv_one_key_measure'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap on the measure button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.one_key_view = finder.castView((OneKeyView) finder.findRequiredView(source, R.id.one_key_view, "field 'one_key_view'"), R.id.one_key_view, "field 'one_key_view'");
    target.tv_measure_time = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_measure_time, "field 'tv_measure_time'"), R.id.tv_measure_time, "field 'tv_measure_time'");
    target.tv_heart_rate = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tv_heart_rate'"), R.id.tv_heart_rate, "field 'tv_heart_rate'");
    target.tv_blood_pressure = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_blood_pressure, "field 'tv_blood_pressure'"), R.id.tv_blood_pressure, "field 'tv_blood_pressure'");
    target.tv_blood_oxygen = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_blood_oxygen, "field 'tv_blood_oxygen'"), R.id.tv_blood_oxygen, "field 'tv_blood_oxygen'");
    target.tv_tired = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_tired, "field 'tv_tired'"), R.id.tv_tired, "field 'tv_tired'");
    // From here on, views are looked up only to attach a listener. No field keeps them, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_heart_rate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_blood_pressure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_blood_oxygen, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tired, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_img_two, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the eight fields bind assigned, so activity code that checks a view for null,
   * such as the task's tv_heart_rate guard, sees it as unbound.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.tv_one_key_measure = null;
    target.one_key_view = null;
    target.tv_measure_time = null;
    target.tv_heart_rate = null;
    target.tv_blood_pressure = null;
    target.tv_blood_oxygen = null;
    target.tv_tired = null;
  }
}
