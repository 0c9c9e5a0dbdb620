/*
 * Wires SmartAlertActivity's views. bind looks up each required view by id, casts it, and stores
 * it in the matching target field. Seven of the eight views also get a debounced click listener
 * that forwards to the one target.onClick, which tells the rows apart by view id. unbind clears
 * the same eight fields so the activity no longer holds the views. The top bar is the only bound
 * view with no click listener.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class SmartAlertActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.SmartAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is missing from the source layout. The
    // quoted text names the field, and ButterKnife puts it in that error message, as castView does
    // when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.ir_incall_noti, "field 'ir_incall_noti' and method 'onClick'");
    target.ir_incall_noti = finder.castView(view, R.id.ir_incall_noti, "field 'ir_incall_noti'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap does not flip a toggle twice. The shared onClick then picks the action from
    // p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_sms_noti, "field 'ir_sms_noti' and method 'onClick'");
    target.ir_sms_noti = finder.castView(view, R.id.ir_sms_noti, "field 'ir_sms_noti'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.il_clock_alarm, "field 'il_clock_alarm' and method 'onClick'");
    target.il_clock_alarm = finder.castView(view, R.id.il_clock_alarm, "field 'il_clock_alarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.il_sedentariness_alarm, "field 'il_sedentariness_alarm' and method 'onClick'");
    target.il_sedentariness_alarm = finder.castView(view, R.id.il_sedentariness_alarm, "field 'il_sedentariness_alarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.il_app_alarm, "field 'il_app_alarm' and method 'onClick'");
    target.il_app_alarm = finder.castView(view, R.id.il_app_alarm, "field 'il_app_alarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.il_disturbance_model, "field 'il_disturbance_model' and method 'onClick'");
    target.il_disturbance_model = finder.castView(view, R.id.il_disturbance_model, "field 'il_disturbance_model'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The anti-lost row is bound and gets a listener even when the activity hides it for some band
    // types. A hidden view gets no clicks, so its listener never fires.
    view = finder.findRequiredView(source, R.id.ir_anti_lost, "field 'ir_anti_lost' and method 'onClick'");
    target.ir_anti_lost = finder.castView(view, R.id.ir_anti_lost, "field 'ir_anti_lost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners stay attached to the views.
    target.mCommonTopBar = null;
    target.ir_incall_noti = null;
    target.ir_sms_noti = null;
    target.il_clock_alarm = null;
    target.il_sedentariness_alarm = null;
    target.il_app_alarm = null;
    target.il_disturbance_model = null;
    target.ir_anti_lost = null;
  }
}
