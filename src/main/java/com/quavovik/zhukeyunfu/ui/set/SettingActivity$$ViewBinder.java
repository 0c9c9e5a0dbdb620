/*
 * Wires SettingActivity's layout views to its fields and to its single click handler, using
 * ButterKnife's bind and unbind pair. bind looks up each id through the Finder against source and
 * casts the view into the matching field of target. For clickable ids it attaches a
 * DebouncingOnClickListener that forwards to target.onClick, so every tap reaches one switch on
 * the view id. unbind nulls the fields that bind filled. bind must run after the layout is
 * inflated, because findRequiredView fails when an id is missing.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

/**
 * The type parameter is bounded to SettingActivity so the binder can assign that class's
 * package-private fields directly.
 */
public class SettingActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.set.SettingActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    
    View view;
    // The description string is used in the error message findRequiredView raises when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = finder.castView(view, R.id.common_top_bar, "field 'commonTopBar'");
    
    // One lookup serves both the field and the listener, so the message names the field and the
    // method together.
    view = finder.findRequiredView(source, R.id.set_personal, "field 'mItemPersonal' and method 'onClick'");
    target.mItemPersonal = finder.castView(view, R.id.set_personal, "field 'mItemPersonal'");
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.health_target, "field 'health_target' and method 'onClick'");
    target.health_target = finder.castView(view, R.id.health_target, "field 'health_target'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.weixin_sport, "field 'weixin_sport' and method 'onClick'");
    target.weixin_sport = finder.castView(view, R.id.weixin_sport, "field 'weixin_sport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.apple_health, "field 'apple_health' and method 'onClick'");
    target.apple_health = finder.castView(view, R.id.apple_health, "field 'apple_health'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    // tv_third gets a field but no listener; SettingActivity only changes its visibility.
    view = finder.findRequiredView(source, R.id.tv_third, "field 'tv_third'");
    target.tv_third = finder.castView(view, R.id.tv_third, "field 'tv_third'");
    
    view = finder.findRequiredView(source, R.id.ir_hour_system, "field 'ir_hour_system' and method 'onClick'");
    target.ir_hour_system = finder.castView(view, R.id.ir_hour_system, "field 'ir_hour_system'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.xuanfuwidow_closed, "field 'xuanfuwidow_closed' and method 'onClick'");
    target.xuanfuwidow_closed = finder.castView(view, R.id.xuanfuwidow_closed, "field 'xuanfuwidow_closed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.tv_health_news, "field 'tv_health_news' and method 'onClick'");
    target.tv_health_news = finder.castView(view, R.id.tv_health_news, "field 'tv_health_news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.tv_takephoto, "field 'tv_takephoto' and method 'onClick'");
    target.tv_takephoto = finder.castView(view, R.id.tv_takephoto, "field 'tv_takephoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.tv_device_manage, "field 'tv_device_manage' and method 'onClick'");
    target.tv_device_manage = finder.castView(view, R.id.tv_device_manage, "field 'tv_device_manage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    // This id and the three after it get listeners but no fields, which is why unbind does not
    // touch them.
    view = finder.findRequiredView(source, R.id.tv_run, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.clear_phone_data, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.reset_band, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.clear_band_data, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each field bind assigned, so target no longer holds the views; the listeners stay
    // attached to the views themselves.
    target.commonTopBar = null;
    target.mItemPersonal = null;
    target.health_target = null;
    target.weixin_sport = null;
    target.apple_health = null;
    target.tv_third = null;
    target.ir_hour_system = null;
    target.xuanfuwidow_closed = null;
    target.tv_health_news = null;
    target.tv_takephoto = null;
    target.tv_device_manage = null;
  }
}
