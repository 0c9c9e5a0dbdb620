/*
 * Connects the friend-profile activity to its inflated layout: bind looks up each required view by
 * id, casts it into the activity's matching field, and attaches a debouncing click listener to
 * four containers that all forward to the activity's single onClick, which then branches on the
 * view id. unbind clears the thirteen view fields so the activity no longer points at the old
 * views.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.RoundImageView;

/**
 * Typed on the activity so bind can write its package-private fields directly; ButterKnife.bind in
 * the activity's onCreate reaches this class and must run after setContentView, or the lookups
 * find nothing.
 */
public class FriendsInformationActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout, using the quoted text to name
   * the field or method in the error; castView then casts to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.layout_friends_top, "field 'layout_friends_top'");
    target.layout_friends_top = finder.castView(view, R.id.layout_friends_top, "field 'layout_friends_top'");
    view = finder.findRequiredView(source, R.id.layout_add_friends, "field 'layout_add_friends' and method 'onClick'");
    target.layout_add_friends = finder.castView(view, R.id.layout_add_friends, "field 'layout_add_friends'");
    // The debouncing wrapper lets a quick double tap reach onClick only once, so one tap cannot
    // start two add or delete flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_type_work, "field 'tv_type_work'");
    target.tv_type_work = finder.castView(view, R.id.tv_type_work, "field 'tv_type_work'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tv_qq'");
    target.tv_qq = finder.castView(view, R.id.tv_qq, "field 'tv_qq'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat'");
    target.tv_wechat = finder.castView(view, R.id.tv_wechat, "field 'tv_wechat'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.iv_add_friends, "field 'iv_add_friends'");
    target.iv_add_friends = finder.castView(view, R.id.iv_add_friends, "field 'iv_add_friends'");
    view = finder.findRequiredView(source, R.id.tv_add_friends, "field 'tv_add_friends'");
    target.tv_add_friends = finder.castView(view, R.id.tv_add_friends, "field 'tv_add_friends'");
    // These three containers only need a click handler, so no field is assigned and they are not
    // touched in unbind.
    view = finder.findRequiredView(source, R.id.layout_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_information, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.layout_friends_top = null;
    target.layout_add_friends = null;
    target.iv_photo = null;
    target.tv_username = null;
    target.tv_type_work = null;
    target.tv_phone = null;
    target.tv_qq = null;
    target.tv_wechat = null;
    target.tv_email = null;
    target.tv_project = null;
    target.iv_add_friends = null;
    target.tv_add_friends = null;
  }
}
