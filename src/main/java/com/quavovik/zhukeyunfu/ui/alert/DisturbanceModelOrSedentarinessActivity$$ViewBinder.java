/*
 * Wires the views of the do-not-disturb or sedentary-reminder screen into its activity. bind()
 * looks up each view by id in the given source, casts it and stores it in the matching field on
 * the target. The switch row and the start and end rows also get click listeners that forward to
 * the target's onClick. unbind() clears the same twelve fields, so the activity no longer holds
 * references to the views after unbinding.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.pickerview.LoopView;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.het.comres.widget.CommonTopBar;

public class DisturbanceModelOrSedentarinessActivity$$ViewBinder<T extends DisturbanceModelOrSedentarinessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is missing from the
   * layout. That means a renamed or removed id shows up as an error at bind time, not as a later
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    // The local view is reused for every lookup. Each click listener must therefore be attached
    // right after its own lookup, before view is overwritten by the next one.
    view = finder.findRequiredView(source, R.id.ir_noti_on, "field 'ir_noti_on' and method 'onClick'");
    target.ir_noti_on = finder.castView(view, R.id.ir_noti_on, "field 'ir_noti_on'");
    // DebouncingOnClickListener drops clicks that arrive too close together, so a fast double tap
    // on the switch does not toggle it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_Start'");
    target.tv_Start = finder.castView(view, R.id.tv_start, "field 'tv_Start'");
    view = finder.findRequiredView(source, R.id.tv_time_start, "field 'tv_Time_Start'");
    target.tv_Time_Start = finder.castView(view, R.id.tv_time_start, "field 'tv_Time_Start'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_End'");
    target.tv_End = finder.castView(view, R.id.tv_end, "field 'tv_End'");
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'tv_Time_End'");
    target.tv_Time_End = finder.castView(view, R.id.tv_time_end, "field 'tv_Time_End'");
    view = finder.findRequiredView(source, R.id.time_h, "field 'loopView_hour'");
    target.loopView_hour = finder.castView(view, R.id.time_h, "field 'loopView_hour'");
    view = finder.findRequiredView(source, R.id.time_m, "field 'loopView_min'");
    target.loopView_min = finder.castView(view, R.id.time_m, "field 'loopView_min'");
    view = finder.findRequiredView(source, R.id.rt_start, "field 'rt_Start' and method 'onClick'");
    target.rt_Start = finder.castView(view, R.id.rt_start, "field 'rt_Start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rt_end, "field 'rt_End' and method 'onClick'");
    target.rt_End = finder.castView(view, R.id.rt_end, "field 'rt_End'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rt_time, "field 'rt_Time'");
    target.rt_Time = finder.castView(view, R.id.rt_time, "field 'rt_Time'");
    view = finder.findRequiredView(source, R.id.introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.introduction, "field 'introduction'");
  }

  /**
   * Nulls exactly the fields that bind() assigns. A field added to bind() also needs clearing
   * here.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.ir_noti_on = null;
    target.tv_Start = null;
    target.tv_Time_Start = null;
    target.tv_End = null;
    target.tv_Time_End = null;
    target.loopView_hour = null;
    target.loopView_min = null;
    target.rt_Start = null;
    target.rt_End = null;
    target.rt_Time = null;
    target.introduction = null;
  }
}
