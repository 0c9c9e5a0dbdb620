/*
 * Connects a ClockSettingFenvetixActivity to its inflated layout. bind looks up eleven views by
 * resource id, casts each to its field's declared type and stores it on the target. unbind clears
 * those same eleven fields. The seven day rows also get a click listener that passes the clicked
 * view to the activity's single onClick, which tells the rows apart by view id. bind has to run
 * once the content view holds these ids, before any code reads the fields.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

/**
 * Binds the annotated views of ClockSettingFenvetixActivity by id and sends every day-row click to
 * target.onClick. findRequiredView fails at bind time if any id is missing from the layout.
 */
public class ClockSettingFenvetixActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.ClockSettingFenvetixActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The text passed with each id is used only to name the field or method in the error raised
     * when a view is missing or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
        view = finder.findRequiredView(source, R.id.ed_clock_tital, "field 'ed_clock_tital'");
        target.ed_clock_tital = finder.castView(view, R.id.ed_clock_tital, "field 'ed_clock_tital'");
        view = finder.findRequiredView(source, R.id.hours, "field 'loopView_hour'");
        target.loopView_hour = finder.castView(view, R.id.hours, "field 'loopView_hour'");
        view = finder.findRequiredView(source, R.id.mins, "field 'loopView_min'");
        target.loopView_min = finder.castView(view, R.id.mins, "field 'loopView_min'");
        view = finder.findRequiredView(source, R.id.ir_sunday, "field 'ir_sunday' and method 'onClick'");
        target.ir_sunday = finder.castView(view, R.id.ir_sunday, "field 'ir_sunday'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run again
        // after the first one, so a fast double tap flips a day flag once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // Every day row repeats the same lookup, cast and listener pattern and calls the same
        // target.onClick, so adding a row also needs a matching case there.
        view = finder.findRequiredView(source, R.id.ir_monday, "field 'ir_monday' and method 'onClick'");
        target.ir_monday = finder.castView(view, R.id.ir_monday, "field 'ir_monday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ir_tuesday, "field 'ir_tuesday' and method 'onClick'");
        target.ir_tuesday = finder.castView(view, R.id.ir_tuesday, "field 'ir_tuesday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ir_wednesday, "field 'ir_wednesday' and method 'onClick'");
        target.ir_wednesday = finder.castView(view, R.id.ir_wednesday, "field 'ir_wednesday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ir_thursday, "field 'ir_thursday' and method 'onClick'");
        target.ir_thursday = finder.castView(view, R.id.ir_thursday, "field 'ir_thursday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ir_friday, "field 'ir_friday' and method 'onClick'");
        target.ir_friday = finder.castView(view, R.id.ir_friday, "field 'ir_friday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ir_saturday, "field 'ir_saturday' and method 'onClick'");
        target.ir_saturday = finder.castView(view, R.id.ir_saturday, "field 'ir_saturday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
      }

  /**
   * Nulls exactly the fields set in bind; the click listeners attached in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.ed_clock_tital = null;
    target.loopView_hour = null;
    target.loopView_min = null;
    target.ir_sunday = null;
    target.ir_monday = null;
    target.ir_tuesday = null;
    target.ir_wednesday = null;
    target.ir_thursday = null;
    target.ir_friday = null;
    target.ir_saturday = null;
  }
}
