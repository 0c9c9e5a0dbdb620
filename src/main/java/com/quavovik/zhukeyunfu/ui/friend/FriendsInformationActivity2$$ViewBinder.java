/*
 * Binds the views of FriendsInformationActivity2 to its fields and routes its clicks. bind looks
 * up each view by resource id in the source and casts it into the matching field of the target. It
 * also attaches click listeners to the phone, message and add/remove-friend layouts, and each
 * listener forwards to target.onClick. unbind clears the fields that bind filled. bind must run
 * before the activity reads any of these fields, which happens when onActivityStart calls
 * ButterKnife.bind(this).
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

/**
 * ButterKnife view binder for {@link FriendsInformationActivity2}.
 */
public class FriendsInformationActivity2$$ViewBinder<T extends FriendsInformationActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is not in the layout instead of returning null, and the
   * description string names the field or method in that error. Every field bound here is
   * therefore non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tv_qq'");
    target.tv_qq = finder.castView(view, R.id.tv_qq, "field 'tv_qq'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat'");
    target.tv_wechat = finder.castView(view, R.id.tv_wechat, "field 'tv_wechat'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.tv_type_work, "field 'tv_type_work'");
    target.tv_type_work = finder.castView(view, R.id.tv_type_work, "field 'tv_type_work'");
    view = finder.findRequiredView(source, R.id.tv_add_friendinformation, "field 'tv_add_friendinformation'");
    target.tv_add_friendinformation = finder.castView(view, R.id.tv_add_friendinformation, "field 'tv_add_friendinformation'");
    // layout_phone is both a field and a click source, so its description names both, while the
    // cast below names only the field.
    view = finder.findRequiredView(source, R.id.layout_phone, "field 'layout_phone' and method 'onClick'");
    target.layout_phone = finder.castView(view, R.id.layout_phone, "field 'layout_phone'");
    // The debouncing listener ignores a rapid second tap until the first has been handled, so a
    // double tap does not call or text twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message, "field 'layout_message' and method 'onClick'");
    target.layout_message = finder.castView(view, R.id.layout_message, "field 'layout_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This layout only gets a listener and never a field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.layout_add_friendinformation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_project = null;
    target.tv_phone = null;
    target.tv_qq = null;
    target.tv_wechat = null;
    target.tv_email = null;
    target.tv_type_work = null;
    target.tv_add_friendinformation = null;
    target.layout_phone = null;
    target.layout_message = null;
  }
}
