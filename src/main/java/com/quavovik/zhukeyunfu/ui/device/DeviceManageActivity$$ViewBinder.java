/*
 * Generated Butter Knife binder for DeviceManageActivity. bind looks up each annotated view in the
 * source, casts it into the matching field on the activity, and gives eight of the eleven views a
 * click listener that forwards to the activity's single onClick. unbind nulls the same eleven
 * fields.
 */
package com.quavovik.zhukeyunfu.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

/**
 * The type parameter lets the same binder fill a subclass of DeviceManageActivity, since it only
 * touches fields and onClick declared there.
 */
public class DeviceManageActivity$$ViewBinder<T extends DeviceManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView with castView. The first throws if the id is missing from the
   * source hierarchy, and the second throws if the view cannot be cast to the field's type. The
   * quoted description is only used to word those errors, so a layout that drops or retypes one of
   * these ids fails here, during bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.pb_remain_battery, "field 'pb_remain_battery'");
    target.pb_remain_battery = finder.castView(view, R.id.pb_remain_battery, "field 'pb_remain_battery'");
    view = finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    target.tv_battery_percent = finder.castView(view, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    // The description mentions both the field and 'onClick' because this view receives a field and
    // a listener, and the error message names every binding that needs it.
    view = finder.findRequiredView(source, R.id.item_connect_manage, "field 'item_connect_manage' and method 'onClick'");
    target.item_connect_manage = finder.castView(view, R.id.item_connect_manage, "field 'item_connect_manage'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled in the same main-loop pass, so a double tap runs target.onClick once. Every row then
    // shares the one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_find_band, "field 'item_find_band' and method 'onClick'");
    target.item_find_band = finder.castView(view, R.id.item_find_band, "field 'item_find_band'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_smart_alert, "field 'item_smart_alert' and method 'onClick'");
    target.item_smart_alert = finder.castView(view, R.id.item_smart_alert, "field 'item_smart_alert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_up_lightscreen, "field 'ir_up_lightscreen' and method 'onClick'");
    target.ir_up_lightscreen = finder.castView(view, R.id.ir_up_lightscreen, "field 'ir_up_lightscreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_on_time_measure, "field 'ir_on_time_measure' and method 'onClick'");
    target.ir_on_time_measure = finder.castView(view, R.id.ir_on_time_measure, "field 'ir_on_time_measure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_version_update, "field 'item_version_update' and method 'onClick'");
    target.item_version_update = finder.castView(view, R.id.item_version_update, "field 'item_version_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_unband, "field 'item_unband' and method 'onClick'");
    target.item_unband = finder.castView(view, R.id.item_unband, "field 'item_unband'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_disconnect_band, "field 'tv_disconnect_band' and method 'onClick'");
    target.tv_disconnect_band = finder.castView(view, R.id.tv_disconnect_band, "field 'tv_disconnect_band'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views and keep a
   * reference to the target until those views go away.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.pb_remain_battery = null;
    target.tv_battery_percent = null;
    target.item_connect_manage = null;
    target.item_find_band = null;
    target.item_smart_alert = null;
    target.ir_up_lightscreen = null;
    target.ir_on_time_measure = null;
    target.item_version_update = null;
    target.item_unband = null;
    target.tv_disconnect_band = null;
  }
}
