/*
 * Connects AppAlertActivity to its layout. The bind method looks up the title bar and eight
 * notification rows by resource id, stores each one in the matching field of the activity, and
 * makes every row's click call the activity's single onClick(View) method. The unbind method
 * clears the same nine fields. The activity must already have its content view set before bind
 * runs, because the lookups search the source passed in.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class AppAlertActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.AppAlertActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Does the same steps for each view in turn: findRequiredView finds it by id, and castView turns
   * it into the field's type. In ButterKnife, findRequiredView fails with an exception when the id
   * is not in the source. The quoted text names the field, and the method where one exists, for
   * that error message. The title bar only gets a field, while each of the eight rows also gets a
   * click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.ir_weixin_noti, "field 'ir_weixin_noti' and method 'onClick'");
    target.ir_weixin_noti = finder.castView(view, R.id.ir_weixin_noti, "field 'ir_weixin_noti'");
    // DebouncingOnClickListener ignores a second click that comes in before the first one has been
    // handled, so a quick double tap gives one onClick. Every row's listener passes the clicked
    // view on unchanged, so onClick tells rows apart by view.getId().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_qq_noti, "field 'ir_qq_noti' and method 'onClick'");
    target.ir_qq_noti = finder.castView(view, R.id.ir_qq_noti, "field 'ir_qq_noti'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_weibo_noti, "field 'ir_weibo_noti' and method 'onClick'");
    target.ir_weibo_noti = finder.castView(view, R.id.ir_weibo_noti, "field 'ir_weibo_noti'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_facebook_noti, "field 'ir_facebook_noti' and method 'onClick'");
    target.ir_facebook_noti = finder.castView(view, R.id.ir_facebook_noti, "field 'ir_facebook_noti'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_twitter_noti, "field 'ir_twitter_noti' and method 'onClick'");
    target.ir_twitter_noti = finder.castView(view, R.id.ir_twitter_noti, "field 'ir_twitter_noti'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_whatsapp_noti, "field 'ir_whatsapp_noti' and method 'onClick'");
    target.ir_whatsapp_noti = finder.castView(view, R.id.ir_whatsapp_noti, "field 'ir_whatsapp_noti'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_line, "field 'ir_line' and method 'onClick'");
    target.ir_line = finder.castView(view, R.id.ir_line, "field 'ir_line'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_kakaotalk, "field 'ir_kakaotalk' and method 'onClick'");
    target.ir_kakaotalk = finder.castView(view, R.id.ir_kakaotalk, "field 'ir_kakaotalk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets back to null each field that bind filled in, so the activity no longer holds the views.
   * The click listeners stay on the views, because this method does not touch them.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.ir_weixin_noti = null;
    target.ir_qq_noti = null;
    target.ir_weibo_noti = null;
    target.ir_facebook_noti = null;
    target.ir_twitter_noti = null;
    target.ir_whatsapp_noti = null;
    target.ir_line = null;
    target.ir_kakaotalk = null;
  }
}
