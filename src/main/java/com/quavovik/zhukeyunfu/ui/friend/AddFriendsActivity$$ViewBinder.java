/*
 * Binds the five views that AddFriendsActivity uses to its fields by resource id and clears them
 * again. bind looks up each view with findRequiredView, which fails with the given field
 * description if the id is absent, then casts it to the field's declared type. unbind sets the
 * same five fields back to null so the activity no longer holds the views.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class AddFriendsActivity$$ViewBinder<T extends AddFriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set in two steps: find the view under source by id, then cast it to the field
   * type, so a mismatched view type also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'common_top_bar'");
    target.common_top_bar = finder.castView(view, R.id.common_top_bar, "field 'common_top_bar'");
    view = finder.findRequiredView(source, R.id.et_search_friends, "field 'et_search_friends'");
    target.et_search_friends = finder.castView(view, R.id.et_search_friends, "field 'et_search_friends'");
    view = finder.findRequiredView(source, R.id.iv_search_friends, "field 'iv_search_friends'");
    target.iv_search_friends = finder.castView(view, R.id.iv_search_friends, "field 'iv_search_friends'");
    view = finder.findRequiredView(source, R.id.right_img_one, "field 'right_img_one'");
    target.right_img_one = finder.castView(view, R.id.right_img_one, "field 'right_img_one'");
    view = finder.findRequiredView(source, R.id.lv__search_friends, "field 'lv__search_friends'");
    target.lv__search_friends = finder.castView(view, R.id.lv__search_friends, "field 'lv__search_friends'");
  }

  /**
   * Mirrors bind field for field, so adding a binding means adding its null assignment here too.
   */
  @Override public void unbind(T target) {
    target.common_top_bar = null;
    target.et_search_friends = null;
    target.iv_search_friends = null;
    target.right_img_one = null;
    target.lv__search_friends = null;
  }
}
